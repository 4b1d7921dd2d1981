/*
 * Closes the sleep screen as soon as any broadcast it is registered for arrives, without reading
 * the intent's contents.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaytimeStartedReceiver extends BroadcastReceiver {

    final SleepScreenActivity activity;

    PlaytimeStartedReceiver(SleepScreenActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
