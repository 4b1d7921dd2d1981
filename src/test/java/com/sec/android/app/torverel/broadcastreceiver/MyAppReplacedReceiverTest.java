package com.sec.android.app.torverel.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sec.android.app.torverel.ProgramTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** After an update of the app, TorveRel starts again if it is the home screen; else its receivers are turned off. */
public class MyAppReplacedReceiverTest extends ProgramTest {
    private static final ComponentName HOME =
            new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.apps.ui.AppsActivity");
    private static final ComponentName SIM_RECEIVER =
            new ComponentName("com.sec.android.app.torverel", SimStateReceiver.class.getName());

    @Test
    public void anUpdatedTorveRelStartsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.sec.android.app.torverel.ACTION_START_STARTACTIVITY", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void whenAnotherAppIsTheHomeTheReceiversAreTurnedOff() {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setComponentEnabledSetting(HOME, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        app.sendBroadcast(new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(SIM_RECEIVER));
    }
}
