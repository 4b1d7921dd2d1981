package com.sec.android.app.torverel.exceptionhandler.abst;

public interface IUncaughtExceptionHandler {

    /**
     * Handle exceptions
     *
     * @param thread    details on thread
     * @param throwable details on throwable
     */
    void doHandleExceptions(Thread thread, Throwable throwable);

    /**
     * Last action after the exceptions are handled
     */
    default void doLastAction(){}

    /**
     * Handling always runs before the last action. If doHandleExceptions throws, doLastAction is
     * skipped.
     */
    default void handleException(Thread thread, Throwable throwable) {
        doHandleExceptions(thread, throwable);

        doLastAction();
    }
}
