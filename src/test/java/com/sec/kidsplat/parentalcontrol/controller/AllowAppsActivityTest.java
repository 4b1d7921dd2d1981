package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The older allow-apps screen as the older manage-apps screen opens it from its menu. */
public class AllowAppsActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void theManageAppsMenuListsAnInstalledAppToAllow() {
        Application app = RuntimeEnvironment.getApplication();
        PlayTimerBroadcastReceiverTest.activate(app.getContentResolver(),
                PlayTimerBroadcastReceiverTest.kid(app.getContentResolver(), "Kid", 60));
        KidOnDevice.installApp(app, "com.example.paint", "Paint");
        ManageAppsActivity manage = Robolectric.buildActivity(ManageAppsActivity.class).setup().get();

        shadowOf(manage).clickMenuItem(R.id.action_allow_apps);
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(AllowAppsActivity.class.getName(), next.getComponent().getClassName());
        AllowAppsActivity allow = Robolectric.buildActivity(AllowAppsActivity.class, next).setup().get();

        ListView others = allow.findViewById(R.id.manage_app_gridView);
        shadowOf(others).populateItems();
        assertTrue(shadowOf(others).findIndexOfItemContainingText("Paint") >= 0);
        assertEquals(1, shadowOf(allow).getOptionsMenu().size());
    }

    @Test
    public void anAppInstalledWhileTheScreenIsOpenJoinsTheList() {
        Application app = RuntimeEnvironment.getApplication();
        PlayTimerBroadcastReceiverTest.activate(app.getContentResolver(),
                PlayTimerBroadcastReceiverTest.kid(app.getContentResolver(), "Kid", 60));
        AllowAppsActivity allow = Robolectric.buildActivity(AllowAppsActivity.class).setup().get();

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        KidOnDevice.installApp(app, "com.example.paint", "Paint");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.paint")));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((java.util.List<ManageAppsActivity$AppInfo>) allow.mAllowableApps).stream().anyMatch(a -> a.packageName.equals("com.example.paint")));
    }
}
