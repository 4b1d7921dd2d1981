/*
 * Launches the sleep screen once the play timer has run out, and waits for any phone call to end
 * before doing so. onStartCommand does its work on a thread-pool AsyncTask. When the intent
 * carries from_broadcast, it checks the call state. If no call is active it calls
 * launchSleepScreen at once; otherwise it registers mKidsPhoneStateListener, which launches on
 * return to idle and then unregisters itself. launchSleepScreen does nothing unless the mode check
 * passes, no sleep screen or lock screen is already up, and the timer for today's weekday or
 * weekend setting is enabled with no time left.
 */
package com.sec.kidsplat.parentalcontrol.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

public class SleepScreenService extends Service {
    static final String TAG = SleepScreenService.class.getSimpleName();

    /**
     * One-shot listener, registered only while a call is active when the service starts.
     */
    PhoneStateListener mKidsPhoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Only the idle state counts as the end of a call; ringing or off-hook changes are
            // ignored.
            if (state == TelephonyManager.CALL_STATE_IDLE && telephonyManager != null) {
                KidsLog.d(TAG, "Call has ended, launching the sleep screen...");
                launchSleepScreen(getApplicationContext());
                // Unregistering after the first idle keeps later calls from relaunching the sleep
                // screen.
                telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            }
        }
    };

    public void launchSleepScreen(Context context) {
        if (KidsModeUtilities.isTorveRelMode(context)) {
            // Registering a null receiver registers nothing and returns the last sticky broadcast
            // for that action. If none was ever sent, the result is null and the sleep screen is
            // treated as not running.
            Intent sleepScreenState = context.registerReceiver(null, new IntentFilter(
                    "com.sec.kidsplat.parentalcontrol.intent.action.SLEEPSCREEN_STATE"));
            boolean isSleepscreenRunning = sleepScreenState != null
                    && sleepScreenState.getBooleanExtra("sleepscreen_state", false);
            if (isSleepscreenRunning || SettingsUtils.isLockScreenRunning(context)) {
                return;
            }
            KidsLog.d(TAG, "Launching sleep screen!");
            int remainingTime = PlayTimeManager.getInstance().getRemainingTime();
            boolean isPlayTimerEnable = !PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow());

            // For example, 0 minutes left with the timer enabled starts the activity. With 5
            // minutes left, or with the timer disabled for today, nothing happens.
            if (remainingTime <= 0 && isPlayTimerEnable) {
                SettingsUtils.startSleepscreenActivity(context);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Runs on the shared thread pool so that onStartCommand returns immediately.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                KidsLog.d(TAG, "Starting sleep screen service...");
                // A null intent, or one without a true from_broadcast, only logs and launches
                // nothing.
                if (intent != null) {
                    boolean fromBroadcast = intent.getBooleanExtra("from_broadcast", false);
                    if (fromBroadcast) {
                        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        if (mgr.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                            KidsLog.d(TAG, "Not in call, launching the sleep screen...");
                            launchSleepScreen(getApplicationContext());
                        } else {
                            KidsLog.d(TAG, "It's in call, registering a listener to wait for the end of the call");
                            mgr.listen(mKidsPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                        }
                    }
                }
                KidsLog.d(TAG, "Sleep screen service started!");
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

        // Not restarted after being killed, and the intent is not redelivered.
        return START_NOT_STICKY;
    }

}
