package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import activitymonitor.ActivityControllerListener;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareAllowedAppReceiverTest extends ProgramTest {

    /** An app shared with TorveRel may start while the home runs; one taken back again may not. */
    @Test
    public void sharedAppsMayStartInTorveRel() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application);
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        SetUpDevice.shownApps(home, shown -> !shown.isEmpty());
        Intent video = new Intent().setComponent(new ComponentName("org.example.video", "org.example.video.Player"));
        ActivityControllerListener sandbox = new ActivityControllerListener();
        assertFalse(sandbox.onActivityStarting(video, "org.example.video"));

        // The home-change side that shares apps holds the permission that the home asks of it.
        shadowOf(application).grantPermissions("com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
        application.sendBroadcast(new Intent("com.sec.android.app.torverel.action.SHARE_ALLOWED_APP")
                .putStringArrayListExtra("add_app_list", new ArrayList<>(Collections.singletonList("org.example.video"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sandbox.onActivityStarting(video, "org.example.video"));

        application.sendBroadcast(new Intent("com.sec.android.app.torverel.action.SHARE_ALLOWED_APP")
                .putStringArrayListExtra("remove_app_list", new ArrayList<>(Collections.singletonList("org.example.video"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sandbox.onActivityStarting(video, "org.example.video"));
    }
}
