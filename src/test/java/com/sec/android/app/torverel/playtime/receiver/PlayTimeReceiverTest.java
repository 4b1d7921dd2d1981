package com.sec.android.app.torverel.playtime.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.playtime.service.SleepScreenService;
import com.sec.android.app.torverel.profile.CurrentUserMgr;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayTimeReceiverTest extends FreshDeviceTest {

    /** The play timer and the current user keep the first test's files for the process: each test starts them anew. */
    @Before
    public void startTheTimerAnew() throws Exception {
        freshPlayTimer();
    }

    public static void freshPlayTimer() throws Exception {
        for (Class<?> holder : new Class<?>[]{PlayTimeManager.class, CurrentUserMgr.class}) {
            Field instance = holder.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void theLastRemainingTimeAlarmEmptiesTheKidsTimeAndStartsTheSleepScreenService() {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        SharedPreferences timer = context.getSharedPreferences(
                "com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        timer.edit().putInt("REMAINING_TIME_IN_SECOND1", 40).commit();

        // The alarm that the play timer sets for the end of the kid's time; the older home that
        // registered this receiver for it stays out of the build, so the alarm's intent is handed on.
        Intent alarm = shadowOf(IntentUtils.getPendingIntentForRemainingTimeAlarm(context, 0, 0, 40_500)).getSavedIntent();
        new PlayTimeReceiver().onReceive(context, alarm);

        assertEquals(0, timer.getInt("REMAINING_TIME_IN_SECOND1", -1));
        assertEquals(SleepScreenService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
    }

    /** Mia has 10 minutes left when the device restarts mid-session: the next warning charges the old boot's mark nothing. */
    @Test
    public void aWarningAfterARestartLeavesTheKidsTimeAsItWas() {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        SharedPreferences timer = context.getSharedPreferences(
                "com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        // The session's start mark was taken an hour into the earlier boot; the new boot's clock is behind it.
        timer.edit().putInt("REMAINING_TIME_IN_SECOND1", 600)
                .putLong("start_elapsed_time", SystemClock.elapsedRealtime() + 3_600_000).commit();

        Intent warning = shadowOf(IntentUtils.getPendingIntentForRemainingTimeAlarm(context, 5, 0, 300_500)).getSavedIntent();
        new PlayTimeReceiver().onReceive(context, warning);

        assertEquals(600, timer.getInt("REMAINING_TIME_IN_SECOND1", -1));
    }
}
