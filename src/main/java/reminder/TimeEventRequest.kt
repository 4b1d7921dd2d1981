package reminder

import java.time.Duration

/** A request to fire [event] once [duration] has passed from now. */
interface TimeEventRequest {
    val event: ReminderType
    val duration: Duration
}
