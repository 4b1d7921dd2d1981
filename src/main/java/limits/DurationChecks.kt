package limits

import java.time.Duration

object DurationChecks {
    /** Time is left while the remaining duration is above zero. */
    @JvmStatic
    fun isWithinLimit(remaining: Duration): Boolean = !remaining.isZero && !remaining.isNegative
}
