/*
 * A static slot for a default UsageHandler, null until set, together with a singleton INSTANCE.
 */
package reflect2;

import app.usage3.UsageHandler;

public final class Holder {
    public static UsageHandler defaultAdapter;
    public static final Holder INSTANCE = new Holder();
}
