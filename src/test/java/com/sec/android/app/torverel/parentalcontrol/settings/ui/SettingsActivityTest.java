package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The parent's settings open only for the kids apps and the system settings. */
public class SettingsActivityTest extends FreshDeviceTest {

    @Test
    public void callerOutsideTheKidsAppsIsRefused() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        assertTrue(settings.isFinishing());
        assertNull(settings.getSupportFragmentManager().findFragmentById(R.id.contentFrame));
    }
}
