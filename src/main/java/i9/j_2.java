/*
 * Lazy value holder: e starts as the m_2.a marker and d holds the initializer, and getValue
 * publishes the first computed result with a compare-and-set on e. Concurrent callers may each run
 * the initializer, but only one result is stored, and every caller ends up returning that stored
 * one.
 */
package i9;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

public final class j_2 implements e, Serializable {
    /**
     * Updater bound to the volatile field e, so publishing the value needs no lock.
     */
    public static final AtomicReferenceFieldUpdater f = AtomicReferenceFieldUpdater.newUpdater(j_2.class, Object.class, "e");
    public volatile Function0 d;
    public volatile Object e;

    @Override
    public final Object getValue() {
        Object value = this.e;
        m_2 uninitializedValue = m_2.a;
        if (value != uninitializedValue) {
            return value;
        }
        Function0 function = this.d;
        if (function != null) {
            Object t = function.invoke();
            // Publish the computed value unless another thread already did.
            while (true) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = f;
                if (atomicReferenceFieldUpdater.compareAndSet(this, uninitializedValue, t)) {
                    // Cleared only after e is set, so a thread that reads d as null finds the
                    // value already in e.
                    this.d = null;
                    return t;
                }
                if (atomicReferenceFieldUpdater.get(this) != uninitializedValue) {
                    break;
                }
            }
        }
        return this.e;
    }

    @Override
    public final boolean isInitialized() {
        return this.e != m_2.a;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
