/*
 * Holds an object weakly and runs a callback with it only while it is still reachable. Overloads
 * pass an extra Integer or String along with the object.
 */
package com.sec.android.app.torverel.common.utils;

import java.lang.ref.WeakReference;

public class KidsWeakReference<T> extends WeakReference<T> {
    public KidsWeakReference(T referent) {
        super(referent);
    }

    public void run(IWeakReferenceConsumer<T> runnable) {
        // Taking a strong local copy once keeps the object from being cleared between the null
        // check and the callback. A cleared reference turns the call into a no-op.
        T refObject = get();
        if (refObject != null) {
            runnable.accept(refObject);
        }
    }

    public void run(IWeakReferenceConsumerWithParam<T, Integer> runnable, Integer param) {
        T refObject = get();
        if (refObject != null) {
            runnable.accept(refObject, param);
        }
    }

    public void run(IWeakReferenceConsumerWithParam<T, String> runnable, String param) {
        T refObject = get();
        if (refObject != null) {
            runnable.accept(refObject, param);
        }
    }

    @FunctionalInterface
    public interface IWeakReferenceConsumer<T> {
        void accept(T referent);
    }

    @FunctionalInterface
    public interface IWeakReferenceConsumerWithParam<T, K> {
        void accept(T referent, K param);
    }
}
