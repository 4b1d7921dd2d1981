package com.sec.garririo.utils;

import androidx.test.espresso.IdlingResource;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An idling resource that is idle while its counter is zero: each increment marks work in progress
 * and each decrement its end.
 */
public final class SimpleCountingIdlingResource implements IdlingResource {
    private final String mResourceName;
    private final AtomicInteger counter = new AtomicInteger(0);
    private volatile ResourceCallback resourceCallback;

    public SimpleCountingIdlingResource(String resourceName) {
        mResourceName = resourceName;
    }

    @Override
    public String getName() {
        return mResourceName;
    }

    @Override
    public boolean isIdleNow() {
        return counter.get() == 0;
    }

    @Override
    public void registerIdleTransitionCallback(ResourceCallback callback) {
        resourceCallback = callback;
    }

    public void increment() {
        counter.getAndIncrement();
    }

    /** Throws when called more often than increment. */
    public void decrement() {
        int counterVal = counter.decrementAndGet();
        if (counterVal == 0 && resourceCallback != null) {
            resourceCallback.onTransitionToIdle();
        }
        if (counterVal < 0) {
            throw new IllegalArgumentException("Counter has been corrupted!");
        }
    }
}
