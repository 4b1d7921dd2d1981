package com.sec.android.app.torverel.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.config.ActivityComponents;
import com.sec.android.app.torverel.ProgramTest;
import prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

public class KidsAppEnableServiceTest extends ProgramTest {

    /** On the carrier's kids tablet the service shows the home and its launcher icon, then stops. */
    @Test
    public void kidsTabletGetsTheHomeAndTheIcon() {
        Application application = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.product.device", "gta7lite");
        ShadowSystemProperties.override("persist.omc.sales_code", "APP");
        Intent start = new Intent(application, KidsAppEnableService.class);
        assertNotNull(application.getPackageManager().resolveService(start, 0));

        KidsAppEnableService service = Robolectric.buildService(KidsAppEnableService.class, start)
                .create().startCommand(0, 1).get();

        PackageManager packages = application.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(ActivityComponents.appsActivity));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(ActivityComponents.launchActivity));
        assertTrue(PreferenceStore.getBoolean(application, "enable_app_icon"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** On any other tablet the service has nothing to do and stops at once. */
    @Test
    public void otherTabletStopsTheService() {
        Application application = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.product.device", "gta7lite");
        ShadowSystemProperties.override("persist.omc.sales_code", "XAR");

        KidsAppEnableService service = Robolectric.buildService(KidsAppEnableService.class,
                new Intent(application, KidsAppEnableService.class)).create().startCommand(0, 1).get();

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
