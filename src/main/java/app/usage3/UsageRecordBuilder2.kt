package app.usage3

import garririo.domain.model.UsageTime

import java.time.LocalDate

/**
 * Builder for [UsageTime]: a row of the time_usage table (used_time, time_limit, limit_type,
 * start_time and end_time under the names the binders read).
 */
class UsageRecordBuilder2 {

    var rowId:        Int     = 0
    var kidId:        Int     = 0
    var startMillis:  Long    = 0
    var endMillis:    Long    = 0
    var flag:         Int     = 0
    var timeA:        Long    = 0
    var timeB:        Long    = 0
    var date:         LocalDate = LocalDate.ofEpochDay(0)

    /** The used time in seconds, kept in the used_time column. */
    var seconds: Long
        get() = startMillis
        set(value) { startMillis = value }

    /**
     * flag becomes completed: 1 gives true and any other value gives false.
     */
    fun build(): UsageTime {
        return UsageTime(
            rowId,
            kidId,
            date,
            startMillis,
            flag == 1)
    }
}
