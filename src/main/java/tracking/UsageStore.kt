package tracking

import java.time.LocalDateTime

/** Where TorveRel writes its screen time: the session's start, and each finished session. */
interface UsageStore {
    fun saveUsage(start: LocalDateTime, end: LocalDateTime)

    fun getStartTime(): LocalDateTime?

    fun setStartTime(time: LocalDateTime?)
}
