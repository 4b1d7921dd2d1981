package com.sec.android.app.torverel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.AppsItemViewTest;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.notification.ui.BadgeTextView;
import config.options.AppInfo2;
import kids.notification.NotificationStats;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class NotificationListenerTest extends ProgramTest {

    /** An allowed app posts a notification while the home runs: the home counts it and shows the count on the app's tile. */
    @Test
    public void postedNotificationOfAnAllowedAppShowsItsCountOnTheTile() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        AppsActivity home = SetUpDevice.homeShowingPaint(application, "org.example.paint.MainActivity", 0);
        // The home binds the listener on a background thread.
        for (int i = 0; i < 200 && NotificationListener.Companion.getListener() == null; i++) {
            Thread.sleep(25);
        }
        assertNotNull(NotificationListener.Companion.getListener());

        // The home's pages are laid out in the next frames; the app's tile shows no count yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BadgeTextView badge = AppsItemViewTest.find(home.getWindow().getDecorView(), "org.example.paint").getBadgeText();
        assertEquals(View.GONE, badge.getVisibility());

        // The system binds the listener; the app's notifications may show badges.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();
        ReflectionHelpers.setField(listener.getRanking(), "mShowBadge", true);
        Notification notification = new Notification.Builder(application, "messages")
                .setContentTitle("New picture").setNumber(3).build();
        listener.onNotificationPosted(new StatusBarNotification("org.example.paint", "org.example.paint", 1, "pictures",
                10123, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));

        assertEquals(3, NotificationStats.Companion.getNotificationCount("org.example.paint"));
        for (int i = 0; i < 100 && !"3".contentEquals(badge.getText()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
