package com.sec.android.app.torverel.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.torverel.util.UserProfileManager;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.start.ui.UpdateCheckDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home's start rules: a build below the platform's threshold, and a device without a profile. */
public class AppsActivityTest extends ProgramTest {

    private static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

    /** A fresh process holds no current profile of an earlier test. */
    @Before
    public void noCurrentProfile() {
        UserProfileManager.INSTANCE.reinitialize();
    }

    @Test
    public void anOutdatedBuildOpensTheUpdateCheckInsteadOfTheHome() {
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class, HOME).setup().get();

        assertEquals(UpdateCheckDialog.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(home.appsFragment);
    }

    @Test
    public void aHomeWithoutAProfileCloses() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .setLongVersionCode(1_200_000_000L);

        AppsActivity home = Robolectric.buildActivity(AppsActivity.class, HOME).setup().get();

        assertTrue(home.isFinishing());
        assertNull(home.appsFragment);
    }
}
