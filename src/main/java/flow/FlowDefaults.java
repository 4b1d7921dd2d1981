/*
 * Reads default flow concurrency once, at class load, from system property
 * kotlinx.coroutines.flow.defaultConcurrency, falling back to 16.
 */
package flow;

import app.util.heap.SystemProperties;

public abstract class FlowDefaults {
    public static final int DEFAULT_CONCURRENCY;

    static {
        DEFAULT_CONCURRENCY = SystemProperties.getInt(16, 1, Integer.MAX_VALUE, "kotlinx.coroutines.flow.defaultConcurrency");
    }
}
