/*
 * Holds the thread pool sizes, a log tag built once at class load, and a logger created lazily on
 * first use.
 */
package com.sec.garririo.domain;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.logging.Logger;

/**
 * Pool settings, log tag and logger used by the use case thread pool scheduler.
 */

public final class UseCaseThreadPoolSchedulerKt {
    public static final long TIMEOUT = 30L;
    public static final int QUEUE_SIZE = 4;
    public static final int POOL_SIZE = 4;
    public static final int MAX_POOL_SIZE = 6;

    static String TAG;

    static {
        String simpleName = UseCaseThreadPoolScheduler.class.getSimpleName();
        // The tag joins the scheduler's simple class name with the hash code of its INSTANCE.
        TAG = "KidsLog:" + simpleName + ':' + UseCaseThreadPoolScheduler.INSTANCE.hashCode() + ' ';
    }

    private static final Lazy<Logger> loggerDelegate;

    static final Logger getLogger() {
        return loggerDelegate.getValue();
    }

    static {
        // The logger is built on the first getLogger call, after both static blocks have run, so
        // it reads TAG as already set.
        loggerDelegate = LazyKt.lazy(UseCaseThreadPoolSchedulerKt$logger$2.INSTANCE);
    }
}
