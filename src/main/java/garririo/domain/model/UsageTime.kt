/*
 * Holds a user's updatable seconds count for one date.
 */
package garririo.domain.model

import config.options.AppInfo2
import java.time.Duration
import java.time.LocalDate

/**
 * Usage recorded for [date], kept in [seconds].
 */
class UsageTime(
    val recordId: Int,
    userId: Int,
    val date: LocalDate,
    var seconds: Long = 0L,
    val completed: Boolean = false
) : AppInfo2(userId) {
    /**
     * Built anew on each call, so 90 seconds yields PT1M30S.
     */
    fun getDuration(): Duration = Duration.ofSeconds(seconds)
}
