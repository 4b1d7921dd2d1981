/*
 * On the kids-reset action, marks the birthday as due to be shown for the current user, asks
 * parental control for the remaining time on a background thread, then starts CheckBirthdayService
 * with a reset extra. Any other action is only logged.
 */
package com.sec.android.app.torverel.birthdaynotification.reset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sec.android.app.torverel.birthdaynotification.service.CheckBirthdayService;
import com.sec.android.app.torverel.birthdaynotification.util.UserUtils;
import com.sec.garririo.utils.KidsLog;

public class ResetDataReceiver extends BroadcastReceiver {
    private static final String TAG = ResetDataReceiver.class.getSimpleName();
    private static final String KIDS_RESET = "com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET";
    private static final String GET_REMAINING_TIME = "com.sec.kidsplat.parentalcontrol.intent.action.GET_REMAINING_TIME";
    private static final String PARENTAL_CONTROL_PERMISSION = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";

    public ResetDataReceiver() {
        KidsLog.d(TAG, "Running ResetDataReceiver");
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        KidsLog.d(TAG, "Event received " + action);
        if (action.equals(KIDS_RESET)) {
            KidsLog.d(TAG, "Reset broadcast received! Reloading the widget's contents");
            if (context != null) {
                // Runs before the service start below, so the flag is already set when the service
                // is started.
                CheckBirthdayService.setShouldShowBirthday(true, null, UserUtils.getCurrentUserId(context), context);
                // Ask parental control for the remaining time off the main thread
                AsyncTask<Void, Void, Void> myAsyncTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Passing the permission limits delivery of the request to receivers that
                        // hold PARENTAL_CONTROL_PERMISSION.
                        context.sendBroadcast(new Intent(GET_REMAINING_TIME), PARENTAL_CONTROL_PERMISSION);
                        return null;
                    }
                };
                // THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting behind
                // other tasks on the default serial executor.
                myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
                Intent tmpintent = new Intent(context.getApplicationContext(), CheckBirthdayService.class);
                // The reset extra lets the service tell this start apart from the starts sent by
                // SecKidsBirthdayBroadcast, which carry no extras.
                tmpintent.putExtra("reset", true);
                context.startService(tmpintent);
            }
        }
    }
}
