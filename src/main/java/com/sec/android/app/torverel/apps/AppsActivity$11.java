/*
 * Broadcast receiver that, on any broadcast it gets, has its AppsActivity unregister
 * mBirthdayCloseReceiver through safeUnregisterReceiver, without reading the intent's action or
 * extras.
 */
package com.sec.android.app.torverel.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppsActivity$11 extends BroadcastReceiver {
    final AppsActivity activity;

    AppsActivity$11(AppsActivity arg) {
        super();
        activity = arg;
    }

    public void onReceive(Context context, Intent intent) {
        activity.safeUnregisterReceiver(activity.mBirthdayCloseReceiver);
    }
}
