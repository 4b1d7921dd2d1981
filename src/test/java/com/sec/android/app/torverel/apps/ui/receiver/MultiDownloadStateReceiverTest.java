package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.kidsmode.util.KidsModeUtils;
import com.sec.android.app.torverel.ProgramTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MultiDownloadStateReceiverTest extends ProgramTest {

    /** A kids app finished installing from the store: the update notice is cleared and withdrawn. */
    @Test
    public void installedKidsAppClearsTheUpdateNotice() {
        Application application = RuntimeEnvironment.getApplication();
        KidsModeUtils.setNeedToUpdatePref(application, 2.0);
        NotificationManager notifications = application.getSystemService(NotificationManager.class);
        notifications.createNotificationChannel(new NotificationChannel("update", "update", NotificationManager.IMPORTANCE_DEFAULT));
        notifications.notify(7, new Notification.Builder(application, "update").setSmallIcon(android.R.drawable.stat_sys_download_done).build());
        // Registered as the home's ReceiverRegistrar registers it: no permission asked of the store.
        application.registerReceiver(new MultiDownloadStateReceiver(),
                new IntentFilter("com.sec.android.app.samsungapps.DOWNLOAD_STATE"), Context.RECEIVER_EXPORTED);

        application.sendBroadcast(new Intent("com.sec.android.app.samsungapps.DOWNLOAD_STATE")
                .putExtra("packageName", "com.sec.kidsplat.drawing")
                .putExtra("downloadState", "INSTALL_SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("false", application.getSharedPreferences("com.sec.android.app.torverel_preferences", Context.MODE_PRIVATE)
                .getString("need_to_update", null));
        assertEquals(0, shadowOf(notifications).size());
    }
}
