/*
 * Immutable option pairing a string key with an integer priority, both set once in the
 * constructor.
 */
package config.options;

import config.options.AppInfo2;

public final class StringOption extends AppInfo2 {
    public final String key;
    public final int priority;

    public StringOption(String actual,int i) {
        super(0);
        key = actual;
        priority = i;
    }
}
