/*
 * Reacts on the sleep screen's behalf to three broadcast actions. A parental-control run broadcast
 * that carries the running-state extra stores that flag in settings. A kids-home mode change whose
 * mode extra is "end" closes the screen, and a close request closes it unconditionally. The
 * activity registers this one instance for all three actions.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

class ParentalControlReceiver extends BroadcastReceiver {

    final SleepScreenActivity activity;

    ParentalControlReceiver(SleepScreenActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        String action = intent.getAction();
        // Requiring the extra keeps a run broadcast without a state from overwriting the stored
        // flag with the false default.
        if ("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN".equals(action)
                && intent.hasExtra("parentalcontrol_running_state")) {
            boolean isRunning = intent.getBooleanExtra("parentalcontrol_running_state", false);
            SettingsUtils.setParentalControlRunning(isRunning, context);
        } else if ("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE".equals(action)) {
            String mode = intent.getStringExtra("kidsmode");
            if ("end".equals(mode)) {
                activity.finish();
            }
        } else if ("com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN".equals(action)) {
            activity.finish();
        }
    }
}
