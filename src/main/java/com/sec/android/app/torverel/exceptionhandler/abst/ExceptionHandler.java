/*
 * Template for failure handling: handleException always runs doHandleExceptions and then
 * doLastAction. doHandle lets subclasses run an action and log any Exception it throws.
 */
package com.sec.android.app.torverel.exceptionhandler.abst;

import com.sec.garririo.utils.KidsLog;

public abstract class ExceptionHandler {

    /**
     * Passes null for both the thread and the throwable, so subclasses must cope with null
     * arguments.
     */
    public final void handleException() {
        handleException(null, null);
    }

    public final void handleException(Thread t, Throwable e) {
        doHandleExceptions(t, e);
        doLastAction();
    }

    /**
     * Only Exception is caught, so Errors still propagate to the caller.
     */
    protected void doHandle(IExceptionHandleAction exceptionHandleAction) {
        try {
            exceptionHandleAction.handle();
        } catch (Exception e) {
            KidsLog.w(ExceptionHandler.class.getSimpleName(), "Exception : " + e.getMessage());
        }
    }

    protected abstract void doHandleExceptions(Thread t, Throwable e);

    protected abstract void doLastAction();
}
