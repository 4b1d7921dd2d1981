/*
 * Pairs a notification's key with its number, with a floor of 1, so a notification whose number is
 * 0 or negative counts as one, while a number of 5 stays 5.
 */
package com.sec.android.app.torverel.apps.ui.notification;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

public class NotificationKeyData {
    public final String notificationKey;
    public final int count;

    private NotificationKeyData(String notificationKey, int count) {
        this.notificationKey = notificationKey;
        this.count = Math.max(1, count);
    }

    public static NotificationKeyData fromNotification(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        return new NotificationKeyData(sbn.getKey(), notification.number);
    }
}
