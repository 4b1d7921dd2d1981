package app.ui.metrics;

/** How a LazyValue guards its one computation when threads race for it. */
public enum LazyMode {
    /** One thread computes; the others wait for its value. */
    SYNCHRONIZED,
    /** Racing threads may each compute; the first value stored wins. */
    PUBLICATION,
    /** No guard: for values read on one thread only. */
    NONE
}
