package com.sec.android.app.torverel.broadcastreceiver;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayTimeReceiverTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }


    @Test
    public void screenOffLocksTorveRelAndTheUnlockedUserReturnsToIt() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(context);
        AppsActivity home = DashboardActivityTest.open(AppsActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        SetUpDevice.shownApps(home, shown -> !shown.isEmpty());
        assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KidsModeState.LOCK_SCREEN, KidsModeManager.INSTANCE.getCurrentState().getState());

        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());
    }
}
