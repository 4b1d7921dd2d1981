/*
 * Stateless BaseEvent shared through its single INSTANCE.
 */
package reminder;

public final class ScreenOffEvent extends BaseEvent {
    public static final ScreenOffEvent INSTANCE = new ScreenOffEvent();
}
