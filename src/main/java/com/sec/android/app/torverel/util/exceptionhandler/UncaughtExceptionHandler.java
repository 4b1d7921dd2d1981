/*
 * Thread-level crash handler that passes an uncaught exception to a list of
 * IUncaughtExceptionHandler hooks in list order. Afterwards it always hands the exception to the
 * previous default handler. A hook that throws an Exception is logged, and the loop goes on with
 * the next hook.
 */
package com.sec.android.app.torverel.util.exceptionhandler;

import com.sec.android.app.torverel.util.exceptionhandler.abst.IUncaughtExceptionHandler;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = UncaughtExceptionHandler.class.getSimpleName();

    private final Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    /**
     * Raw list whose elements are cast to IUncaughtExceptionHandler as they are iterated, so an
     * element of any other type fails inside the try.
     */
    private final List mExceptionHandlers;

    /**
     * defaultHandler must be non-null, because uncaughtException calls it without a check.
     */
    public UncaughtExceptionHandler(List exceptionHandlers, Thread.UncaughtExceptionHandler defaultHandler) {
        KidsLog.d(TAG, "init KidsMode UncaughtExceptionHandler.");

        mExceptionHandlers = exceptionHandlers;
        mDefaultUncaughtExceptionHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        KidsLog.d(TAG, "Thread : " + t + ", Throwable : " + e.getMessage());
        KidsLog.e(TAG, e.getMessage());
        try {

            for (IUncaughtExceptionHandler handler : (List<IUncaughtExceptionHandler>) mExceptionHandlers) {
                try {
                    handler.handleException(t, e);
                }
                catch (Exception e2) {
                    KidsLog.e(TAG, "Failed to handleException : " + e2.getMessage());
                }
            }

        } finally {
            // Runs even when the loop throws, so the previous default crash handling always takes
            // place.
            mDefaultUncaughtExceptionHandler.uncaughtException(t, e);
        }
    }
}
