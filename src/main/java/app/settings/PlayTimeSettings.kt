package app.settings

import app.events.ExpiredEvent
import app.limits.PlayTimeLimit
import app.timer.TimerController
import reminder.TimeEventRequest
import reminder.TimedEvent
import java.time.Duration

/** The play time the parent set; its timer fires an [ExpiredEvent] when the time is up. */
class PlayTimeSettings : PlayTimeLimit, TimerController {

    override fun createTimer(duration: Duration): TimeEventRequest? = TimedEvent(ExpiredEvent(), duration)

    companion object {
        /** The last play time saved, in minutes; -1 before any. */
        @JvmStatic
        @Volatile
        var playTimeMinutes: Int = -1
            private set

        @JvmStatic
        fun savePlayTime(minutes: Int) {
            playTimeMinutes = minutes
        }
    }
}
