/*
 * Stateless ScreenEvent exposed through its one shared INSTANCE.
 */
package reminder;

public final class EmptyEvent extends ScreenEvent {
    public static final EmptyEvent INSTANCE = new EmptyEvent();
}
