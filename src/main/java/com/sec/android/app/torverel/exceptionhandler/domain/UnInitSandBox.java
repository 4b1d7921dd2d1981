/*
 * Clears the kids-mode setting, then stops the sandbox's activity controller.
 */
package com.sec.android.app.torverel.exceptionhandler.domain;

import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.exceptionhandler.abst.IExceptionHandleAction;
import com.sec.android.app.torverel.sandbox.SandBoxManager;
import com.sec.garririo.device.concrete.AndroidDevice;

public class UnInitSandBox implements IExceptionHandleAction {
    @Override
    public void handle() {
        SamsungKidsUtils.setIsSamsungKidsMode(AndroidDevice.getInstance().getContext(), false);
        SandBoxManager.getInstance().stopActivityController();
    }
}
