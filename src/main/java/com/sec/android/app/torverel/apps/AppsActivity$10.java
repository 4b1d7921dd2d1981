/*
 * Broadcast receiver that keeps the static AppsActivity.sIsFMMActive flag in step with keyguard
 * broadcasts: the PCW_LOCKED action sets it true, while PCW_UNLOCKED or USER_PRESENT set it false.
 */
package com.sec.android.app.torverel.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.garririo.utils.KidsLog;

class AppsActivity$10 extends BroadcastReceiver {
    final AppsActivity activity;

    AppsActivity$10(AppsActivity arg) {
        super();
        activity = arg;
    }

    public void onReceive(Context context, Intent intent) {
        KidsLog.d(AppsActivity.TAG, "onReceive " + intent.getAction());
        if ("com.android.internal.policy.impl.Keyguard.PCW_LOCKED".equals(intent.getAction())) {
            AppsActivity.sIsFMMActive = true;
        } else if (("com.android.internal.policy.impl.Keyguard.PCW_UNLOCKED".equals(intent.getAction())) || ("android.intent.action.USER_PRESENT".equals(intent.getAction()))) {
            AppsActivity.sIsFMMActive = false;
        }
    }
}
