package reminder;

/**
 * An event that the kids mode state machine hands to its current screen controller.
 */
public abstract class ScreenEvent implements ReminderType {
}
