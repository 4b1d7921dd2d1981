package reminder;

/** An event of the kids mode timers; the alarm that a TimeEventRequest sets delivers it. */
public abstract class Event implements ReminderType {
}
