package com.sec.kidsplat.parentalcontrol.broadcast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.service.SleepScreenService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The older play timer's expiry, as its service broadcasts it, brings up the sleep screen in TorveRel. */
public class SleepScreenBroadcastReceiverTest extends ProgramTest {

    static boolean sleepScreenServiceStarted(Application context) {
        boolean started = false;
        for (Intent service = shadowOf(context).getNextStartedService(); service != null;
                service = shadowOf(context).getNextStartedService()) {
            started |= SleepScreenService.class.getName().equals(service.getComponent().getClassName())
                    && service.getBooleanExtra(SleepScreenBroadcastReceiver.FROM_EXTRA, false);
        }
        return started;
    }

    @Test
    public void theExpiredPlayTimeStartsTheSleepScreenServiceOnlyInTorveRel() {
        Application context = RuntimeEnvironment.getApplication();
        Intent expired = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED");
        context.sendBroadcast(expired, "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sleepScreenServiceStarted(context));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("kids_home_mode", true).commit();
        context.sendBroadcast(expired, "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sleepScreenServiceStarted(context));
    }
}
