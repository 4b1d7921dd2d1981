/*
 * Callback that receives the crashing thread and its throwable before the default crash handling
 * runs.
 */
package com.sec.android.app.torverel.util.exceptionhandler.abst;

public interface IUncaughtExceptionHandler {
    void handleException(Thread t, Throwable e);
}
