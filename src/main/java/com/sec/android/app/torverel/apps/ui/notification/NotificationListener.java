/*
 * A notification listener service that filters status bar notifications and forwards them to one
 * static callback. On connect it sends the filtered active list as a full refresh. Posted
 * notifications pass through shouldBeFilteredOut first, while removals are forwarded unfiltered.
 * Disconnect clears the callback, so no events are delivered until setNotificationsChangedListener
 * is called again.
 */
package com.sec.android.app.torverel.apps.ui.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@SuppressLint("Registered")
public class NotificationListener extends NotificationListenerService {
    private static final String TAG = NotificationListener.class.getSimpleName();

    /**
     * The field is static so the service instance that the system creates can reach the callback
     * set by app code; only one callback is kept, and the last one set wins.
     */
    private static NotificationsChangedListener sNotificationsChangedListener;

    /**
     * One Ranking object is reused and filled in place for each check instead of being allocated
     * per notification.
     */
    private Ranking mTempRanking = new Ranking();

    public interface NotificationsChangedListener {
        void onNotificationPosted(StatusBarNotification sbn, NotificationKeyData notificationKeyData);
        void onNotificationRemoved(StatusBarNotification sbn, NotificationKeyData notificationKeyData);
        void onNotificationFullRefresh(List<StatusBarNotification> activeNotifications);
    }

    private static void removeNotificationsChangedListener() {
        sNotificationsChangedListener = null;
    }

    public static void setNotificationsChangedListener(@NonNull NotificationsChangedListener listener) {
        Preconditions.checkNotNull(listener, "NotificationsChangedListener can not be null");
        sNotificationsChangedListener = listener;
    }

    /**
     * Validates the state of statusBarNotification.
     * If this returns true, the notification will be filtered out.
     *
     * 1. Badge can't be shown
     * 2. Ongoing notification in the miscellaneous channel
     * 3. Group Header
     * 4. Missing title and text
     *
     * @param sbn statusBarNotification
     * @return true if the notification is filtered out, or false
     */
    private boolean shouldBeFilteredOut(StatusBarNotification sbn) {
        // Fills mTempRanking with the current ranking for this notification key before its badge
        // and channel fields are read.
        getCurrentRanking().getRanking(sbn.getKey(), mTempRanking);
        if (!mTempRanking.canShowBadge()) {
            KidsLog.i(TAG, "shouldBeFilteredOut - canShowBadge() : false");
            return true;
        }

        Notification notification = sbn.getNotification();
        // Ongoing notifications are dropped only on the miscellaneous channel; ongoing ones on
        // other channels still count.
        if (mTempRanking.getChannel() != null && "miscellaneous".equals(mTempRanking.getChannel().getId())) {
            if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                KidsLog.i(TAG, "shouldBeFilteredOut - is onGoing");
                return true;
            }
        }

        // Group summaries are excluded, so a group is counted through its children and not once
        // more through its header.
        boolean isGroupHeader = (notification.flags & Notification.FLAG_GROUP_SUMMARY) !=0;
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        // Only a notification with both title and text empty is dropped; either one alone keeps
        // it.
        boolean missingTitleAndText = TextUtils.isEmpty(title) && TextUtils.isEmpty(text);

        boolean isVerboseLogged = isGroupHeader || missingTitleAndText;
        if (isVerboseLogged) {
            KidsLog.i(TAG, "shouldBeFilteredOut"
                    + " - isGroupHeader : " + isGroupHeader
                    + ", missingTitleAndText : " + missingTitleAndText);
        }
        return isGroupHeader || missingTitleAndText;
    }

    private List<StatusBarNotification> filterNotifications(StatusBarNotification[] notifications) {
        // A null array becomes an empty list, which AppsNotificationManager treats as nothing to
        // refresh.
        return notifications == null
                ? new ArrayList<>()
                : Arrays.stream(notifications)
                .filter(sbn -> !shouldBeFilteredOut(sbn))
                .collect(Collectors.toList());
    }

    /**
     * Force to refresh the torverel badge.
     */
    public void forceToRefreshNotifications() {
        if (sNotificationsChangedListener != null) {
            List<StatusBarNotification> filteredNotifications = filterNotifications(getActiveNotifications());
            sNotificationsChangedListener.onNotificationFullRefresh(filteredNotifications);
        }
    }

    @Override
    public void onListenerConnected() {
        KidsLog.i(TAG, "onListenerConnected()");
        super.onListenerConnected();
        // The full refresh runs only if a callback is already set; otherwise the connect brings no
        // initial counts.
        forceToRefreshNotifications();
    }

    @Override
    public void onListenerDisconnected() {
        KidsLog.i(TAG, "onListenerDisconnected()");
        // The callback is cleared before the superclass handles the disconnect.
        removeNotificationsChangedListener();
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        KidsLog.i(TAG, "onNotificationPosted : " + sbn);
        super.onNotificationPosted(sbn);

        // Filtered notifications are dropped here and never reach the callback.
        if (shouldBeFilteredOut(sbn)) {
            return;
        }

        if (sNotificationsChangedListener != null) {
            sNotificationsChangedListener.onNotificationPosted(
                    sbn, NotificationKeyData.fromNotification(sbn));
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        KidsLog.i(TAG, "onNotificationRemoved : " + sbn);
        super.onNotificationRemoved(sbn);

        // Removals skip the filter; BadgeCache ignores those for packages and tags it does not
        // hold.
        if (sNotificationsChangedListener != null) {
            sNotificationsChangedListener.onNotificationRemoved(
                    sbn, NotificationKeyData.fromNotification(sbn));
        }
    }
}
