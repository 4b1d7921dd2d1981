package reminder;

/** What a timed request fires when its time comes: a screen event of the timers or a reminder. */
public interface ReminderType {
}
