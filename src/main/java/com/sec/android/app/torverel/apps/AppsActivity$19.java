/*
 * Broadcast receiver that, on PREF_CHANGE, reads the need_to_update preference and passes whether
 * it equals "true" to checkUpdateBadgeIsNeeded; any other action is only logged.
 */
package com.sec.android.app.torverel.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;

class AppsActivity$19 extends BroadcastReceiver {
    final AppsActivity activity;

    AppsActivity$19(AppsActivity arg) {
        super();
        activity = arg;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        KidsLog.i(AppsActivity.TAG, "onReceive mChangePrefReceiver : " + action);
        if ("android.intent.action.PREF_CHANGE".equals(action)) {
            String pref = KidsModeUtilities.getPref("need_to_update", context);
            // Comparing on the literal means a missing or null preference gives false instead of
            // throwing.
            activity.checkUpdateBadgeIsNeeded("true".equals(pref));
        }
    }
}
