package com.sec.android.app.torverel.apps.ui.receiver;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.text.EventWrapper;
import apps.ui.TorveRelEvent;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppsChangePrefReceiverTest extends ProgramTest {

    /** A changed preference reaches the running home as a badge-visibility update. */
    @Test
    public void prefChangeAsksTheHomeToUpdateItsBadges() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application);
        AppsActivity home = Robolectric.buildActivity(AppsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        SetUpDevice.shownApps(home, shown -> !shown.isEmpty());

        LocalBroadcastManager.getInstance(application).sendBroadcastSync(new Intent("android.intent.action.PREF_CHANGE"));

        boolean sent = false;
        for (EventWrapper event : home.appsFragment.getViewModel().eventQueue) {
            sent |= event.event == TorveRelEvent.UPDATE_N_BADGE_VISIBILITY;
        }
        assertTrue(sent);
    }
}
