package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ui.callbacks.SettingsFragment;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The parent's settings open only for the kids apps and the system settings; each entry opens its page. */
public class SettingsActivityTest extends FreshDeviceTest {

    @Test
    public void callerOutsideTheKidsAppsIsRefused() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        assertTrue(settings.isFinishing());
        assertNull(settings.getSupportFragmentManager().findFragmentById(R.id.contentFrame));
    }

    /** The settings' page as the home opens it: the framework names this package as the caller. */
    private static SettingsFragment openFromTheHome() throws Exception {
        Class<?> client = Class.forName("android.app.ActivityClient");
        Class<?> controller = Class.forName("android.app.IActivityClientController");
        Method get = client.getDeclaredMethod("getActivityClientController");
        Method set = client.getDeclaredMethod("setActivityClientController", controller);
        get.setAccessible(true);
        set.setAccessible(true);
        Object framework = get.invoke(null);
        set.invoke(null, Proxy.newProxyInstance(controller.getClassLoader(), new Class<?>[] {controller}, (proxy, method, args) ->
                method.getName().equals("getLaunchedFromPackage") ? "com.sec.android.app.torverel" : method.invoke(framework, args)));
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
            return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        } finally {
            set.invoke(null, framework);
        }
    }

    private static String opened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirPagesAndTheAppIconSwitchIsKept() throws Exception {
        SetUpDevice.withAChild(RuntimeEnvironment.getApplication());
        SettingsFragment page = openFromTheHome();
        assertEquals("About TorveRel", page.getAboutPref().getTitle().toString());

        page.onPreferenceTreeClick(page.getChangePinPref());
        assertEquals(PinActivity.class.getName(), opened());
        page.onPreferenceTreeClick(page.getLockTypePref());
        assertEquals(LockTypeActivity.class.getName(), opened());

        page.getAppIconPref().performClick();
        await(() -> page.getAppIconPref().isChecked());
        SettingsFragment again = openFromTheHome();
        await(() -> again.getAppIconPref().isChecked());
        assertTrue(again.getAppIconPref().isChecked());
    }
}
