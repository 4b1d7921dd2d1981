/*
 * Static front for one shared SimpleCountingIdlingResource created with the name GLOBAL. increment
 * and decrement forward to it, and getIdlingResource returns that same instance, so all callers
 * act on one object.
 */
package com.sec.garririo.utils;

import androidx.test.espresso.IdlingResource;

/**
 * Contains a static reference to {@link IdlingResource}.
 */
public class EspressoIdlingResource {

    private static final String RESOURCE = "GLOBAL";

    private static final SimpleCountingIdlingResource DEFAULT_INSTANCE = new SimpleCountingIdlingResource(
            RESOURCE);

    public static void decrement() {
        DEFAULT_INSTANCE.decrement();
    }

    public static IdlingResource getIdlingResource() {
        return DEFAULT_INSTANCE;
    }

    public static void increment() {
        DEFAULT_INSTANCE.increment();
    }

}
