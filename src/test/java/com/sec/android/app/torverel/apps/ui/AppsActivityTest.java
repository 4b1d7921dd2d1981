package com.sec.android.app.torverel.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import app.torverel.util.UserProfileManager;
import config.options.AppInfo2;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.start.ui.UpdateCheckDialog;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home's start rule (a build below the platform's threshold is updated before the home shows), and the home on a turn. */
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

    /** The device turns while the child looks at the home's second page: the home stays, on that page. */
    @Test
    public void aTurnKeepsTheHomeOnItsPage() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application).getAppListRepository().insertApps(Collections.singletonList(new AppInfo2(
                UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId(), "org.example.paint", "org.example.paint.Main", 1, 0, 1)));
        ActivityController<AppsActivity> controller = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        AppsActivity home = controller.get();
        SetUpDevice.shownApps(home, shown -> shown.contains("org.example.paint"));
        home.appsFragment.appsViewContainer.getViewPager().setCurrentItem(1);

        Configuration turned = new Configuration(application.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(home, controller.get());
        assertEquals(1, home.appsFragment.appsViewContainer.getViewPager().getCurrentItem());
    }
}
