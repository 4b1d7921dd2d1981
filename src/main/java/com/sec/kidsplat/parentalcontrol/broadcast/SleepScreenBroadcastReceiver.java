/*
 * Starts the sleep screen service when the play timer expires and records whether parental control
 * is running. An expiry starts the service only in Kids Home mode, with no lock screen running and
 * parental control not running. The service intent carries FROM_EXTRA=true. A run-state broadcast
 * is stored only when it includes the state extra.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

/**
 * This class is responsible to start the SleepScreen when PlayTimer expires
 * and to store the parental control running state.
 */
public class SleepScreenBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set to true on the SleepScreenService intent to mark a start triggered by this receiver.
     */
    public static final String FROM_EXTRA = "from_broadcast";

    private static final String PLAYTIMER_EXPIRED = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED";

    private static final String PARENTAL_CONTROL_RUN = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";

    private static final String PARENTAL_CONTROL_RUN_EXTRA = "parentalcontrol_running_state";

    private static final String TAG = SleepScreenBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (intent != null) {
            if (PLAYTIMER_EXPIRED.equals(intent.getAction())) {

                // All three conditions must hold. If any one fails, the expiry is dropped without
                // being retried here.
                if (KidsModeUtilities.isTorveRelMode(context)) {
                    if (!SettingsUtils.isLockScreenRunning(context)) {
                        KidsLog.d(TAG, "Playtimer expired broadcast received!");
                        if (SettingsUtils.getParentalControlRunning(context) == false) {
                            Intent service = new Intent(PLAYTIMER_EXPIRED);

                            service.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.service.SleepScreenService");
                            service.putExtra(FROM_EXTRA, true);
                            context.startService(service);
                        }
                    }
                }
            } else if (PARENTAL_CONTROL_RUN.equals(intent.getAction()) && intent.hasExtra(PARENTAL_CONTROL_RUN_EXTRA)) {

                SettingsUtils.setParentalControlRunning(intent.getBooleanExtra(PARENTAL_CONTROL_RUN_EXTRA, false), context);
            }
        }
    }
}
