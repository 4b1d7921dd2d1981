/*
 * Forwards NotificationListener events into the BadgeCache singleton. The constructor gives the
 * cache the apps listener used for refreshes. enableNotificationReceiver installs this object as
 * the listener's static callback and asks the system to bind the service for the current user;
 * disableNotificationReceiver asks it to unbind. Posted and removed events pass the package, tag
 * and count on, and a full refresh rebuilds the cache's per-package notification counts.
 */
package com.sec.android.app.torverel.apps.ui.notification;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;

import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.garririo.utils.KidsLog;

import java.util.List;
import com.samsung.android.compat.SemSystem;

public class AppsNotificationManager implements NotificationListener.NotificationsChangedListener {
    private static final String TAG = AppsNotificationManager.class.getSimpleName();

    public AppsNotificationManager(IAppsListener listener) {
        BadgeCache.getInstance().setListener(listener);
    }

    public void disableNotificationReceiver(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // Failures, including NoSuchMethodError where the SemSystem call is absent, are logged
            // and swallowed.
            SemSystem.semUnBindNotificationListener(notificationManager,
                    new ComponentName(context, NotificationListener.class), SemSystem.semGetMyUserId());
            KidsLog.i(TAG, "disableNotificationReceiver");
        } catch (NoSuchMethodError | Exception e) {
            KidsLog.w(TAG, "disableNotificationReceiver. " + e.getMessage());
        }
    }

    public void enableNotificationReceiver(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // The callback is set before binding so the full refresh sent from onListenerConnected
            // reaches this instance.
            NotificationListener.setNotificationsChangedListener(this);
            SemSystem.semBindNotificationListener(notificationManager,
                    new ComponentName(context, NotificationListener.class), SemSystem.semGetMyUserId());
            KidsLog.i(TAG, "enableNotificationReceiver");
        } catch (NoSuchMethodError | Exception e){
            KidsLog.w(TAG, "enableNotificationReceiver. " + e.getMessage());
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, NotificationKeyData notificationKeyData) {
        // The cache ignores null tags and packages not allowed by SandBoxManager; for the others
        // the count replaces the tag's stored value.
        BadgeCache.getInstance().onNotificationPosted(sbn.getPackageName(), sbn.getTag(), notificationKeyData.count);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, NotificationKeyData notificationKeyData) {
        // The cache subtracts the count from the tag's stored value, and only for a package and
        // tag it already holds.
        BadgeCache.getInstance().onNotificationRemoved(sbn.getPackageName(), sbn.getTag(), notificationKeyData.count);
    }

    @Override
    public void onNotificationFullRefresh(List<StatusBarNotification> activeNotifications) {
        // An empty list returns before the cache is touched, so the previous counts are left in
        // place.
        if (activeNotifications == null || activeNotifications.isEmpty()) {
            KidsLog.w(TAG, "onNotificationFullRefresh activeNotifications is null or empty");
            return;
        }

        KidsLog.i(TAG, "onNotificationFullRefresh activeNotifications : " + activeNotifications);
        BadgeCache.getInstance().updateNotificationCounts(activeNotifications);
    }
}
