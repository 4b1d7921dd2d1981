/*
 * Two BaseEvent instances without fields, ON and OFF, told apart by which instance is held.
 */
package reminder;

public final class ToggleState extends BaseEvent {
    public static final ToggleState OFF = new ToggleState();
    public static final ToggleState ON = new ToggleState();
}
