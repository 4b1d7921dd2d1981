/*
 * A single step in a cleanup chain, run through ExceptionHandler.doHandle.
 */
package com.sec.android.app.torverel.exceptionhandler.abst;

public interface IExceptionHandleAction {
    void handle();
}
