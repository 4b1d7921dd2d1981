/*
 * Asks DefaultAppSetter to start the previously used launcher.
 */
package com.sec.android.app.torverel.exceptionhandler.domain;

import com.sec.android.app.torverel.common.utils.DefaultAppSetter;
import com.sec.android.app.torverel.exceptionhandler.abst.IExceptionHandleAction;

public class RollBackDefaultLauncher implements IExceptionHandleAction {
    @Override
    public void handle() {
        DefaultAppSetter.startOldLauncher();
    }
}
