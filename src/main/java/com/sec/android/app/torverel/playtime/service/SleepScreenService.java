/*
 * Decides, off the main thread, whether to put up the sleep screen, running as a foreground
 * service while it decides. Each start command hands its intent to a background task. If no call
 * is in progress, the task launches at once. Otherwise it registers the call-state listener, which
 * launches once the call ends and then unregisters itself. launchSleepScreen is the one place the
 * service stops, and it starts the sleep screen activity only when play time has run out.
 */
package com.sec.android.app.torverel.playtime.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.telephony.PhoneStateListener;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IndicatorManager;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.common.utils.TelephonyUtils;
import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;

public class SleepScreenService extends Service {
    private static final String TAG = SleepScreenService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes to the foreground first, with the shared indicator notification, so the service is
        // kept running while the task or the call wait is pending.
        startForeground(536374, IndicatorManager.getInstance().getNotification(this));
        // A new task is created for every start command and runs on the shared pool, so repeated
        // starts each repeat the check.
        new SleepScreenTask(this, intent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

        // Not sticky: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    private static class SleepScreenTask extends AsyncTask<Void, Void, Void> {
        /**
         * Weak, so a queued task does not keep a destroyed service reachable; a cleared reference
         * only logs.
         */
        private final WeakReference<SleepScreenService> mServiceRef;
        private final Intent mIntent;

        SleepScreenTask(SleepScreenService service, Intent intent) {
            mServiceRef = new WeakReference<>(service);
            mIntent = intent;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SleepScreenService service = mServiceRef.get();
            if (service == null) {
                KidsLog.d(TAG, "sleep screen service is null");
            } else {
                // A null intent skips both the immediate launch and the call wait.
                if (mIntent != null) {
                    if (!TelephonyUtils.getInstance().isUserInCallState()) {
                        KidsLog.d(TAG, "Not in call, launching the sleep screen...");
                        service.launchSleepScreen(service.getApplicationContext());
                    } else {
                        KidsLog.d(TAG, "It's in call, registering a listener to wait for the end of the call");
                        // The service is not stopped here; it stays in the foreground until the
                        // listener sees the call end and calls launchSleepScreen.
                        TelephonyUtils.getInstance().setPhoneStateListener(service.mKidsPhoneStateListener,
                                PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
                KidsLog.d(TAG, "Sleep screen service started!");
            }

            return null;
        }
    }

    private final PhoneStateListener mKidsPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // The reported state is ignored and the in-call check is redone, so a change after
            // which the user still counts as in a call keeps waiting.
            if (!TelephonyUtils.getInstance().isUserInCallState()) {
                KidsLog.d(TAG, "Call has ended, launching the sleep screen...");
                launchSleepScreen(getApplicationContext());
                // Unregistering after the launch makes this a one-shot wait; later call changes do
                // not launch again.
                TelephonyUtils.getInstance().setPhoneStateListener(this, PhoneStateListener.LISTEN_NONE);
            }
        }
    };

    /**
     * The service stops in every case, even if time remains. Nothing is launched unless kids mode
     * is on, the sleep screen is not already shown and the lock screen is not running.
     */
    private void launchSleepScreen(Context context) {
        // Stopping before the checks means the service ends even when a check fails or the
        // activity does not start.
        stopSelf();
        if (SamsungKidsUtils.getIsSamsungKidsMode(context) &&
                (!StateManager.getInstance().getIsSleepScreenMode()) &&
                (!ActivityManagerUtils.getInstance().isLockScreenRunning())) {
            KidsLog.d(TAG, "Launching sleep screen!");

            // With play time left, nothing beyond the stop happens.
            if (PlayTimeManager.getInstance().hasNoRemainingTime()) {
                Intent intentToCloseSamsungKidsPinScreen =
                        new Intent("com.sec.android.app.torverel.action_ACTION_CLOSE_PIN_SCREEN");
                // The PIN screen is asked to close through an in-process broadcast, sent before
                // the sleep screen activity is started.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentToCloseSamsungKidsPinScreen);
                ContextUtils.safeStartActivity(context, IntentUtils.getIntentForSleepScreen());
            }
        }
    }
}
