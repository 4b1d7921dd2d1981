/*
 * Turns package added and removed broadcasts into ListAppUpdater tasks. Each task gets a state
 * string that ListAppUpdater matches exactly and the package name taken from the intent's package:
 * URI. Other actions are ignored.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppsBroadcastReceiver extends BroadcastReceiver {
    final AllowAppsActivity activity;

    AppsBroadcastReceiver(AllowAppsActivity allowAppsActivity) {
        this.activity = allowAppsActivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            new ListAppUpdater(this.activity).execute(new String[]{"Package added", intent.getData().getSchemeSpecificPart()});
        } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            new ListAppUpdater(this.activity).execute(new String[]{"Package removed", intent.getData().getSchemeSpecificPart()});
        }
    }
}
