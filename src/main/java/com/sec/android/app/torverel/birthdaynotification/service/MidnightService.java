/*
 * Polls every two seconds until a package containing "torverel" is the top task, then hands off to
 * CheckBirthdayService and stops itself. Each check either releases the handler and starts the
 * birthday service, or posts another check on the same Handler. Every onStartCommand with a null
 * intent or the check action starts such a chain.
 */
package com.sec.android.app.torverel.birthdaynotification.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.sec.garririo.utils.KidsLog;

/**
 * Waits until kids home is on top, then starts the CheckBirthdayService.
 */

public class MidnightService extends Service {

    private static final String ACTION_CHECK_TOP_ACTIVITY =
            "com.sec.android.app.torverel.birthdaynotification.ACTION_CHECK_TOP_ACTIVITY";

    final static String TAG = MidnightService.class.getSimpleName();

    /**
     * Delay in milliseconds between two top-task checks.
     */
    private static final int DELAY_CHECK_TASKS = 2000;

    private Handler mHandle = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        KidsLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KidsLog.d(TAG, "onStartCommand");
        // Any other action starts no polling; the service just stays started.
        if (intent == null || ACTION_CHECK_TOP_ACTIVITY.equalsIgnoreCase(intent.getAction())) {
            checkTopActivity();
        }

        // A null intent (sticky restart) resumes the check and returns the default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    final void checkTopActivity() {
        // Kid home is running, should release all resources and stop the service
        if (CheckBirthdayService.isTorveRelRunning(getApplicationContext())) {
            releaseResources();
        } else {
            scheduleNewTopActivityCheck();
        }
    }

    private void releaseResources() {
        KidsLog.d(TAG, "releaseResources");
        if (mHandle != null) {
            // Drops any pending check so none runs after the service stops.
            mHandle.removeCallbacksAndMessages(null);
            mHandle = null;
        }
        startService(new Intent(MidnightService.this, CheckBirthdayService.class));

        stopSelf();
    }

    private void scheduleNewTopActivityCheck() {
        KidsLog.d(TAG, "scheduleNewTopActivityCheck");
        // Recreates the handler if releaseResources cleared it earlier.
        if (mHandle == null) {
            mHandle = new Handler();
        }
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                KidsLog.d(TAG, "run");
                checkTopActivity();
            }
        }, DELAY_CHECK_TASKS);
    }

}
