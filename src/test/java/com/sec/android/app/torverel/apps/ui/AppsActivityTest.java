package com.sec.android.app.torverel.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.start.ui.UpdateCheckDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home's start rule: a build below the platform's threshold is updated before the home shows. */
public class AppsActivityTest extends ProgramTest {

    @Test
    public void anOutdatedBuildOpensTheUpdateCheckInsteadOfTheHome() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.sec.android.app.torverel").setLongVersionCode(1_000_000_000L);
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();

        assertEquals(UpdateCheckDialog.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(home.appsFragment);
    }
}
