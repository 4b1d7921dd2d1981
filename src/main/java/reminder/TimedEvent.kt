package reminder

import java.time.Duration

/** An event to fire after a duration, handed to UsageHelper.scheduleTimeEvent. */
data class TimedEvent(override val event: ReminderType, override val duration: Duration) : TimeEventRequest
