package app.util.heap;

/**
 * Stand-in for the coroutine library's system-property helper, merged into the program under
 * another name: an int setting read from the JVM's system properties, within bounds.
 */
public final class SystemProperties {
    private SystemProperties() {
    }

    /** The property's value, or [defaultValue] when unset; a value outside min..max fails. */
    public static int getInt(int defaultValue, int minValue, int maxValue, String name) {
        String text = System.getProperty(name);
        if (text == null) {
            return defaultValue;
        }
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + text + "'");
        }
        if (value < minValue || value > maxValue) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + value + "'");
        }
        return value;
    }
}
