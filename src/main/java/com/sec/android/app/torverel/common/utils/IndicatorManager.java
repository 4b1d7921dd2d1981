/*
 * Singleton that builds and posts the app's ongoing notification on the "kids_home" channel. The
 * holder class creates the instance on the first getInstance call; AndroidDevice's context must be
 * set by then, or construction throws. getNotification creates the channel when it is missing.
 * deleteNotificationAll cancels the app's notifications and removes the channel, so later calls
 * recreate it.
 */
package com.sec.android.app.torverel.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

public class IndicatorManager {
    private static final String TAG = "IndicatorManager";

    private NotificationManager mManager = null;

    private IndicatorManager() {
        Context context = AndroidDevice.getInstance().getContext();

        if (context == null) {
            throw new ExceptionInInitializerError("IndicatorManager not initiated!");
        }

        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static class InstanceHolder {
        private static final IndicatorManager sInstance = new IndicatorManager();
    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(26)
    private void createChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        KidsLog.i(TAG, "createNotificationChannel");

        NotificationChannel channel = new NotificationChannel("kids_home",
                OperatorUtils.getJapanStringIfNeeded(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW);

        channel.setShowBadge(false);
        mManager.createNotificationChannel(channel);
    }

    public static IndicatorManager getInstance() {
        return IndicatorManager.InstanceHolder.sInstance;
    }

    public void deleteNotificationAll() {
        if (mManager != null) {
            mManager.cancelAll();

            if (mManager.getNotificationChannel("kids_home") != null) {
                KidsLog.i(TAG, "deleteNotificationChannel");
                mManager.deleteNotificationChannel("kids_home");
            }
        }
    }

    public Notification getNotification(Context context) {
        // Recreates the channel after deleteNotificationAll has removed it.
        if (mManager.getNotificationChannel("kids_home") == null) {
            createChannels(context);
        }

        // Auto-cancel is off, so tapping opens the intent from IntentUtils but leaves the
        // notification in place.
        return new Notification.Builder(context, "kids_home")
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.statusbar_ic_torverel)
                .setContentTitle(OperatorUtils.getJapanStringIfNeeded(R.string.app_name))
                .setContentText(context.getString(R.string.enabled))
                .setContentIntent(IntentUtils.getPendingIntentForAOD(context))
                .build();
    }

    public void notifyNotification() {
        // A fixed id means repeated calls replace the same notification rather than adding new
        // ones.
        mManager.notify(536373, getNotification(AndroidDevice.getInstance().getContext()));
    }
}
