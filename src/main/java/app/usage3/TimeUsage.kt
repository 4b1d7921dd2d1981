package app.usage3

import java.time.LocalDate

/**
 * One row of time_usage: the screen time a kid used on a day under one kind of limit, the limit, and
 * the span it was used in.
 */
class TimeUsage {
    var id: Int = 0
    var kidId: Int = 0
    var usedTime: Long = 0
    var timeLimit: Long = 0
    var date: LocalDate? = null
    var limitType: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0
}
