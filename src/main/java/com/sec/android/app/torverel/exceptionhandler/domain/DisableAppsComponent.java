/*
 * Disables app components through AppsComponentUtils, using the AndroidDevice context.
 */
package com.sec.android.app.torverel.exceptionhandler.domain;

import com.sec.android.app.torverel.common.appsutils.AppsComponentUtils;
import com.sec.android.app.torverel.exceptionhandler.abst.IExceptionHandleAction;
import com.sec.garririo.device.concrete.AndroidDevice;

public class DisableAppsComponent implements IExceptionHandleAction {
    @Override
    public void handle() {
        AppsComponentUtils.disableComponent(AndroidDevice.getInstance().getContext());
    }
}
