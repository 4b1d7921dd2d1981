package com.sec.android.app.torverel.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.torverel.util.UserProfileManager;
import config.options.AppInfo2;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.start.ui.StartActivity;
import com.sec.android.app.torverel.start.ui.UpdateCheckDialog;

import java.time.Duration;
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

    /** From the launcher start on a set-up device: a tap on an allowed app's tile starts the app, one on the overflow button opens the home's menu. */
    @Test
    public void tapsOnATileAndOnTheOverflowButtonReachThem() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName paint = SetUpDevice.launchablePaint(application);
        SetUpDevice.withAChild(application).getAppListRepository().insertApps(Collections.singletonList(new AppInfo2(
                UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId(), paint.getPackageName(), paint.getClassName(), 0, 0, 1)));
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Intent next = shadowOf(Robolectric.buildActivity(StartActivity.class, launch).setup().get()).getNextStartedActivity();
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class, next).setup().get();
        SetUpDevice.shownApps(home, shown -> shown.contains("org.example.paint"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // The home's own requests (permissions) at its start.
        }

        SetUpDevice.tap(home, AppsItemViewTest.find(home.getWindow().getDecorView(), "org.example.paint").getItemLayout());
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(paint, opened == null ? null : opened.getComponent());

        Toolbar toolbar = home.appsFragment.getBinding().toolbar;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                ActionMenuView menu = (ActionMenuView) toolbar.getChildAt(i);
                SetUpDevice.tap(home, menu.getChildAt(menu.getChildCount() - 1));
            }
        }
        assertTrue(toolbar.isOverflowMenuShowing());
    }
}
