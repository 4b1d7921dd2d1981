/*
 * Copies the running_state extra of the third-party parental control broadcast into the static
 * flag in ActivityControllerManager; other actions are ignored.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.garririo.utils.KidsLog;

public class ParentalControlStateReceiverFrom3rdParty extends BroadcastReceiver {
    private static final String TAG = ParentalControlStateReceiverFrom3rdParty.class.getSimpleName();
    public static final String ACTION_PARENTAL_CONTROL_RUN_FROM_3RDPARTY =
            "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN_FROM_3RDPARTY";
    public static final String EXTRA_RUNNING_STATE = "running_state";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ACTION_PARENTAL_CONTROL_RUN_FROM_3RDPARTY.equals(intent.getAction())) {
            // An absent extra reads as false, so such a broadcast clears the flag.
            boolean isParentalControl = intent.getBooleanExtra(EXTRA_RUNNING_STATE, false);
            KidsLog.d(TAG, "isParentalConrolling : " + isParentalControl);
            ActivityControllerManager.setIsParentalControl(isParentalControl);
        }
    }

}
