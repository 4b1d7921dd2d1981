package com.sec.android.app.torverel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import config.options.AppInfo2;
import kids.notification.NotificationStats;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class NotificationListenerTest extends ProgramTest {

    /** An allowed app posts a notification while the home runs: the home counts it for the app's badge. */
    @Test
    public void postedNotificationOfAnAllowedAppIsCounted() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.homeShowingPaint(application, "org.example.paint.MainActivity", 3);
        // The home binds the listener on a background thread.
        for (int i = 0; i < 200 && NotificationListener.Companion.getListener() == null; i++) {
            Thread.sleep(25);
        }
        assertNotNull(NotificationListener.Companion.getListener());

        // The system binds the listener; the app's notifications may show badges.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();
        ReflectionHelpers.setField(listener.getRanking(), "mShowBadge", true);
        Notification notification = new Notification.Builder(application, "messages")
                .setContentTitle("New picture").setNumber(3).build();
        listener.onNotificationPosted(new StatusBarNotification("org.example.paint", "org.example.paint", 1, "pictures",
                10123, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));

        assertEquals(3, NotificationStats.Companion.getNotificationCount("org.example.paint"));
    }
}
