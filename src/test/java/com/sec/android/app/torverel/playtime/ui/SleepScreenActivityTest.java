package com.sec.android.app.torverel.playtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.kidsmode.util.KidsModeUtils;
import app.screen.KidsModeManager;
import app.screen.KidsModeState;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SleepScreenActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void timeUpShowsTheSleepScreenUntilTheParentClosesIt() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION",
                "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
        DashboardActivityTest.currentKid();
        // The home asks for the sleep screen by its action once the screen time is used up.
        Intent show = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN");
        show.setPackage(context.getPackageName());
        ResolveInfo screen = context.getPackageManager().resolveActivity(show, 0);
        assertEquals(SleepScreenActivity.class.getName(), screen.activityInfo.name);

        SleepScreenActivity activity = DashboardActivityTest.open(SleepScreenActivity.class, show);
        DashboardActivityTest.waitFor(() -> KidsModeManager.INSTANCE.getCurrentState().getState() == KidsModeState.SLEEP_SCREEN);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof app.limit.SleepScreenFragment);
        assertEquals(KidsModeState.SLEEP_SCREEN, KidsModeManager.INSTANCE.getCurrentState().getState());
        assertFalse(activity.isFinishing());

        // The parent's control closes it.
        KidsModeUtils.closeSleepScreen(context);
        DashboardActivityTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());
    }
}
