package app.usage2

import java.time.LocalDateTime

/** Keeps the time of the last usage update and records the used span between two times. */
interface UsageRecorder {
    fun getLastUpdateTime(): LocalDateTime?

    fun setLastUpdateTime(time: LocalDateTime)

    fun recordUsage(from: LocalDateTime, to: LocalDateTime)
}
