/*
 * Bedtime start and end; EMPTY sets both to LocalDateTime.MIN.
 */
package app.dao

import java.time.LocalDateTime

data class BedTimePeriod(val start: LocalDateTime, val end: LocalDateTime) {
    companion object {
        @JvmField
        val EMPTY = BedTimePeriod(LocalDateTime.MIN, LocalDateTime.MIN)
    }
}
