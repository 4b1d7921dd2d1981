package app.time

import java.time.LocalDateTime
import java.time.ZoneId

/** The current date and time in the zone that [zoneIdProvider] gives at each read. */
class DateTimeSource(private val zoneIdProvider: () -> ZoneId) {
    constructor(zoneId: ZoneId) : this({ zoneId })

    fun currentDateTime(): LocalDateTime = LocalDateTime.now(zoneIdProvider())

    /** The current date and time, as currentDateTime gives it. */
    fun now(): LocalDateTime = currentDateTime()
}
