package app.time

import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId

/** The current date and time in [zoneId]. */
class DateTimeSource(private val zoneId: ZoneId) {
    private val clock: Clock = Clock.system(zoneId)

    fun currentDateTime(): LocalDateTime = LocalDateTime.now(clock)
}
