package reminder;

/**
 * Subclasses carry a minute count that listeners read without knowing the exact type.
 */
public abstract class ReminderEvent extends Event {
    public abstract int getRemainingMinutes();
}
