/*
 * Broadcast receiver for the current remaining play time: when the timer is enabled and the
 * remaining time is zero, it starts the SHOW_SLEEPSCREEN activity, and after any
 * CURRENT_REMAINING_TIME broadcast it unregisters mPlayTimerReceiver.
 */
package com.sec.android.app.torverel.apps;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.garririo.utils.KidsLog;

class AppsActivity$9 extends BroadcastReceiver {
    final AppsActivity activity;

    AppsActivity$9(AppsActivity arg) {
        super();
        activity = arg;
    }

    public void onReceive(Context context, Intent intent) {
        if ("com.sec.kidsplat.parentalcontrol.intent.action.CURRENT_REMAINING_TIME".equals(intent.getAction())) {
            boolean timerEnable = intent.getBooleanExtra("enabled", false);
            // A missing remaining_time defaults to 1, so the sleep screen opens only when zero is
            // sent: enabled true with remaining_time 0 opens it, while enabled true with no
            // remaining_time does not.
            int remainingTime = intent.getIntExtra("remaining_time", 1);
            KidsLog.d(AppsActivity.TAG, "onReceive CURRENT_REMAINING_TIME enabled" + timerEnable + " remaining " + remainingTime);
            if ((timerEnable) && (remainingTime == 0)) {
                // A missing sleep screen activity is only logged, and the receiver is still
                // unregistered below.
                try {
                    Intent mIntent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN");
                    mIntent.addFlags(4325376);
                    mIntent.addCategory("android.intent.category.DEFAULT");
                    activity.startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    KidsLog.e(AppsActivity.TAG, "Not found activity ", e);
                }
            }
            activity.safeUnregisterReceiver(activity.mPlayTimerReceiver);
        }
    }
}
