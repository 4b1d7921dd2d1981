/*
 * Broadcast receiver for configuration changes that reads whether the mobile keyboard is covered:
 * when it is, it starts MobileKeyboardAlertActivity, and otherwise it finishes that alert if it is
 * the top activity of the most recent running task.
 */
package com.sec.android.app.torverel.apps;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.sec.android.app.torverel.MobileKeyboardAlertActivity;

import java.util.List;
import com.samsung.android.compat.SemSystem;

class AppsActivity$8 extends BroadcastReceiver {
    final AppsActivity activity;

    AppsActivity$8(AppsActivity arg) {
        super();
        activity = arg;
    }

    public void onReceive(Context context, Intent intent) {
        // getAction is called on directly, so each broadcast delivered here must carry an action.
        if (intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
            // The configuration comes from the activity's resources, not from the intent.
            Configuration config = activity.getResources().getConfiguration();
            if (SemSystem.getSemMobileKeyboardCovered(config) == 1) {
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.MobileKeyboardAlertActivity"));
                intent2.addFlags(268435456);
                activity.startActivity(intent2);
            } else if (SemSystem.getSemMobileKeyboardCovered(config) != 1) {
                ActivityManager am = (ActivityManager) activity.getSystemService("activity");
                // getRunningTasks(1) returns at most one task, so only the top activity of that
                // task is checked.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if ((taskInfo != null) && (taskInfo.size() != 0)) {
                    ComponentName componentInfo = taskInfo.get(0).topActivity;
                    String nameActivity = componentInfo.getShortClassName();
                    // The match is on the short class name, which is relative to the package.
                    if (nameActivity.equals(".MobileKeyboardAlertActivity")) {
                        MobileKeyboardAlertActivity.activity.finish();
                    }
                }
            }
        }
    }
}
