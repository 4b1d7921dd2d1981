package dim

import java.time.LocalDateTime

/** Keeps how long the screen has been dimmed: the start of the current dim and the running total. */
interface DimTracker {
    fun getStartTime(): LocalDateTime

    fun setStartTime(sleepTime: LocalDateTime)

    /** Adds the time between [startTime] and [endTime] to the total. */
    fun addDimDuration(startTime: LocalDateTime, endTime: LocalDateTime)
}
