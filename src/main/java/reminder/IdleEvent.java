/*
 * Stateless ScreenEvent shared through the single INSTANCE field.
 */
package reminder;

public final class IdleEvent extends ScreenEvent {
    public static final IdleEvent INSTANCE = new IdleEvent();
}
