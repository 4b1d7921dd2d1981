package app.torverel.local

import app.usage3.UsageHandler
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The time of the timers: now, in the zone and clock of [zoneSource] (a UsageHandler built with
 * the system zone and clock), or in the zone that a builder block names. kind is the provider's id
 * in the compiled form.
 */
class OffsetClock(val kind: Int, @JvmField val zoneSource: Any?) {

    /** The zone id that a builder block sets; the system zone when unset. */
    var timeZone: String? = null

    /** The day the clock was built on, as a builder block records it. */
    var date: LocalDate? = null

    constructor(init: OffsetClock.() -> Unit) : this(6, null) {
        init()
    }

    private val zone: ZoneId
        get() = (zoneSource as UsageHandler?)?.first as ZoneId? ?: timeZone?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()

    private val clock: Clock
        get() = (zoneSource as UsageHandler?)?.second as Clock? ?: Clock.system(zone)

    fun currentInstant(): Instant = clock.instant()

    fun currentZonedDateTime(): ZonedDateTime = ZonedDateTime.ofInstant(currentInstant(), zone)

    fun currentDateTime(): ZonedDateTime = currentZonedDateTime()

    fun currentLocalDateTime(): LocalDateTime = currentZonedDateTime().toLocalDateTime()

    /** The local time in this clock's zone of an epoch time in milliseconds. */
    fun toLocalDateTime(epochMillis: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), zone)

    /** The current instant, as the usage recorder reads it. */
    fun now(): Instant = currentInstant()

    /** The current local date and time, as the usage recorder reads it. */
    fun localNow(): LocalDateTime = currentLocalDateTime()
}
