/*
 * Dialog click listener that, on any button, broadcasts KIDS_HOME_MODE_CHANGE with kidsmode set to
 * end, delivered only to receivers holding the given permission.
 */
package com.sec.android.app.torverel.apps;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.garririo.utils.KidsLog;

class AppsActivity$15 implements DialogInterface.OnClickListener {
    final AppsActivity activity;

    AppsActivity$15(AppsActivity arg) {
        activity = arg;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        KidsLog.d(AppsActivity.TAG, "force update is needed : close kids mode");
        Intent updateIntent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
        updateIntent.putExtra("kidsmode", "end");
        // This action and extra value are the ones AppsActivity$7 checks before stopping the
        // activity controller and finishing the activity.
        activity.sendBroadcast(updateIntent, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
    }
}
