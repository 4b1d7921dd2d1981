/*
 * Abstract ScreenEvent subtype with no members of its own.
 */
package reminder;

public abstract class BaseEvent extends ScreenEvent {
}
