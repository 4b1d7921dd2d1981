package reminder;

/** What a timed request fires when its time comes: an event or a reminder. */
public interface ReminderType {
}
