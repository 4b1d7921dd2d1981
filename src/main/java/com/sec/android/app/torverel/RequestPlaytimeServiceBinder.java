/*
 * Binds to a play-timer service through one shared instance and, once connected, sends it a single
 * remaining-time request over a Messenger. Before each bind it reads a start time saved before
 * shutdown and resets the daily play time when that value lacks today's date. bindService first
 * calls unbindService, and the mIsBound flag lets unbindService act only after a bind that
 * reported success.
 */
package com.sec.android.app.torverel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.garririo.utils.KidsLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class RequestPlaytimeServiceBinder {
    static final String TAG = RequestPlaytimeServiceBinder.class.getSimpleName();
    private static final String PLAY_TIME_SERVICE
            = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIMER";

    private static final String FROM_KIDS_HOME = "FROM_HOME";
    private static final int WHAT_GET_REMAINING_TIME = 1;

    /**
     * Created on the first getInstance call; the private constructor keeps callers from making
     * others.
     */
    private static RequestPlaytimeServiceBinder mInstance = null;
    /**
     * Holds the result of Context.bindService and is cleared after a successful unbind, so
     * unbindService never releases a connection that was not made.
     */
    private boolean mIsBound;
    /**
     * Null until the service connects and again after it disconnects.
     */
    Messenger mPlaytimeServiceMessenger;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            mPlaytimeServiceMessenger = new Messenger(iBinder);
            // Requests the remaining time, with both int arguments set to zero.
            Message msg = Message.obtain(null, WHAT_GET_REMAINING_TIME, 0, 0);
            try {
                mPlaytimeServiceMessenger.send(msg);
            } catch (RemoteException e) {
                KidsLog.d(TAG, e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mPlaytimeServiceMessenger = null;
        }
    };

    private RequestPlaytimeServiceBinder() {}

    public static RequestPlaytimeServiceBinder getInstance() {
        if (mInstance == null) {
            mInstance = new RequestPlaytimeServiceBinder();
        }
        return mInstance;
    }

    /**
     * Bind the play timer service.
     * We will get android.os.Messenger to communicate with the service.
     *
     * @param context Context to be used.
     */
    public void bindService(Context context) {
        // Releasing any earlier binding first keeps the same ServiceConnection from being bound
        // twice.
        unbindService(context);

        try {
            // A start time saved before shutdown from another day means the
            // daily play time has to be reset.
            SharedPreferences preferences = context.getSharedPreferences(
                    "com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES",
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                String startTimeBeforeShutdown
                        = preferences.getString("start_time_before_shutdown",
                        null);
                if (!TextUtils.isEmpty(startTimeBeforeShutdown)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // The key is removed before the date check, so each saved value can trigger at
                    // most one reset.
                    editor.remove("start_time_before_shutdown");
                    editor.apply();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());

                    String today = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.getDefault()).format(calendar.getTime());

                    // This is a substring test: a saved value containing today's yyyy-MM-dd text
                    // anywhere counts as today, and any other value resets play time.
                    if (!startTimeBeforeShutdown.contains(today)) {
                        PlayTimeManager.getInstance().resetDailyPlayTime();
                    }
                }
            }

            Intent intent = new Intent(PLAY_TIME_SERVICE);
            intent.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.service.PlaytimerService");
            // Adds a true boolean extra under the FROM_HOME key for the service to read.
            intent.putExtra(FROM_KIDS_HOME, true);
            // BIND_AUTO_CREATE starts the service if needed, and a false return keeps mIsBound
            // false.
            mIsBound = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Unbind the play timer service.
     *
     * @param context Context to be used.
     */
    public void unbindService(Context context) {
        if (mIsBound) {
            try {
                context.unbindService(conn);
                // Cleared only after unbinding succeeds; if the call throws, the flag stays set.
                mIsBound = false;
            } catch (Exception e) {
                KidsLog.d(TAG, e.getMessage());
            }
        }
    }
}
