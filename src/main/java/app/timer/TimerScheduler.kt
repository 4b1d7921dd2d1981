package app.timer

import reminder.TimeEventRequest

/** Schedules a timed event. */
interface TimerScheduler {
    fun schedule(request: TimeEventRequest)
}
