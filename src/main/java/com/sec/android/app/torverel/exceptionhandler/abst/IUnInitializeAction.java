/*
 * Declares a single no-argument action that implementers run as unInitialize.
 */
package com.sec.android.app.torverel.exceptionhandler.abst;

public interface IUnInitializeAction {

    void unInitialize();
}
