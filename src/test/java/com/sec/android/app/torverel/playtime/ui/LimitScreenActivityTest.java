package com.sec.android.app.torverel.playtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.screen.KidsModeManager;
import app.screen.KidsModeState;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import reminder.DateProviderStub;
import reminder.ToggleState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LimitScreenActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }


    /** The next screen started whose action is [action]. */
    static Intent started(Application context, String action) {
        for (Intent next = shadowOf(context).getNextStartedActivity(); next != null; next = shadowOf(context).getNextStartedActivity()) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void whenThePlayTimeIsUpTorveRelShowsTheLimitScreenThatBackCannotLeave() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The program's alarms and state broadcasts go out with its own permissions.
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION",
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION");
        SetUpDevice.withAChild(context);
        AppsActivity home = DashboardActivityTest.open(AppsActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        SetUpDevice.shownApps(home, shown -> !shown.isEmpty());
        assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());

        // The alarm that TorveRel sets for the end of the day's play time.
        new DateProviderStub(context).createBaseEventIntent(ToggleState.OFF).send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sleep = started(context, "com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN");
        assertNotNull(sleep);

        LimitScreenActivity screen = DashboardActivityTest.open(SleepScreenActivity.class, sleep);
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(KidsModeState.SLEEP_SCREEN, KidsModeManager.INSTANCE.getCurrentState().getState());
    }
}
