package reminder

import java.time.Duration

/** The start or end reminder of a schedule: what fires and after how long. */
data class TimedReminder(override val event: ReminderType, override val duration: Duration) : TimeEventRequest
