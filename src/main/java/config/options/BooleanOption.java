/*
 * Option holding the query parsed as a boolean: true only for "true" in any letter case, false
 * otherwise, including null.
 */
package config.options;

import config.options.AppInfo2;

public final class BooleanOption extends AppInfo2 {

    public final boolean enabled;

    public BooleanOption(String query) {
        super(0);
        enabled = Boolean.parseBoolean(query);
    }
}
