/*
 * Counts down a child's play time, kept in whole minutes by PlayTimeManager, with a Timer that
 * ticks once a second. On each counted minute it asks the manager to decrement, broadcasts the new
 * value and posts processRemainingTime to the main thread. onStartCommand registers the base
 * receivers and calls resumePlaytimer, which checks canResume, rebuilds the start and stop times,
 * registers the full receiver set and starts the Timer. At three, two and one minutes left a
 * three-second overlay alert appears; at zero expireTimer ends the session and stops the service.
 * currentSecond holds the partial minute, which is shared with the receivers and folded back into
 * stored seconds on pause or shutdown.
 */
package com.sec.kidsplat.parentalcontrol.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.util.ContextUtils;
import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main class for the playtimer service.
 */
public class PlaytimerService extends Service implements OnSharedPreferenceChangeListener {
    /**
     * Holds the service only weakly so queued messages do not keep it alive; a message that
     * arrives after the service was collected is dropped.
     */
    private static class ServiceHandler extends Handler {
        private final WeakReference mReference;

        public ServiceHandler(PlaytimerService playtimerService) {
            super();
            mReference = new WeakReference(playtimerService);
        }

        @Override
        public void handleMessage(Message msg) {
            final PlaytimerService service = (PlaytimerService) mReference.get();
            if (service != null) {
                service.handleMessage(msg);
            }
        }
    }

    /**
     * Tracks the physical orientation of the device so the alert image can be counter-rotated;
     * only the latest known reading is kept.
     */
    class MyOrientationEventListener extends OrientationEventListener {
        private ImageView imgView;
        private int lastOrientation;

        MyOrientationEventListener(Context context) {
            super(context);
        }

        private int round(int i) {
            // Snaps an angle to the nearest quarter turn by adding 45, dividing and multiplying by
            // 90, and wrapping with mod 360. Example: 44 gives 89/90*90 = 0; 46 gives 91/90*90 =
            // 90; 330 gives 375/90*90 = 360, which wraps to 0.
            return ((i + 45) / 90 * 90) % 360;
        }

        /**
         * Returns the last device's orientation in degrees [ 0, 90, 180, 270 ].
         * 
         * @return the device's orientation in degrees [ 0, 90, 180, 270 ].
         */
        public int getLastDeviceOrientantion() {
            return round(lastOrientation);
        }

        /* (non-Javadoc)
         * @see android.view.OrientationEventListener#onOrientationChanged(int)
         */
        @Override
        public void onOrientationChanged(int orientation) {
            // The unknown value is reported when the device lies flat; skipping it keeps the last
            // real angle for rotatePopup.
            if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                this.lastOrientation = orientation;
                // imgView stays null until the first alert is shown, and it stays set after that
                // alert is hidden.
                if (imgView != null) {
                    rotatePopup((WindowManager) getSystemService(WINDOW_SERVICE), imgView);
                }
            }
        }

        /**
         * Sets the image view.
         * 
         * @param imgView the image view to be used to show the notification.
         */
        public void setImageView(ImageView imgView) {
            this.imgView = imgView;
        }
    }

    /**
     * Dispatches on the action: parental-control state pauses or resumes the timer, a clock change
     * rebuilds the stop time, shutdown saves the partial minute, and the midnight alarm may reset
     * the second counter.
     */
    class ServiceReceiver extends BroadcastReceiver {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN".equals(intent.getAction())) {
                // True means parental control is running. stopPlaytimer(true) pauses the timer and
                // re-registers for this action alone, so the later "not running" broadcast can
                // still resume it.
                if (intent.getBooleanExtra(PlaytimerService.PARENTAL_CONTROL_RUN_EXTRA, false)) {
                    KidsLog.d(PlaytimerService.TAG, "ServiceReceiver: PARENTAL_CONTROL_RUN " + intent.getBooleanExtra(PlaytimerService.PARENTAL_CONTROL_RUN_EXTRA, false));
                    PlaytimerService.this.stopPlaytimer(true);
                } else {
                    KidsLog.d(PlaytimerService.TAG, "ServiceReceiver: PARENTAL_CONTROL_RUN " + intent.getBooleanExtra(PlaytimerService.PARENTAL_CONTROL_RUN_EXTRA, false));
                    // The extra was false, so resume is attempted as if parental control is not
                    // running.
                    PlaytimerService.this.resumePlaytimer(false);
                }
            } else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                KidsLog.d(PlaytimerService.TAG, "ServiceReceiver: ACTION_TIME_CHANGED");
                // The stop time is rebuilt as now plus the remaining minutes, so the child keeps
                // the same remaining play time after a clock change rather than the same stop
                // time.
                PlaytimerService.this.updateStartAndStopTimes();
            } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                // Converts remaining minutes to seconds and subtracts the seconds already used in
                // the current minute. Example: 5 minutes left with currentSecond 20 gives 300 - 20
                // = 280.
                int remainingTime = PlayTimeManager.getInstance().getRemainingTime() * 60 - currentSecond;
                PlayTimeManager.getInstance().setRemainingTimeInSecond(remainingTime);
            } else if ("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM".equals(intent.getAction())) {
                // If it is Monday or Saturday, reset seconds
                Calendar todaysDate = Calendar.getInstance();
                todaysDate.setTimeInMillis(System.currentTimeMillis());
                int todaysDay = todaysDate.get(Calendar.DAY_OF_WEEK);
                if (todaysDay == Calendar.MONDAY || todaysDay == Calendar.SATURDAY) {
                    // Locks the same monitor as advanceSecond, so the reset cannot interleave with
                    // the Timer thread's increment.
                    synchronized (PlaytimerService.this) {
                        PlaytimerService.this.currentSecond = 0;
                    }
                }
            }
        }
    }

    static final String TAG = PlaytimerService.class.getSimpleName();

    /**
     * Action for the play timer intent filter
     */
    public static final String PLAY_TIMER_SERVICE = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIMER";

    /**
     * Extra used to show the remaining time to finish the play timer
     */
    public static final String REMAINING_TIME = "remaining_time";

    /**
     * Action used when the kid has exhausted its time
     */
    public final static String PLAY_TIME_EXPIRED = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED";

    private static final String PLAY_TIME_ALERT = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_ALERT";
    private static final String PARENTAL_CONTROL_RUN_EXTRA = "parentalcontrol_running_state";
    private static final String SHOW_SLEEPSCREEN = "com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN";
    private static final String PLAY_TIME_STARTED = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_STARTED";
    private static final String ENABLED = "enabled";
    private static final String FROM_HOME = "FROM_HOME";
    private static final String TIME_TICK = "time_tick";
    /**
     * How long an alert overlay stays up before the delayed hide removes it.
     */
    private static final int TIME_ALARM_DISPLAY_TIME_IN_SECONDS = 3;
    /**
     * Messenger codes: 1 and 3 are client requests, and 2 is the reply the service sends for
     * request 3.
     */
    private static final int WHAT_GET_REMAINING_TIME_FROM_HOME = 1;
    private static final int WHAT_SEND_REMAINING_TIME = 2;
    private static final int WHAT_GET_REMAINING_TIME_FROM_LANDING = 3;
    private static final String REMAINING_TIME_EXTRA = "REMAINING_TIME_EXTRA";
    private static final String SLASH = "/";
    /**
     * Indexed by remaining minutes minus one, so it only covers 1 to 3 minutes; index 0 is the
     * one-minute image.
     */
    private static final int[] NOTIFICATION_DRAWABLES_LIST = {R.drawable.torverel_ic_notification_action_1, R.drawable.torverel_ic_notification_action_2,
            R.drawable.torverel_ic_notification_action_3};
    public static final String PLAY_TIME_DISABLED = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_DISABLED";
    /**
     * Action for the sleep screen intent filter
     */
    public static final String SLEEPSCREEN_STATE_ACTION = "com.sec.kidsplat.parentalcontrol.intent.action.SLEEPSCREEN_STATE";
    /**
     * Extra used to receive the sleep screen state
     */
    public static final String SLEEPSCREEN_STATE_EXTRA = "sleepscreen_state";
    /**
     * Broadcasts sent with this string reach only receivers that hold this permission.
     */
    private static final String PLAY_TIMER_PERMISSION = "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION";

    /**
     * Shared preferences name
     */
    public static final String PLAY_TIMER_PREFERENCES = "com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES";

    /**
     * Key for the start time
     */
    public static final String START_TIME = "start_time";
    /**
     * Key for the stop time
     */
    public static final String STOP_TIME = "stop_time";
    /**
     * Static, so all instances share it. Within an instance it is non-null exactly while
     * isTimerRunning is true, because the two are set and cleared together.
     */
    private static Timer timer = null;
    private final String KIDS_HOME_SCREEN_ACTIVITY = "com.sec.android.app.torverel.apps.ui.AppsActivity";
    /**
     * Built during construction, so its handler runs on the thread that creates the service;
     * onBind hands out its binder.
     */
    private final Messenger remainingMessenger = new Messenger(new ServiceHandler(this));
    /**
     * Set in onStartCommand and read by the Timer thread's screen and task checks; it is null
     * before the first start.
     */
    Context mContext;
    /**
     * Main-thread handler set in onStartCommand. The Timer thread posts processRemainingTime
     * through it so overlay and activity work stays on the main thread.
     */
    Handler handler;
    private ServiceReceiver serviceReceiver;
    /**
     * Taken from the FROM_HOME extra. At expiry it picks between launching the sleep screen
     * directly and broadcasting PLAY_TIME_EXPIRED. A null restart intent keeps the previous value.
     */
    private boolean fromHome;
    private boolean isTimerRunning = false;
    /**
     * Current second in the playtimer.
     */
    volatile int currentSecond = -1;
    /**
     * Created in onStartCommand and set to null in stopService; rotatePopup and alertRemainingTime
     * use it directly.
     */
    private MyOrientationEventListener mOrientationListener;
    private boolean mIsTimeTickUpdate = false;

    /**
     * Shows the "minutes left" overlay for remainingTime, which must be 1, 2 or 3 because it
     * indexes NOTIFICATION_DRAWABLES_LIST. It first broadcasts PLAY_TIME_ALERT, then adds the
     * window and schedules its removal after three seconds.
     */
    private void alertRemainingTime(int remainingTime) {
        if (!KidsModeUtilities.isTorveRelMode(getApplicationContext())) {
            KidsLog.d(TAG, "The user is not using the kid's platform. The alert popup window will not be displayed!");
        } else {
            KeyguardManager myKM = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // Both checks must hold, so an insecure lock screen still gets the alert; only a
            // secure, showing keyguard suppresses it.
            if (myKM.inKeyguardRestrictedInputMode() && myKM.isKeyguardSecure()) {
                KidsLog.d(TAG, "The user is in the lock screen. The alert popup window will not be displayed!");
            } else {
                Intent intent = new Intent(PlaytimerService.PLAY_TIME_ALERT);
                intent.putExtra(PlaytimerService.REMAINING_TIME, remainingTime);
                intent.putExtra(PlaytimerService.ENABLED, true);
                PlaytimerService.this.sendBroadcast(intent, PlaytimerService.PLAY_TIMER_PERMISSION);
                KidsLog.d(TAG, "Notifying that the kid has only " + remainingTime + " minute(s) left (alert popup window will be displayed).");
                // Use the default display density while showing the alert;
                // the user density is restored in hideAlert(), or at once when the alert cannot be shown
                int currentUserDensity = getApplicationContext().getResources().getDisplayMetrics().densityDpi;
                ContextUtils.setDefaultDensity(this);
                final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                final View topView = inflater.inflate(R.layout.torverel_custom_alert, null);

                ImageView imgView = (ImageView) topView.findViewById(R.id.alert_custom_image);
                // Example: remainingTime 3 selects index 2, the third drawable.
                imgView.setImageResource(NOTIFICATION_DRAWABLES_LIST[remainingTime - 1]);
                imgView.setContentDescription(PlaytimerService.this.getString(R.string.remaining_time) + ", "
                        + PlaytimerService.this.getResources().getQuantityString(R.plurals.playtimer_minutes_remaining, remainingTime, remainingTime));

                // Sets the first rotation before the window is added; later orientation changes
                // reach the view through the listener below.
                PlaytimerService.this.rotatePopup(wm, imgView);

                mOrientationListener.setImageView(imgView);

                // Created on the calling thread, which is the main thread via
                // processRemainingTime. removeCallbacksAndMessages(null) on touch or click cancels
                // the pending auto-hide.
                final Handler handler = new Handler();
                if (!topView.isClickable()) {
                    topView.setClickable(true);
                }
                // Returns false so the event is not consumed and the click listener can still
                // fire. Both paths call hideAlert, which ignores a view that is already detached.
                topView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        handler.removeCallbacksAndMessages(null);
                        PlaytimerService.this.hideAlert(wm, topView, currentUserDensity);
                        return false;
                    }
                });
                topView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacksAndMessages(null);
                        PlaytimerService.this.hideAlert(wm, topView, currentUserDensity);
                    }
                });
                // Without overlay permission the view is never added and the density is restored
                // at once; the delayed hide still runs but does nothing, because the view is not
                // attached.
                if (Settings.canDrawOverlays(this)) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_PHONE, 0, android.graphics.PixelFormat.TRANSLUCENT);
                    // Not focusable, so key input stays with the app underneath, and touches
                    // outside the window are not captured as modal.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                    params.windowAnimations = android.R.style.Animation_InputMethod;

                    wm.addView(topView, params);
                } else {
                    ContextUtils.updateDensity(this, currentUserDensity);
                }

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        KidsLog.d(TAG, "HIDE ALERT: " + topView);
                        PlaytimerService.this.hideAlert(wm, topView, currentUserDensity);
                    }
                }, TIME_ALARM_DISPLAY_TIME_IN_SECONDS * DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    /**
     * True only when no stop time is stored or now is still before it, kids mode is on, parental
     * control is not running, and more than 0 minutes remain. Example: stop time 10:30 and now
     * 10:31 gives false.
     */
    private boolean canResume(boolean isParentalControlRunning) {
        Time now = new Time();
        now.setToNow();

        // Null means no stop time is stored, for example after clearStartAndStopTimes, and counts
        // as resumable.
        Time stopTime = PlayTimeManager.getInstance().getStopTime();
        StringBuilder sb = new StringBuilder();
        sb.append("st: ").append(stopTime);
        if (stopTime != null) {
            sb.append(" | before: ").append(now.before(stopTime));
        }
        sb.append(" | KHM: ").append(KidsModeUtilities.isTorveRelMode(getApplicationContext())).append(" | PC: ").append(isParentalControlRunning);
        KidsLog.d(TAG, sb.toString());

        return (((stopTime == null) || now.before(stopTime)) && KidsModeUtilities.isTorveRelMode(getApplicationContext())) && !isParentalControlRunning
                && PlayTimeManager.getInstance().getRemainingTime() > 0;
    }

    /**
     * Ends the session: cancels a running timer and zeroes the stored seconds, then notifies, sets
     * stored minutes to 0 and stops the service on every path.
     */
    private void expireTimer() {
        KidsLog.d(TAG, "expireTimer()");
        if (isTimerRunning) {
            isTimerRunning = false;
            PlaytimerService.timer.cancel();
            PlaytimerService.timer.purge();
            PlaytimerService.timer = null;
            currentSecond = 0;
            PlayTimeManager.getInstance().setRemainingTimeInSecond(0);
        }
        // When not started from home, a sleep screen found among the top three tasks makes the
        // broadcast unnecessary, so the service just zeroes and stops.
        if (!fromHome) {
            if (isLockScreenRunning()) {
                PlayTimeManager.getInstance().setRemainingTime(0);
                PlaytimerService.this.stopService();
                return;
            }

            Intent intent = new Intent(PlaytimerService.PLAY_TIME_EXPIRED);
            // Also delivers to packages that are in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            sendBroadcast(intent, PLAY_TIMER_PERMISSION);
        } else {
            launchSleepScreen();
        }

        PlayTimeManager.getInstance().setRemainingTime(0);

        PlaytimerService.this.stopService();
    }

    /**
     * Processes message received from landing or home.
     * 
     * @param msg message to be processed.
     */
    final void handleMessage(Message msg) {
        int enabled;
        switch (msg.what) {
            // This is the reply code, so receiving it needs no action.
            case WHAT_SEND_REMAINING_TIME: {
                break;
            }

            case WHAT_GET_REMAINING_TIME_FROM_LANDING: {
                // Replies with the remaining minutes, or -1 when the timer is disabled for the
                // current weekday or weekend. The client must set replyTo; only RemoteException
                // from a dead client is caught and logged.
                enabled = -1;
                if (!PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow())) {
                    enabled = PlayTimeManager.getInstance().getRemainingTime();
                }

                Bundle data = new Bundle();
                data.putInt(PlaytimerService.REMAINING_TIME_EXTRA, enabled);

                Message replyMsg = Message.obtain(null, WHAT_SEND_REMAINING_TIME, 0, 0);
                replyMsg.setData(data);

                Messenger replyTo = msg.replyTo;
                try {
                    replyTo.send(replyMsg);
                } catch (RemoteException e) {
                    KidsLog.d(TAG, e.getMessage() + msg.replyTo);
                }
                break;
            }

            case WHAT_GET_REMAINING_TIME_FROM_HOME: {
                // Sends no reply. The sleep screen opens only when exactly 0 minutes remain, and
                // -1 (disabled) does nothing.
                Integer remainingTime = -1;
                if (!PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow())) {
                    remainingTime = PlayTimeManager.getInstance().getRemainingTime();
                }

                if (remainingTime == 0) {
                    launchSleepScreen();
                }

                break;
            }
        }
    }

    /**
     * Hides the remaining time popup. This function will hide the window only if it is added, this will be done when the window is clicked by the user or after TIME_ALARM_DISPLAY_TIME_IN_SECONDS.
     */
    final void hideAlert(WindowManager wm, View view, int currentUserDensity) {
        // Makes repeated calls from touch, click and the delayed hide harmless; removeView on a
        // view that is not attached would throw. Density is restored only when the view was
        // actually removed.
        if (view.isAttachedToWindow()) {
            wm.removeView(view);
            // Reset current user density
            ContextUtils.updateDensity(this, currentUserDensity);
        }
    }

    /**
     * Checks if the kids home screen activity is on top
     * @return true when home screen activity is running
     */
    final boolean isHomeScreenActivity() {
        // getRunningTasks(1) returns at most the top task, so this checks only the foreground
        // activity's class name by substring.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if ((am != null) && (am.getRunningTasks(1) != null)) {
            Iterator iterator = am.getRunningTasks(1).iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) iterator.next();
                String activityName = task.topActivity.getClassName();
                if (activityName.contains("com.sec.android.app.torverel.apps.ui.AppsActivity")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if the top activity belongs to a package that needs special treatment
     * @param context context
     * @return true when the top activity's package is in the special treatment list
     */
    public static boolean isKidsSpecialTreatment(Context context) {
        if (context == null) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if ((am != null) && (am.getRunningTasks(1) != null)) {
            Iterator taskItr = am.getRunningTasks(1).iterator();
            while (taskItr.hasNext()) {
                ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) taskItr.next();
                String[] listActivities = context.getResources().getStringArray(R.array.special_treatments_activities);
                for (String currentPkg : listActivities) {
                    if (task.topActivity.getPackageName().contains(currentPkg)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks if lock screen is on
     * 
     * @return true when lock screen is on
     */
    final boolean isLockScreenOn() {
        // Counts any keyguard in restricted input mode, secure or not, unlike the check in
        // alertRemainingTime.
        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Looks at up to three running tasks and returns true if any has a top or base activity whose
     * class name contains SleepScreenActivity.
     */
    private boolean isLockScreenRunning() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if ((am == null) || (am.getRunningTasks(3) == null)) {
            return false;
        }

        Iterator iterator = am.getRunningTasks(3).iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) iterator.next();
            if (task != null) {
                if (task.topActivity.getClassName().contains("SleepScreenActivity") || task.baseActivity.getClassName().contains("SleepScreenActivity")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if the screen is on
     * 
     * @return true when the screen is on
     */
    final boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    private void launchSleepScreen() {
        // Registering with a null receiver registers nothing and returns the last sticky broadcast
        // for this action, or null if there is none.
        Intent intent = registerReceiver(null, new IntentFilter(PlaytimerService.SLEEPSCREEN_STATE_ACTION));
        // Starts the sleep screen only when no sticky state says it is showing and it is not among
        // the top tasks. This avoids stacking a second one.
        if (((intent == null) || !intent.getBooleanExtra(PlaytimerService.SLEEPSCREEN_STATE_EXTRA, false)) && !isLockScreenRunning()) {
            Intent sleepScreenIntent = new Intent(PlaytimerService.SHOW_SLEEPSCREEN);
            // NEW_TASK is needed to start an activity from a service context; REORDER_TO_FRONT
            // brings an existing instance forward instead of creating one.
            sleepScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sleepScreenIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ContextUtils.safeStartActivity(this, sleepScreenIntent);
        }
    }

    /**
     * Runs on the main thread after each counted minute. A disabled timer stops the service, 3, 2
     * and 1 show alerts, 0 expires the session, and any other value does nothing.
     */
    final void processRemainingTime() {
        if (PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow())) {
            PlaytimerService.this.stopService();
        } else {
            int remainingTime = PlayTimeManager.getInstance().getRemainingTime();
            if (remainingTime == 3) {
                alertRemainingTime(3);
            } else if (remainingTime == 2) {
                alertRemainingTime(2);
            } else if (remainingTime == 1) {
                alertRemainingTime(1);
            } else if (remainingTime == 0) {
                // expireTimer has already stopped this service when the elapsed-time service is
                // started, so that request goes through the application context.
                expireTimer();
                Intent i = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_END_ELAPSED_TIME");
                i.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.service.UpdateElapsedTimeService");
                getApplicationContext().startService(i);
            }
        }
    }

    /**
     * Registers the receivers for the time tick and the time change
     */
    private void registerReceivers() {
        if (serviceReceiver == null) {
            serviceReceiver = new ServiceReceiver();
        } else {
            unregisterReceiver(serviceReceiver);
        }

        IntentFilter timeChangeFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        registerReceiver(serviceReceiver, timeChangeFilter);

        IntentFilter shutDownChangeFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        registerReceiver(serviceReceiver, shutDownChangeFilter);

        IntentFilter parentalReceiverFilter = new IntentFilter("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN");
        // Only senders holding this permission string can deliver the parental-control action.
        registerReceiver(serviceReceiver, parentalReceiverFilter, "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);

        IntentFilter timeTickFilter = new IntentFilter("com.sec.kidsplat.parentalcontrol.intent.action.TIME_TICK");
        registerReceiver(serviceReceiver, timeTickFilter);

        IntentFilter midnightFilter = new IntentFilter("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM");
        registerReceiver(serviceReceiver, midnightFilter);

        sendCurrentTime(getApplicationContext());
    }

    /**
     * Resumes the play timer if it can be resumed
     */
    final void resumePlaytimer(boolean isParentalControlRunning) {
        if (KidsModeUtilities.isTorveRelMode(getApplicationContext())) {
            KidsLog.d(TAG, "resuming playtimer");
            if (canResume(isParentalControlRunning)) {
                int remainingTime = PlayTimeManager.getInstance().getRemainingTime();
                if (remainingTime <= -1) {
                    expireTimer();
                    return;
                }

                // Announces the start with the remaining minutes under both the "playtimer" and
                // REMAINING_TIME extras.
                Intent intent = new Intent(PlaytimerService.PLAY_TIME_STARTED);
                intent.putExtra("playtimer", remainingTime);
                intent.putExtra(PlaytimerService.REMAINING_TIME, remainingTime);
                sendBroadcast(intent, PLAY_TIMER_PERMISSION);

                // The stop time is stored first, then the receivers are registered and the current
                // time broadcast, then the Timer starts; updateTime does nothing if it is already
                // running.
                updateStartAndStopTimes();
                registerReceivers();
                updateTime();
            } else {
                // When resume is refused, only exactly 0 remaining minutes expires the session;
                // other refusals leave the state as it is.
                if (PlayTimeManager.getInstance().getRemainingTime() == 0) {
                    expireTimer();
                }
            }
        }
    }

    /**
     * Rotates popup with image according to the orientation wm.
     */
    final void rotatePopup(WindowManager wm, ImageView img) {
        if (isKidsSpecialTreatment(getApplicationContext())) {
            int deviceOrientation = mOrientationListener.getLastDeviceOrientantion();
            int display = wm.getDefaultDisplay().getRotation();
            int rotation = 0;

            switch (display) {
                case Surface.ROTATION_0: // portrait
                    if ((deviceOrientation == 0) || (deviceOrientation == 180)) {
                        rotation = 0;
                    } else {
                        rotation = 180;
                    }
                    break;

                case Surface.ROTATION_90: // landscape
                    if ((deviceOrientation == 90) || (deviceOrientation == 270)) {
                        rotation = -270;
                    } else {
                        rotation = 270;
                    }
                    break;

                case Surface.ROTATION_180: // reverse portrait
                    if ((deviceOrientation == 0) || (deviceOrientation == 180)) {
                        rotation = 180;
                    } else {
                        rotation = 0;
                    }
                    break;

                case Surface.ROTATION_270: // reverse landscape
                    if ((deviceOrientation == 90) || (deviceOrientation == 270)) {
                        rotation = -90;
                    } else {
                        rotation = 90;
                    }
                    break;
            }
            img.setRotation(deviceOrientation + rotation);
        }
    }

    /**
     * Sends current remaining time to the apps..
     * 
     * @param context application context.
     */
    final void sendCurrentTime(Context context) {
        // When the timer is disabled, it reports enabled=false with 0 remaining minutes.
        boolean isPlaytimeEnabled = !PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow());
        Integer remainingTime = 0;
        if (isPlaytimeEnabled) {
            remainingTime = PlayTimeManager.getInstance().getRemainingTime();
        }

        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.CURRENT_REMAINING_TIME");
        intent.putExtra(PlaytimerService.ENABLED, isPlaytimeEnabled);
        intent.putExtra(PlaytimerService.TIME_TICK, mIsTimeTickUpdate);
        intent.putExtra(PlaytimerService.REMAINING_TIME, remainingTime);

        context.sendBroadcast(intent, PLAY_TIMER_PERMISSION);
    }

    /**
     * Goes through the logging override of sendBroadcast(Intent) with no receiver permission;
     * registerReceivers also listens for this action.
     */
    final void sendTimeTickBroadcast() {
        Intent localIntent = new Intent();
        localIntent.setAction("com.sec.kidsplat.parentalcontrol.intent.action.TIME_TICK");
        sendBroadcast(localIntent);
    }

    /**
     * Stops playtimer
     */
    final void stopPlaytimer(boolean registerBroadcast) {
        if (isTimerRunning) {
            isTimerRunning = false;
            PlaytimerService.timer.cancel();
            PlaytimerService.timer.purge();
            PlaytimerService.timer = null;
            int remainingTime = PlayTimeManager.getInstance().getRemainingTime();
            remainingTime = remainingTime * 60 - currentSecond;
            PlayTimeManager.getInstance().setRemainingTimeInSecond(remainingTime);
        }

        // Removes every filter this receiver held, so with registerBroadcast false nothing is
        // delivered until it is registered again.
        unregisterReceiver(serviceReceiver);

        PlayTimeManager.getInstance().clearStartAndStopTimes();
        if (registerBroadcast) {
            IntentFilter parentalReceiverFilter = new IntentFilter("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN");
            registerReceiver(serviceReceiver, parentalReceiverFilter, "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);
        }
    }

    /**
     * Full teardown. onDestroy also calls it, so it often runs twice; each step tolerates a repeat
     * through the isTimerRunning guard, the tolerant unregisterReceiver override and the null
     * check on the listener.
     */
    private void stopService() {
        if (isTimerRunning) {
            isTimerRunning = false;
            PlaytimerService.timer.cancel();
            PlaytimerService.timer.purge();
            PlaytimerService.timer = null;
        }

        unregisterReceiver(serviceReceiver);

        PlayTimeManager.getInstance().clearStartAndStopTimes();
        PlaytimerService.this.stopSelf();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (sharedPref != null) {
            sharedPref.unregisterOnSharedPreferenceChangeListener(PlaytimerService.this);
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }

        KidsLog.d(TAG, "The playtimer service has been stopped.");
    }

    /**
     * Updates the start and stop time based on the current time and to the remaining time
     */
    final void updateStartAndStopTimes() {
        Time now = new Time();
        now.setToNow();
        // Passing true makes normalize ignore the stored daylight-saving flag and recompute it.
        now.normalize(true);

        PlayTimeManager.getInstance().updateTime(START_TIME, now);

        Time playtimeEnd = new Time(now);
        playtimeEnd.minute += PlayTimeManager.getInstance().getRemainingTime();
        playtimeEnd.normalize(true);

        PlayTimeManager.getInstance().updateTime(STOP_TIME, playtimeEnd);
    }

    /**
     * Synchronized with the midnight reset. It returns true once every 60 calls. Example: from 58,
     * the next call gives 59 and false; the one after reaches 60, resets to 0 and returns true.
     */
    private synchronized boolean advanceSecond() {
        currentSecond++;
        if (currentSecond >= 60) {
            currentSecond = 0;
            return true;
        }
        return false;
    }

    private void updateTime() {
        if (!isTimerRunning) {
            isTimerRunning = true;
            PlaytimerService.timer = new Timer();
            // Resumes partway through a minute from the stored seconds. Example: 5 minutes and 280
            // stored seconds give (300 - 280) % 60 = 20, so the next minute is counted 40 ticks
            // later.
            currentSecond = (PlayTimeManager.getInstance().getRemainingTime() * 60 - PlayTimeManager.getInstance().getRemainingTimeInSecond()) % 60;
            // Fixed-rate with no delay and a 1000 ms period: the first tick runs at once and late
            // ticks are caught up. The body runs on the Timer thread, not the main thread.
            PlaytimerService.timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (advanceSecond()) {
                        // A minute boundary is charged only when the kids home screen is not on
                        // top, the screen is on and the keyguard is not showing; otherwise
                        // currentSecond still wraps and that minute is not charged.
                        if (!isHomeScreenActivity()) {
                            if (isScreenOn()) {
                                if (!isLockScreenOn()) {
                                    // update the remaining time once per minute
                                    PlayTimeManager.getInstance().updateRemainingTime();

                                    sendCurrentTime(mContext);

                                    sendTimeTickBroadcast();
                                    // The alert and expiry work hops to the main thread through
                                    // handler.
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            processRemainingTime();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Binding exposes only the Messenger protocol; the countdown starts only through
        // onStartCommand.
        return remainingMessenger.getBinder();
    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        stopService();
        KidsLog.d(TAG, "The playtimer service has been destroyed.");
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the kids_home_mode key matters. Leaving the mode pauses, which saves the seconds,
        // and then tears the service down; entering it resumes with the current parental-control
        // state.
        if (key.equals("kids_home_mode")) {
            if (!KidsModeUtilities.isTorveRelMode(PlaytimerService.this.getApplicationContext())) {
                PlaytimerService.this.stopPlaytimer(false);
                PlaytimerService.this.stopService();
            } else {
                PlaytimerService.this.resumePlaytimer(PlayTimeManager.getParentalControlRunning(getApplicationContext()));
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Both are recreated on every start command, so the Timer always posts to a handler on the
        // main thread.
        mContext = getApplicationContext();
        handler = new Handler();

        if (mOrientationListener == null) {
            mOrientationListener = new MyOrientationEventListener(PlaytimerService.this);
        }
        mOrientationListener.enable();

        // A sticky restart delivers a null intent, which keeps fromHome from the previous start.
        if (intent != null) {
            fromHome = intent.getBooleanExtra(FROM_HOME, false);
        }

        // When the timer is disabled for today the service asks to stop, and onDestroy then runs
        // stopService.
        if (PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow())) {
            PlaytimerService.this.stopSelf();
        } else {
            KidsLog.d(TAG, "Starting the PlaytimerService");
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).registerOnSharedPreferenceChangeListener(PlaytimerService.this);

            if (serviceReceiver == null) {
                serviceReceiver = new ServiceReceiver();
            }

            // Only shutdown, midnight and parental-control broadcasts are registered here;
            // registerReceivers adds the rest once resume is allowed.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SHUTDOWN);
            filter.addAction("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM");
            registerReceiver(serviceReceiver, filter);

            IntentFilter parentalReceiverFilter = new IntentFilter("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN");
            registerReceiver(serviceReceiver, parentalReceiverFilter, "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);

            resumePlaytimer(PlayTimeManager.getParentalControlRunning(getApplicationContext()));
        }

        // Sticky, so the system may restart the service with a null intent after killing it.
        return START_STICKY;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onUnbind(android.content.Intent)
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /* (non-Javadoc)
     * @see android.app.Service#registerReceiver(android.content.BroadcastReceiver, android.content.IntentFilter)
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(receiver, filter);
    }

    /* (non-Javadoc)
     * @see android.content.ContextWrapper#sendBroadcast(android.content.Intent)
     */
    @Override
    public void sendBroadcast(Intent intent) {
        // Logs the action of each one-argument broadcast; broadcasts sent with a permission use
        // the other overload and are not logged here.
        KidsLog.d(TAG, "Broadcasting: " + intent.getAction());
        super.sendBroadcast(intent);
    }

    /* (non-Javadoc)
     * @see android.content.ContextWrapper#unregisterReceiver(android.content.BroadcastReceiver)
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Swallows any Throwable, so unregistering a receiver twice is harmless. The repeated
        // unregister calls in stopPlaytimer, stopService and registerReceivers rely on this.
        try {
            super.unregisterReceiver(receiver);
        } catch (Throwable t) {
            KidsLog.d(TAG, "Receiver already unregistered: " + receiver);
        }
    }
}
