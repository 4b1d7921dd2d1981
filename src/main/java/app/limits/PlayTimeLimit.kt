package app.limits

import reminder.TimeEventRequest
import java.time.Duration

/** A play-time limit that makes the timer to end play after a duration. */
interface PlayTimeLimit {
    fun createTimer(duration: Duration): TimeEventRequest?

    companion object {
        /** A play time must be longer than zero and no longer than a day. */
        @JvmStatic
        fun isValidDuration(duration: Duration): Boolean =
            !duration.isNegative && !duration.isZero && duration <= Duration.ofDays(1)
    }
}
