package app.time

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

/** The current date and time in the zone that [zoneIdProvider] gives at each read. */
class DateTimeSource(private val zoneIdProvider: () -> ZoneId) {
    constructor(zoneId: ZoneId) : this({ zoneId })

    fun currentDateTime(): LocalDateTime = LocalDateTime.now(zoneIdProvider())

    /** The current date and time with its zone. */
    fun now(): ZonedDateTime = ZonedDateTime.now(zoneIdProvider())

    /** The date and time, in the zone, of a moment given in epoch milliseconds. */
    fun toLocalDateTime(epochMillis: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), zoneIdProvider())

    /** The same as toLocalDateTime, under the name the date converter's callers use. */
    fun toDateTime(epochMillis: Long): LocalDateTime = toLocalDateTime(epochMillis)
}
