package app.torverel.local

import app.usage3.UsageHandler
import java.time.Clock
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The time of the timers: now, in the zone and clock of [zoneSource] (a UsageHandler built with
 * the system zone and clock). kind is the provider's id in the compiled form.
 */
class OffsetClock(val kind: Int, @JvmField val zoneSource: Any) {

    private val zone: ZoneId get() = (zoneSource as UsageHandler).first as ZoneId
    private val clock: Clock get() = (zoneSource as UsageHandler).second as Clock

    fun currentInstant(): Instant = clock.instant()

    fun currentZonedDateTime(): ZonedDateTime = ZonedDateTime.ofInstant(currentInstant(), zone)

    fun currentDateTime(): ZonedDateTime = currentZonedDateTime()

    fun currentLocalDateTime(): LocalDateTime = currentZonedDateTime().toLocalDateTime()
}
