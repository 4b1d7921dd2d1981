/*
 * Reacts to play-timer, clock and Kids Home broadcasts by driving the PlayTimeManager singleton.
 * Date and time changes, and the midnight alarm itself, each schedule the next MIDNIGHT_ALARM, so
 * the daily reset repeats. At midnight, the daily playtime is reset or deferred depending on
 * whether the sleep screen is showing and whether the keyguard is locked. Remaining-time requests
 * are answered with a permission-protected CURRENT_REMAINING_TIME broadcast. Other actions start
 * the play-timer service, add extra minutes, or move a stored remaining time to a per-profile key
 * after an upgrade.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.Calendar;

/**
 * Broadcast receiver used to get messages from the PlayTimerService and manage playtimer.
 */
public class PlayTimerBroadcastReceiver extends BroadcastReceiver {

    public static final String ON_TICK = "com.sec.kidsplat.parentalcontrol.intent.action.TIME_TICK";

    public static final String IS_WAITING_USER = "com.sec.kidsplat.parentalcontrol.intent.action.IS_WAITING_USER";

    public static final String CURRENT_REMAINING_TIME = "com.sec.kidsplat.parentalcontrol.intent.action.CURRENT_REMAINING_TIME";

    public static final String MIDNIGHT_ALARM = "com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM";

    /**
     * Permission a receiver must hold to get the CURRENT_REMAINING_TIME broadcast sent by
     * broadcastRemainingTime.
     */
    private static final String PLAY_TIMER_PERMISSION = "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION";

    private static final String TAG = PlayTimerBroadcastReceiver.class.getSimpleName();

    private static final String PLAY_TIME_STARTED = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_STARTED";

    private static final String KIDS_HOME_START = "com.sec.android.app.torverel.KIDS_HOME_START";

    private static final String ACTION_CHECK_TOP_ACTIVITY = "com.sec.android.app.torverel.birthdaynotification.ACTION_CHECK_TOP_ACTIVITY";

    private static final String ACTION_DATE_CHANGED = "android.intent.action.DATE_CHANGED";

    private static final String ACTION_TIME_CHANGED = "android.intent.action.TIME_SET";

    private static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    private static final String GET_REMAINING_TIME = "com.sec.kidsplat.parentalcontrol.intent.action.GET_REMAINING_TIME";

    private static final String SET_ADDITIONAL_TIME = "com.sec.kidsplat.parentalcontrol.intent.action.SET_ADDITIONAL_TIME";

    private static final String CLOSE_SLEEPSCREEN = "com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN";

    private static final String RESET_DAILY_PLAYTIME = "com.sec.kidsplat.parentalcontrol.intent.action.RESET_DAILY_PLAYTIME";

    private static final String SLEEPSCREEN_STATE_ACTION = "com.sec.kidsplat.parentalcontrol.intent.action.SLEEPSCREEN_STATE";

    private static final String SLEEPSCREEN_STATE_EXTRA = "sleepscreen_state";

    private static final String ADDITIONAL_TIME = "ADDITIONAL_TIME";

    /**
     * Both alarm paths use this request code with the same action, so they resolve to one
     * PendingIntent that FLAG_UPDATE_CURRENT updates in place instead of creating a second alarm
     * target.
     */
    private static final int REQUEST_CODE = 30;

    /**
     * Extra that broadcastRemainingTime copies from the request into the reply, so the requester
     * can match the answer to its own request.
     */
    private static final String SENDER = "sender";

    private static final String ENABLED = "enabled";

    private void broadcastRemainingTime(Context context, String sender) {
        // When today's timer (weekday or weekend) is disabled, the reply carries enabled=false and
        // remaining_time=0, not the manager's stored value.
        boolean isEnabled = !PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow());
        Integer totalRemainingTime = isEnabled ? Integer.valueOf(PlayTimeManager.getInstance().getRemainingTime()) : Integer.valueOf(0);
        Intent intent = new Intent(CURRENT_REMAINING_TIME);
        intent.putExtra(ENABLED, isEnabled);
        intent.putExtra("remaining_time", totalRemainingTime);
        // The sender extra is added only when the request supplied one, so replies to anonymous
        // requests have no sender key.
        if(sender != null) {
            intent.putExtra(SENDER, sender);
        }
        context.sendBroadcast(intent, PLAY_TIMER_PERMISSION);
        KidsLog.d(TAG, "intent : " + intent);
    }

    /**
     * Checks the most recent running task.
     * Returns true if its top activity belongs to a torverel package.
     */
    public static boolean isTorveRelRunning(Context context) {

        // A null context yields false, which makes manageMidnightAlarm treat Kids Home as not in
        // the foreground.
        if (context == null) {
            KidsLog.d(TAG, "The context is null");
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Only the single most recent task is checked. Any package name containing "torverel"
            // counts as a match.
            if (activityManager.getRunningTasks(1) != null) {
                for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(1)) {
                    String packageName = info.topActivity.getPackageName();
                    KidsLog.d(TAG, "packageName ==> " + packageName);
                    if (packageName.contains("torverel")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void manageMidnightAlarm(Context context) {
        Time now = new Time();

        now.setToNow();

        if (KidsModeUtilities.isTorveRelMode(context)) {
            KidsLog.d(TAG, "Midnight alarm received!");

            //Manage SleepScreen
            Intent sleepScreenIntent = context.registerReceiver(null, new IntentFilter(SLEEPSCREEN_STATE_ACTION));
            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            // Order matters: a visible sleep screen resets at once even when the keyguard is
            // locked. Only a locked keyguard with no sleep screen defers the reset until the user
            // acts.
            if (sleepScreenIntent != null && sleepScreenIntent.getBooleanExtra(SLEEPSCREEN_STATE_EXTRA, false)) {
                KidsLog.d(TAG, "SleepScreen is on...reseting playtime");
                PlayTimeManager.getInstance().resetDailyPlayTime();
            } else if (myKM.isKeyguardLocked()) {
                KidsLog.d(TAG, "keyguard is locked...waiting user action");
                PlayTimeManager.getInstance().setIsWaitingUserAction(true);
            } else {
                PlayTimeManager.getInstance().resetDailyPlayTime();
            }

            //When Kids Home is not in the foreground, request a top activity check
            if (!isTorveRelRunning(context)) {
                Intent service = new Intent(ACTION_CHECK_TOP_ACTIVITY);
                service.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.birthdaynotification.service.MidnightService");
                context.startService(service);
                KidsLog.d(TAG, "isTorveRelRunning is false");
            } else {
                KidsLog.d(TAG, "isTorveRelRunning is true");
            }
        } else {
            // Outside Kids Home Mode the daily playtime is reset and PlayTimer is waiting in sleepscreen
            PlayTimeManager.getInstance().setIsWaitingInSleepscreen(true);
            PlayTimeManager.getInstance().resetDailyPlayTime();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Provisioned means the setup-wizard value is at least 1. Only the GET_REMAINING_TIME and
        // ON_TICK branch checks it.
        boolean isProvisioned = SetupWizardManager.getInstance().isKidsPlatformProvision() >= 1;

        if ((ACTION_DATE_CHANGED.equals(intent.getAction()) || ACTION_TIME_CHANGED.equals(intent.getAction()))) {

            Time now = new Time();
            if (now != null) {
                now.setToNow();
                Time timeStarted = PlayTimeManager.getInstance().getStartTime();
                if (timeStarted != null) {
                    if (PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow()) == false) {
                        // A day change is reported only when a start time exists, today's timer is
                        // enabled, and the start date differs from now by day, month or year.
                        if ((timeStarted.monthDay != now.monthDay) || (timeStarted.month != now.month) || (timeStarted.year != now.year)) {
                            PlayTimeManager.getInstance().dateChanged();
                        }
                    }
                }

                // A clock change that lands exactly on 00:00 runs the midnight handling here
                // before the next alarm is scheduled, because the alarm being set below is for the
                // following midnight.
                if ((now.hour == 0) && (now.minute == 0)) {
                    //In case it's after midnight we need to manage the midnight event before schedule the next event
                    manageMidnightAlarm(context);
                }
            }
            KidsLog.d(TAG, "date changed/time changed");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Setting alarm to execute at midnight

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            // HOUR is the 12-hour field, so HOUR=0 with AM_PM=AM gives 00:00 of today. For
            // example, 15:42:10 on day D becomes D 00:00:00, and the add below gives D+1 00:00:00.
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.AM_PM, Calendar.AM);

            //Add 1 day so that the alarm is fired at midnight
            cal.add(Calendar.DATE, 1);

            Intent intentAlarm = new Intent(MIDNIGHT_ALARM);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PlayTimeManager.getInstance().setAlarm(alarmManager, alarmIntent, cal.getTimeInMillis());

        } else if ((GET_REMAINING_TIME.equals(intent.getAction()) || ON_TICK.equals(intent.getAction())) && isProvisioned) {
            KidsLog.d(TAG, "Calculating and broadcasting the remaining time");
            broadcastRemainingTime(context, intent.getStringExtra(SENDER));

        } else if (PLAY_TIME_STARTED.equals(intent.getAction())) {
            broadcastRemainingTime(context, intent.getStringExtra(SENDER));

        } else if (SET_ADDITIONAL_TIME.equals(intent.getAction())) {

            //Get the additional minutes to add in minutes
            int minutes = intent.getIntExtra(ADDITIONAL_TIME, 0);

            KidsLog.d(TAG, "Setting additional time: " + minutes + " min(s)");

            //Start a new play time session with the additional time
            if(CurrentUser.getInstance().getCurrentUser() != null) {
                long activeProfileId = SetupWizardManager.getInstance().getCurrentActiveProfileId(context);
                PlayTimeManager.getInstance().startPlayTimer(activeProfileId, minutes, PlayTimeManager.isWeekendNow());
                //send broadcast
                context.sendBroadcast(new Intent(CLOSE_SLEEPSCREEN), "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
            }
        } else if (MIDNIGHT_ALARM.equals(intent.getAction())){
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Setting alarm to execute at midnight

            Calendar cal = Calendar.getInstance();
            // The next midnight alarm is scheduled before the midnight handling runs, which keeps
            // the daily chain of alarms going.
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.AM_PM, Calendar.AM);

            //Add 1 day so that the alarm is fired at midnight
            cal.add(Calendar.DATE, 1);

            Intent intentAlarm = new Intent(MIDNIGHT_ALARM);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PlayTimeManager.getInstance().setAlarm(alarmManager, alarmIntent, cal.getTimeInMillis());

            KidsLog.d(TAG, "MIDNIGHT_ALARM");

            manageMidnightAlarm(context);
        } else if (RESET_DAILY_PLAYTIME.equals(intent.getAction())) {
            // A reset happens only while the timer is waiting in the sleep screen, a state set by
            // manageMidnightAlarm outside Kids Home mode.
            if (PlayTimeManager.getInstance().isWaitingInSleepScreen()) {
                KidsLog.d(TAG, "Reset daily playtime received...Reseting daily playtime");
                PlayTimeManager.getInstance().resetDailyPlayTime();
            } else {
                PlayTimeManager.getInstance().isAfterMidnightAndPlaytimeEndsOnAnotherDay();
            }
        } else if ("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN".equals(intent.getAction())) {
            // A missing extra reads as false, so it is treated as parental control having stopped.
            boolean state = intent.getBooleanExtra("parentalcontrol_running_state", false);

            PlayTimeManager.setParentalControlRunning(state, context);

            int remainingTime = PlayTimeManager.getInstance().getRemainingTime();

            if (!state) {
                // The service restarts only when parental control has just stopped, Kids Home is
                // running, and the remaining time is not the -1 value.
                if (SettingsUtils.isTorveRelRunning(context) && (remainingTime != -1)) {
                    KidsLog.d(TAG, "onReceive restarting the playtimerService");
                    Intent service = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIMER");
                    service.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.service.PlaytimerService");
                    context.startService(service);
                }
            }
        } else if (KIDS_HOME_START.equals(intent.getAction())) {
            KidsLog.d(TAG, "Kids Mode Started! starting service.");
            Intent service = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIMER");
            service.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.service.PlaytimerService");
            context.startService(service);
        } else if("com.sec.kidsplat.parentalcontrol.intent.action.PACKAGE_UPGRADE".equals(intent.getAction())){
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                String key = "REMAINING_TIME";
                // -1 marks a missing old value, so only an existing single-key value is migrated.
                int remainingTime = sharedPreferences.getInt(key, -1);
                // save old data if it exists
                if (remainingTime != -1) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The new key is the old key plus the active profile id, with negative values
                    // clamped to 0. For example, 25 for profile 3 is stored under REMAINING_TIME3
                    // as 25, and -5 is stored as 0.
                    editor.putInt(key +
                                    SetupWizardManager.getInstance().getCurrentActiveProfileId(context),
                            remainingTime > 0 ? remainingTime : 0 );
                    // The old key is removed in the same edit, so the migration runs only once per
                    // stored value. apply() writes asynchronously.
                    editor.remove(key);
                    editor.apply();
                }
            }
        }
    }
}
