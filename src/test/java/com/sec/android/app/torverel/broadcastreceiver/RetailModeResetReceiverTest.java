package com.sec.android.app.torverel.broadcastreceiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** On a store's demo device, the demo reset clears the app's data once profiles have been made. */
public class RetailModeResetReceiverTest extends DatabaseTest {

    @Test
    public void aDemoResetClearsTheProfilesMadeOnTheDemoDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A live demo unit, by its sales code.
        ShadowSystemProperties.override("ro.csc.sales_code", "LDU");
        addProfile(app, "Mia");
        // The program keeps the activity manager of the process's first context; this test's
        // Application is a new one.
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        Field held = ActivityManagerUtils.class.getDeclaredField("mActivityManager");
        held.setAccessible(true);
        held.set(ActivityManagerUtils.getInstance(), activityManager);

        app.sendBroadcast(new Intent("com.samsung.sea.rm.DEMO_RESET_STARTED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(activityManager).isApplicationUserDataCleared());
    }
}
