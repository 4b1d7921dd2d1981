/*
 * Restores the default call app through DefaultAppSetter, using the AndroidDevice context.
 */
package com.sec.android.app.torverel.exceptionhandler.domain;

import com.sec.android.app.torverel.common.utils.DefaultAppSetter;
import com.sec.android.app.torverel.exceptionhandler.abst.IExceptionHandleAction;
import com.sec.garririo.device.concrete.AndroidDevice;

public class RollBackDefaultCallApp implements IExceptionHandleAction {

    @Override
    public void handle() {
        DefaultAppSetter.restoreDefaultCallApp(AndroidDevice.getInstance().getContext());
    }
}
