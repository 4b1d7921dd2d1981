/*
 * Uncaught-exception hook that runs each registered ExceptionHandler in list order, then defers to
 * the previous default handler and kills the process.
 */
package com.sec.android.app.torverel.exceptionhandler;

import android.os.Process;

import com.sec.android.app.torverel.exceptionhandler.abst.ExceptionHandler;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class KidsUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = KidsUncaughtExceptionHandler.class.getSimpleName();

    private final List<ExceptionHandler> mExceptionHandlers;
    private final Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    public KidsUncaughtExceptionHandler(List<ExceptionHandler> exceptionHandlers,
                                        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
        mExceptionHandlers = exceptionHandlers;
        mDefaultUncaughtExceptionHandler = defaultUncaughtExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        KidsLog.w(TAG, "Thread : " + t + ", Throwable : " + e.getMessage());
        KidsLog.secE(TAG, e.getMessage());

        // Each handler is wrapped in its own try, so a failing handler is logged and the loop
        // moves on to the next one. The finally still runs the default handler and the kill if
        // something the catch misses, such as an Error, escapes.
        try {
            for (ExceptionHandler exceptionHandler : mExceptionHandlers) {
                try {
                    exceptionHandler.handleException(t, e);
                } catch (Exception ex) {
                    KidsLog.w(TAG, "Failed to handleException : " + ex.getMessage());
                }
            }
        } finally {
            mDefaultUncaughtExceptionHandler.uncaughtException(t, e);
            // The process is killed even if the default handler returns instead of ending it.
            Process.killProcess(Process.myPid());
        }
    }
}
