/*
 * Foreground service that turns incoming intent actions into message codes and runs the matching
 * consistency work on its own handler thread. onCreate starts the thread and builds the checker.
 * onDestroy stops the checker, clears the field and quits the looper. The handler reads the
 * volatile checker field once per message, so messages handled after destroy are dropped. When the
 * q_os_migration preference is set, a start request first runs CreationFileMover and starts the
 * checker from its callback.
 */
package com.sec.android.app.torverel.parentalcontrol.consistency;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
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
    private static final int MSG_START_CONTACT_SYNC = 5;
    private final HandlerThread mThread = new HandlerThread(TAG);
    /**
     * Written on the main thread in onCreate and onDestroy and read on the handler thread, hence
     * volatile.
     */
    private volatile ConsistencyChecker mConsistencyChecker;

    private volatile ServiceHandler mServiceHandler;
    private volatile Looper mServiceLooper;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThread.start();
        mServiceLooper = mThread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        if (mConsistencyChecker == null) {
            mConsistencyChecker = new ConsistencyChecker();
        }
    }

    @Override
    public void onDestroy() {
        IndicatorManager.getInstance().deleteNotificationAll();

        if (mConsistencyChecker != null) {
            // Stop comes before clearing the field, so the observer is unregistered and a start
            // still pending on the handler thread registers nothing.
            mConsistencyChecker.stop();
            mConsistencyChecker = null;
        }

        // Quitting ends the loop without handling messages still queued.
        if (mServiceLooper != null) {
            mServiceLooper.quit();
        }

        if (mThread != null) {
            mThread.quit();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, before the null intent check and before the early return
        // for a mounted volume.
        startForeground(536373, IndicatorManager.getInstance().getNotification(this));
        if (intent != null) {
            // The action maps first to a type and then to a message code. An unknown action leaves
            // type at -1 and the code at 0, which the handler ignores through its default case.
            int type = -1;
            String action = intent.getAction();
            switch (action) {
                case "com.sec.android.app.torverel.START_CONSISTENCY_SERVICE":
                    type = 0;
                    break;
                case "com.sec.android.app.torverel.START_MEDIA_SIDELOAD":
                    type = 1;
                    break;
                case "com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED":
                    type = 2;
                    break;
                case "com.sec.android.app.torverel.SIM_REMOVED":
                    type = 4;
                    break;
                case "com.sec.android.app.torverel.START_CONTACT_PROVIDER_SYNC":
                    type = 3;
                    break;
                default:
                    break;
            }

            int messageType = 0;
            switch (type) {
                case 0:
                    messageType = PreferencesHelper.getBooleanPrefs(this, "q_os_migration") ? MSG_START_Q_OS_MIGRATION : MSG_START_SERVICE;
                    break;
                case 1:
                    messageType = MSG_START_SIDELOAD;
                    break;
                case 2:
                    // A missing extra counts as mounted. Only an unmount sends work, and that work
                    // runs the checker with SD-card removal.
                    if (intent.getBooleanExtra("is_mounted", true)) {
                        return START_NOT_STICKY;
                    }

                    messageType = MSG_VOLUME_UNMOUNTED;
                    break;
                case 3:
                // A SIM removal (type 4) runs the same contact sync as a provider sync (type 3).
                case 4:
                    messageType = MSG_START_CONTACT_SYNC;
                    break;
            }

            Message msg = mServiceHandler.obtainMessage();
            msg.what = messageType;
            msg.obj = intent.getExtras();
            mServiceHandler.sendMessage(msg);
        }

        // Asks the system to restart the service with the last intent redelivered if the process
        // is killed.
        return START_REDELIVER_INTENT;
    }

    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Local copy, so onDestroy clearing the field mid-message cannot cause a null
            // dereference.
            final ConsistencyChecker checker = mConsistencyChecker;
            if (checker == null) {
                return;
            }

            KidsLog.i(TAG, "handleMessage" + msg);
            switch (msg.what) {
                case MSG_START_SERVICE:
                    checker.start();
                    checker.run();
                    break;
                case MSG_START_SIDELOAD:
                    checker.runForSideload();
                    break;
                case MSG_VOLUME_UNMOUNTED:
                    checker.run(true);
                    break;
                case MSG_START_Q_OS_MIGRATION:
                    CreationFileMover.run(() -> {
                        // Reads the field again when the callback fires, since the service may
                        // have been destroyed by then.
                        final ConsistencyChecker current = mConsistencyChecker;
                        if (current == null) {
                            return;
                        }
                        current.start();
                        current.run();
                    });
                    break;
                case MSG_START_CONTACT_SYNC:
                    checker.runForContact();
                    break;
                default:
                    break;
            }
        }
    }

}
