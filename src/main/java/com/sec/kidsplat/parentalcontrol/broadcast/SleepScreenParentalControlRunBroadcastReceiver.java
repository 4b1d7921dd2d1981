/*
 * Stores the parental-control running state carried by a PARENTAL_CONTROL_RUN broadcast through
 * SettingsUtils, and does nothing for any other intent.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

public class SleepScreenParentalControlRunBroadcastReceiver extends BroadcastReceiver {

    public static final String FROM_EXTRA = "from_broadcast";

    private static final String PARENTAL_CONTROL_RUN = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";

    private static final String PARENTAL_CONTROL_RUN_EXTRA = "parentalcontrol_running_state";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The extra must be present, so a broadcast without it cannot reset the stored state to
        // the false default.
        if (intent != null && PARENTAL_CONTROL_RUN.equals(intent.getAction()) && intent.hasExtra(PARENTAL_CONTROL_RUN_EXTRA)) {

            SettingsUtils.setParentalControlRunning(intent.getBooleanExtra(PARENTAL_CONTROL_RUN_EXTRA, false), context);
        }
    }
}
