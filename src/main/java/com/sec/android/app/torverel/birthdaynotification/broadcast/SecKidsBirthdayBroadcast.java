/*
 * Turns three broadcast actions into starts or restarts of CheckBirthdayService, using a
 * parental-running flag kept in CommonDataUtils to decide whether date-change and sleep-screen
 * events take effect. The parental-control action is the only one here that writes that flag, so
 * later date-change and sleep-screen broadcasts act on the last value it stored. Each action is
 * tested in its own if, but since the actions differ, any intent runs at most one branch.
 */
package com.sec.android.app.torverel.birthdaynotification.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.birthdaynotification.service.CheckBirthdayService;
import com.sec.android.app.torverel.birthdaynotification.util.CommonDataUtils;
import com.sec.garririo.utils.KidsLog;

/**
 * This is the BroadcastReceiver for date/time change, parental control state and sleep screen events.
 * receiver CheckBirthdayService
 */
public class SecKidsBirthdayBroadcast extends BroadcastReceiver {
    private static final String TAG = SecKidsBirthdayBroadcast.class.getSimpleName();
    private static final String PARENTAL_CONTROL_RUN = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";
    private static final String PARENTAL_CONTROL_RUN_EXTRA = "parentalcontrol_running_state";
    private static final String CLOSE_SLEEPSCREEN ="com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN";
    private static final String DATE_TIME_CHANGED = "com.sec.android.app.torverel.birthdaynotification.action.internal.DATE_TIME_CHANGED";

    /**
     * Method for trigger when the broadcast is received.
     *
     * @param context the application's context.
     * @param intent The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        KidsLog.d(TAG, "Broadcast receiver on Receive");
        if (intent == null) {
            return;
        }
        KidsLog.d(TAG, "Broadcast receiver on Receive2");
        // equalsIgnoreCase matches this action in any letter case, unlike the other two checks,
        // and returns false for a null action instead of throwing.
        if (DATE_TIME_CHANGED.equalsIgnoreCase(intent.getAction())
                && !CommonDataUtils.getParentalRunning()) {
            KidsLog.d(TAG, "Broadcast receiver for time");
            Intent i = new Intent(context, CheckBirthdayService.class);
            context.startService(i);
        }
        // The hasExtra check keeps an intent without the extra from resetting the flag to the
        // false default of getBooleanExtra.
        if (PARENTAL_CONTROL_RUN.equals(intent.getAction()) && intent.hasExtra(PARENTAL_CONTROL_RUN_EXTRA)) {
            boolean value = intent.getBooleanExtra(PARENTAL_CONTROL_RUN_EXTRA, false);
            CommonDataUtils.setParentalRunning(value);
            // Only the false state restarts the service, so a true value just records the flag and
            // suppresses the date-change and sleep-screen branches until a later false arrives.
            if(!value){
                KidsLog.d(TAG, "Broadcast receiver: PARENTAL_CONTROL_RUN");
                // Stopping before starting sends the new start to a stopped service rather than
                // adding another start request to a running instance.
                context.stopService(new Intent(context, CheckBirthdayService.class));
                Intent i = new Intent(context, CheckBirthdayService.class);
                context.startService(i);
            }
        }
        if (CLOSE_SLEEPSCREEN.equals(intent.getAction())&& !CommonDataUtils.getParentalRunning()) {
            KidsLog.d(TAG, "Broadcast receiver: CLOSE_SLEEPSCREEN");
            // The remaining time is set before the restart so the newly started service reads this
            // value.
            CommonDataUtils.setRemainingTime(-1);
            context.stopService(new Intent(context, CheckBirthdayService.class));
            Intent i = new Intent(context, CheckBirthdayService.class);
            context.startService(i);
        }
    }
}
