/*
 * Cancels every notification this app has posted, using the Context from AndroidDevice.
 */
package com.sec.android.app.torverel.exceptionhandler.domain;

import android.app.NotificationManager;
import android.content.Context;

import com.sec.android.app.torverel.exceptionhandler.abst.IExceptionHandleAction;
import com.sec.garririo.device.concrete.AndroidDevice;

public class CancelNotifications implements IExceptionHandleAction {
    @Override
    public void handle() {
        Context context = AndroidDevice.getInstance().getContext();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, and in that case the step does nothing.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
