/*
 * Role with a fixed one-second timeout: getTimeoutMs returns the 1000 ms set in the constructor.
 */
package app.torverel.role;

public final class DefaultDelay extends HomeRole {
    public final int delayMillis;

    public DefaultDelay() {
        super();
        delayMillis = 1000;
    }

    @Override
    public final int getTimeoutMs() {
        return delayMillis;
    }
}
