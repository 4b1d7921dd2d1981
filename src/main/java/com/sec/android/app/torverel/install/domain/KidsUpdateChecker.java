/*
 * Runs an update-check thread and waits for a message whose data carries event 16 to reach the
 * handler. On that event it stores a "need_to_update" string preference, true when the updatable
 * apps have a non-zero total size, and broadcasts a local PREF_CHANGE intent. The one-argument
 * constructor wires an UpdateHandler on the main looper back to this checker; the three-argument
 * one uses the handler and config it is given. stopUpdateChecker only has a thread to cancel after
 * startKidsUpdateChecker has run.
 */
package com.sec.android.app.torverel.install.domain;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.VisibleForTesting;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;

/**
 * The type Kids update checker.
 */
public class KidsUpdateChecker {
    private static final String TAG = KidsUpdateChecker.class.getSimpleName();

    private final Context mContext;
    private final Handler mHandler;
    private UpdateCheckThread mThread = null;
    private final StubAppConfig mConfig;

    /**
     * Instantiates a new Kids update checker.
     *
     * @param context the context
     */
    public KidsUpdateChecker(Context context) {
        this.mContext = context;
        this.mHandler = new UpdateHandler(Looper.getMainLooper(), this);
        this.mConfig = new StubAppConfig(mContext);
    }

    /**
     * With an injected handler, messages from the thread go wherever that handler sends them,
     * because only UpdateHandler calls the private handleMessage.
     */
    public KidsUpdateChecker(Context context, Handler handler, StubAppConfig config) {
        this.mContext = context;
        this.mHandler = handler;
        this.mConfig = config;
    }

    private void handleMessage(Message msg) {
        if (msg.getData().getInt("MESSAGE_EVENT") == 16) {
            setUpdatePref();
        }
    }

    @VisibleForTesting
    protected UpdateCheckThread createUpdateCheckThread() {
        return new UpdateCheckThread(mContext, mHandler, mConfig);
    }

    /**
     * Sets update pref.
     */
    public void setUpdatePref() {
        double sum = mConfig.getTotalSizeOfUpdatableApps();
        KidsLog.i(TAG, "setUpdatePref(). sum : " + sum);

        // The result is stored as text: a sum of 0.0 gives "false", while any other value, for
        // example 12.5, gives "true".
        PreferencesHelper.setStringPrefs(mContext, "need_to_update",
                (sum == 0d) ? Boolean.FALSE.toString() : Boolean.TRUE.toString());
        // send status to update checker preference.
        Intent intent = new Intent("android.intent.action.PREF_CHANGE");
        // LocalBroadcastManager delivers only within this process, so receivers must register with
        // the same manager.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Start kids update checker.
     */
    public void startKidsUpdateChecker() {
        mThread = createUpdateCheckThread();
        mThread.start();
    }

    /**
     * Stop update checker.
     */
    public void stopUpdateChecker() {
        // Does nothing when no thread is running. Clearing mThread lets a later start create a
        // fresh thread.
        if (mThread != null) {
            mThread.cancel();
            mThread.interrupt();
            mThread = null;
        }
    }

    private static class UpdateHandler extends Handler {
        /**
         * Held weakly so that a pending message does not keep the checker alive; messages that
         * arrive after it is collected are dropped.
         */
        private final WeakReference<KidsUpdateChecker> updateClass;

        private UpdateHandler(Looper looper, KidsUpdateChecker update) {
            super(looper);
            updateClass = new WeakReference<>(update);
        }

        @Override
        public void handleMessage(Message msg) {
            KidsUpdateChecker kidsUpdateChecker = updateClass.get();
            if (kidsUpdateChecker != null) {
                kidsUpdateChecker.handleMessage(msg);
            }
        }
    }

}
