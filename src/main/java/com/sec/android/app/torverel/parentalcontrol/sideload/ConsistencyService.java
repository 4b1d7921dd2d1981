/*
 * Keeps a foreground service that runs consistency checks one at a time on its own HandlerThread.
 * onStartCommand maps each intent action to a message code and queues it, and the handler runs
 * that code against the single ConsistencyChecker created in onCreate. onDestroy stops and clears
 * the checker before quitting the looper, and the handler code reads the field once and gives up
 * on null. When the migration preference is set, start-up first runs CreationFileMover and starts
 * the checker from its completion callback.
 */
package com.sec.android.app.torverel.parentalcontrol.sideload;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.sec.android.app.torverel.common.utils.IndicatorManager;
import com.sec.android.app.torverel.smartswitch.CreationFileMover;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.utils.KidsLog;

public class ConsistencyService extends Service {
    private static final String TAG = ConsistencyService.class.getSimpleName();
    private static final int MSG_START_SERVICE = 1;
    private static final int MSG_START_SIDELOAD = 2;
    private static final int MSG_VOLUME_UNMOUNTED = 3;
    private static final int MSG_START_Q_OS_MIGRATION = 4;
    /**
     * Volatile because these fields are written on the main thread in onCreate and onDestroy and
     * read on the handler thread.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private volatile ConsistencyChecker mConsistencyChecker;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        // The checker is created once per service instance and reused for every queued command.
        if (mConsistencyChecker == null) {
            mConsistencyChecker = new ConsistencyChecker();
        }

        // The service runs in the foreground with the indicator notification, and onDestroy
        // deletes all indicator notifications.
        startForeground(536373,
                IndicatorManager.getInstance().getNotification(ConsistencyService.this));
    }

    @Override
    public void onDestroy() {
        IndicatorManager.getInstance().deleteNotificationAll();
        if (mConsistencyChecker != null) {
            mConsistencyChecker.stop();
            mConsistencyChecker = null;
        }

        if (mServiceLooper != null) {
            mServiceLooper.quit();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // An unrecognised action keeps code 0, which matches no case in the handler, so its
            // message is dropped.
            int message = 0;

            if ("com.sec.android.app.torverel.START_CONSISTENCY_SERVICE".equals(action)) {
                if (PreferencesHelper.getBooleanPrefs(this, "q_os_migration")) {
                    KidsLog.d(TAG, "q_os_migration is needed");
                    message = MSG_START_Q_OS_MIGRATION;
                } else {
                    KidsLog.d(TAG, "q_os_migration is not needed");
                    message = MSG_START_SERVICE;
                }
            } else if ("com.sec.android.app.torverel.START_MEDIA_SIDELOAD".equals(action)) {
                message = MSG_START_SIDELOAD;
            } else if ("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED".equals(action)) {
                // A missing extra counts as mounted, so that intent queues nothing.
                final boolean mounted = intent.getBooleanExtra("is_mounted", true);
                // A mount event returns START_NOT_STICKY without queuing; every other path returns
                // START_REDELIVER_INTENT, so the system redelivers the last intent if the process
                // is killed.
                if (mounted) return START_NOT_STICKY;
                message = MSG_VOLUME_UNMOUNTED;
            }

            Message msg = mServiceHandler.obtainMessage();
            msg.what = message;
            msg.obj = intent.getExtras();
            mServiceHandler.sendMessage(msg);
        }
        return Service.START_REDELIVER_INTENT;
    }

    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            KidsLog.d(TAG, "handleMessage" + msg);
            // After onDestroy clears the checker, messages still pending are ignored.
            final ConsistencyChecker checker = mConsistencyChecker;
            if (checker == null) return;

            switch (msg.what) {
                // A normal start registers the observer, then runs a full pass that includes the
                // creation check.
                case MSG_START_SERVICE:
                    checker.start();
                    checker.run();
                    break;
                case MSG_START_SIDELOAD:
                    // Sideload checks albums and media without a MediaStore scan.
                    checker.runForSideload();
                    break;
                case MSG_VOLUME_UNMOUNTED:
                    // An unmount runs a coalesced pass, which skips the creation check.
                    checker.run(true);
                    break;
                case MSG_START_Q_OS_MIGRATION:
                    CreationFileMover.run(() -> {
                        // after migration is finished, start consistency checker
                        KidsLog.d(TAG, "Q OS migration is finished. So run ConsistencyChecker");
                        // The migration can finish after onDestroy has cleared the field, so it is
                        // read again here rather than using the earlier checker.
                        final ConsistencyChecker current = mConsistencyChecker;
                        if (current == null) return;
                        current.start();
                        current.run();
                    });
                    break;
            }
        }
    }
}
