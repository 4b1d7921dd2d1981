/*
 * A notification listener service that forwards posted notifications, removed notifications and
 * full snapshots to one static NotificationsChangedListener. The constructor stores the latest
 * instance in a static field, so the static setNotificationsChangedListener can refresh right
 * away, and it accepts a listener only when KidsModeUtilities.isOorLater() is true. sIsConnected
 * follows the connect and disconnect callbacks. A full refresh sends an empty list while
 * disconnected and null when getActiveNotifications returns null. Posted notifications must pass
 * shouldBeFilteredOut first, while removals are forwarded without that check.
 */
package com.sec.android.app.torverel.apps.model.db;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NotificationListener extends NotificationListenerService {

    private static final String TAG = "NotificationListener";
    /**
     * Holds the most recently constructed service and is not cleared anywhere in this class.
     */
    private static NotificationListener sNotificationListenerInstance = null;
    private static NotificationsChangedListener sNotificationsChangedListener;
    /**
     * Checked before getActiveNotifications, which is called only while this is true.
     */
    private static boolean sIsConnected;

    /**
     * One Ranking object, refilled by getRanking on each call to shouldBeFilteredOut.
     */
    private NotificationListenerService.Ranking mTempRanking = new NotificationListenerService.Ranking();

    public NotificationListener() {
        sNotificationListenerInstance = this;
        KidsLog.d(TAG, "NotificationListener() sNotificationListenerInstance : " + sNotificationListenerInstance);
    }

    /**
     * Copies the array into a list in the same order without dropping anything, and returns null
     * for a null array.
     */
    private List filterNotifications(StatusBarNotification[] notifications) {
        List list = null;
        if (notifications == null) {
            KidsLog.d(TAG, "notifications is null");
        } else {
            list = new ArrayList(notifications.length);

            for (int n = 0; n < notifications.length; n++) {
                list.add(notifications[n]);
            }
        }

        return list;
    }

    private void onNotificationFullRefresh() {
        // Starts empty, so while disconnected the listener receives an empty list rather than
        // null.
        List data = new ArrayList<>();

        if (sIsConnected) {
            StatusBarNotification[] activeNotifications = getActiveNotifications();
            data = filterNotifications(activeNotifications);
        }

        if (sNotificationsChangedListener != null) {
            sNotificationsChangedListener.onNotificationFullRefresh(data);
        }
    }


    public static void removeNotificationsChangedListener() {
        sNotificationsChangedListener = null;
    }
    /**
     * Below O the call does nothing, and whatever listener was set before stays.
     */
    public static void setNotificationsChangedListener(NotificationsChangedListener nl) {
        if (KidsModeUtilities.isOorLater()) {
            sNotificationsChangedListener = nl;
            if (sNotificationListenerInstance != null) {
                // Gives the new listener the current snapshot at once, if a service instance
                // exists.
                sNotificationListenerInstance.onNotificationFullRefresh();
            }
        }
    }

    @Override
    public void onListenerConnected() {
        Log.d(TAG, "onListenerConnected()");
        super.onListenerConnected();
        sIsConnected = true;
    }

    @Override
    public void onListenerDisconnected() {
        Log.d(TAG, "onListenerDisconnected()");
        super.onListenerDisconnected();
        sIsConnected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        Log.d(TAG, "onNotificationPosted : " + notification);
        super.onNotificationPosted(notification);
        // Notifications that are filtered out are never delivered to the listener.
        if (shouldBeFilteredOut(notification)) {
            return;
        }
        if (sNotificationsChangedListener != null) {
            sNotificationsChangedListener.onNotificationPosted(notification, NotificationKeyData.fromNotification(notification));
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        Log.d(TAG, "onNotificationRemoved : " + notification);
        super.onNotificationRemoved(notification);
        // There is no filter here, so the listener can receive removals for notifications it was
        // never sent.
        if (sNotificationsChangedListener != null) {
            sNotificationsChangedListener.onNotificationRemoved(notification, NotificationKeyData.fromNotification(notification));
        }
    }
    /**
     * Returns true when the ranking says no badge, the notification is ongoing, it is a group
     * summary, or it has neither title nor text. If the badge call fails through reflection, the
     * failure is logged and only the flag and text checks decide.
     */
    public boolean shouldBeFilteredOut(StatusBarNotification notification) {
        RankingMap currRanking = getCurrentRanking();
        String key = notification.getKey();
        // getRanking fills mTempRanking in place; its boolean result is not used.
        currRanking.getRanking(key, mTempRanking);

        // Ranking.canShowBadge() is called through reflection
        try {
            Method canShowBadge = mTempRanking.getClass().getMethod("canShowBadge");
            // canShowBadge is invoked once for this log line and again for the decision below.
            KidsLog.d(TAG, "shouldBeFilteredOut - canShowBadge() success. isShowBadge : " + (boolean) canShowBadge.invoke(mTempRanking));
            if (!(boolean) canShowBadge.invoke(mTempRanking)) {
                return true;
            }
        } catch (NoSuchMethodException e) {
            KidsLog.e(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            KidsLog.e(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            KidsLog.e(TAG, e.getMessage());
        }

        final Notification currentNotification = notification.getNotification();
        // Checks the ongoing flag bit in the notification flags.
        final boolean onGoing = (currentNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
        if (onGoing) {
            KidsLog.d(TAG, "shouldBeFilteredOut - is onGoing");
            return true;
        }
        final boolean isGroupHeader = (currentNotification.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
        CharSequence notificationTitle = currentNotification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence notificationText = currentNotification.extras.getCharSequence(Notification.EXTRA_TEXT);
        // TextUtils.isEmpty also returns true for null, so missing extras count as empty.
        final boolean missingTitleAndText = TextUtils.isEmpty(notificationTitle) && TextUtils.isEmpty(notificationText);
        KidsLog.d(TAG, "shouldBeFilteredOut - isGroupHeader : " + isGroupHeader + ", missingTitleAndText : " + missingTitleAndText);
        return isGroupHeader || missingTitleAndText;
    }

    /**
     * Receives snapshots, posts and removals. The snapshot list may be null when the system
     * returns no active-notifications array.
     */
    public interface NotificationsChangedListener {

        void onNotificationFullRefresh(List<StatusBarNotification> notifications);

        void onNotificationPosted(StatusBarNotification sbn, NotificationKeyData info);
        void onNotificationRemoved(StatusBarNotification notification, NotificationKeyData info);
    }

}
