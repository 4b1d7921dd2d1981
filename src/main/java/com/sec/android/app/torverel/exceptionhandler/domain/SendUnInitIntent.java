/*
 * Signals the end of kids mode to other components by stopping the phone and browser services and
 * sending three state broadcasts. Each call passes false to mark the off state.
 */
package com.sec.android.app.torverel.exceptionhandler.domain;

import android.content.Context;

import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.exceptionhandler.abst.IExceptionHandleAction;
import com.sec.garririo.device.concrete.AndroidDevice;

public class SendUnInitIntent implements IExceptionHandleAction {
    @Override
    public void handle() {
        Context context = AndroidDevice.getInstance().getContext();

        IntentUtils.startKidsPhoneService(context, false);
        IntentUtils.startKidsBrowserService(context, false, null);
        IntentUtils.sendBroadcastToFinishKidsMode(context);
        IntentUtils.sendBroadcastToNotifyParentalStateChange(false);
        IntentUtils.sendBroadcastToNotifyDefaultHomeChangeForOthers(context, false);
    }
}
