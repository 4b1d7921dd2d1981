/*
 * Handles the not-provisioned case: it disables app components, then starts the activity that
 * IntentUtils builds with the flag true.
 */
package com.sec.android.app.torverel.exceptionhandler;

import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.exceptionhandler.abst.ExceptionHandler;
import com.sec.android.app.torverel.exceptionhandler.domain.DisableAppsComponent;
import com.sec.garririo.device.concrete.AndroidDevice;

public class NotProvisioningExceptionHandler extends ExceptionHandler {

    @Override
    protected void doHandleExceptions(Thread t, Throwable e) {
        doHandle(new DisableAppsComponent());
    }

    @Override
    protected void doLastAction() {
        // Runs only after doHandleExceptions, because handleException always calls that step
        // first.
        ContextUtils.safeStartActivity(AndroidDevice.getInstance().getContext(), IntentUtils.getIntentForStartActivity(true));
    }
}
