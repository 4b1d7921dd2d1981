/*
 * Forwards the throwable to DiagMonSDKUtils and has no final action. init has to be called with a
 * Context before reports can be sent.
 */
package com.sec.android.app.torverel.exceptionhandler.diagmon;

import android.content.Context;

import com.sec.android.app.torverel.common.utils.DiagMonSDKUtils;
import com.sec.android.app.torverel.exceptionhandler.abst.ExceptionHandler;

public class DiagMonLog extends ExceptionHandler {

    public static void init(Context context) {
        DiagMonSDKUtils.init(context);
    }

    @Override
    public void doHandleExceptions(Thread t, Throwable e) {
        DiagMonSDKUtils.sendException(e);
    }

    @Override
    public void doLastAction() {
        // Do nothing
    }
}
