package com.sec.android.app.torverel.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.screen.KidsModeManager;
import app.screen.KidsModeState;

import com.sec.android.app.torverel.DatabaseTest;

import prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Another app's parental control takes over TorveRel while it runs. */
public class ParentalControlStateReceiverTest extends DatabaseTest {
    private static final String RUN = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN_FROM_3RDPARTY";

    private static void send(Application app, boolean running) {
        app.sendBroadcast(new Intent(RUN).putExtra("running_state", running));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void parentalControlFromAnotherAppTakesOverTorveRel() {
        Application app = RuntimeEnvironment.getApplication();
        chooseProfile(app, "Mia");
        PreferenceStore.Companion.putBoolean(app, "kids_home_mode", true);

        send(app, true);

        assertEquals(KidsModeState.PARENT_CONTROL, KidsModeManager.INSTANCE.getStateSource().getState());
    }

    @Test
    public void outsideTorveRelModeNothingChanges() {
        Application app = RuntimeEnvironment.getApplication();
        send(app, true);
        assertEquals(KidsModeState.READY, KidsModeManager.INSTANCE.getStateSource().getState());
    }
}
