/*
 * Pairs a status-bar notification's key with its count, taken from Notification.number.
 */
package com.sec.android.app.torverel.apps.model.db;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

public class NotificationKeyData {

    public int count;
    public final String notificationKey;

    public static NotificationKeyData fromNotification(StatusBarNotification notification) {
        Notification baseNotification = notification.getNotification();
        return new NotificationKeyData(notification.getKey(), baseNotification.number);
    }

    private NotificationKeyData(String key, int count) {
        notificationKey = key;
        // The count is at least 1, so an unset number of 0 becomes 1.
        this.count = Math.max(1, count);
    }
}
