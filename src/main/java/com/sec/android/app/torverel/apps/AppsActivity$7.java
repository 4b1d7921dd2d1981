/*
 * Broadcast receiver that leaves kids home mode: on KIDS_HOME_MODE_CHANGE with kidsmode equal to
 * end, it stops the activity controller, finishes the activity's task affinity and starts the
 * previous launcher through setAndStartOldLauncher.
 */
package com.sec.android.app.torverel.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.garririo.utils.KidsLog;

class AppsActivity$7 extends BroadcastReceiver {
    final AppsActivity activity;

    AppsActivity$7(AppsActivity arg) {
        super();
        activity = arg;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        KidsLog.d(AppsActivity.TAG, "onReceive KIDS_HOME_MODE_CHAGE");
        if ("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE".equals(action)) {
            String mode = intent.getStringExtra("kidsmode");
            // A missing kidsmode extra or any other value is ignored, so only an explicit end
            // closes the mode.
            if ((mode != null) && (mode.equals("end"))) {
                ActivityControllerManager.stopActivityController(AppsActivity.TAG);
                activity.finishAffinity();
                activity.setAndStartOldLauncher(activity.getApplicationContext());
            }
        }
    }
}
