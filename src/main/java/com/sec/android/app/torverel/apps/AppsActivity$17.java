/*
 * Broadcast receiver that, whatever the intent's action, logs the broadcast and then shows the
 * error dialog with code 4 through KidsModeUtilities.showErrorDialog.
 */
package com.sec.android.app.torverel.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;

class AppsActivity$17 extends BroadcastReceiver {
    final AppsActivity activity;

    AppsActivity$17(AppsActivity arg) {
        super();
        activity = arg;
    }

    public void onReceive(Context context, Intent intent) {
        KidsLog.i(AppsActivity.TAG, "mConnectBTKeyboard onReceive()");
        KidsLog.i(AppsActivity.TAG, " mConnectBTKeyboard Intent: " + intent.describeContents() + " Action: " + intent.getAction());
        KidsModeUtilities.showErrorDialog(context, 4);
    }
}
