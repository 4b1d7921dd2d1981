package app.ui.metrics;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** A value computed by its initializer on first read and kept after that. */
public class LazyValue<T> implements Lazy<T>, Serializable {
    private static final Object UNSET = new Object();

    private final LazyMode mode;
    private Function0<? extends T> initializer;
    private final AtomicReference<Object> value = new AtomicReference<>(UNSET);

    public LazyValue(LazyMode mode, Function0<? extends T> initializer) {
        this.mode = mode;
        this.initializer = initializer;
    }

    public LazyValue(Function0<? extends T> initializer) {
        this(LazyMode.SYNCHRONIZED, initializer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getValue() {
        Object current = value.get();
        if (current != UNSET) {
            return (T) current;
        }
        switch (mode) {
            case SYNCHRONIZED:
                synchronized (this) {
                    current = value.get();
                    if (current == UNSET) {
                        current = initializer.invoke();
                        value.set(current);
                        initializer = null;
                    }
                }
                return (T) current;
            case PUBLICATION: {
                Function0<? extends T> function = initializer;
                if (function != null) {
                    Object computed = function.invoke();
                    if (value.compareAndSet(UNSET, computed)) {
                        initializer = null;
                    }
                }
                return (T) value.get();
            }
            default:
                current = initializer.invoke();
                value.set(current);
                initializer = null;
                return (T) current;
        }
    }

    @Override
    public boolean isInitialized() {
        return value.get() != UNSET;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
