/*
 * Abstract ScreenEvent for reminders that report minutes remaining.
 */
package reminder;

public abstract class ReminderEvent extends ScreenEvent {
    public abstract int getRemainingMinutes();
}
