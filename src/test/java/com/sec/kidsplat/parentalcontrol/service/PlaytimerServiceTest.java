package com.sec.kidsplat.parentalcontrol.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The older play timer, as TorveRel starts it for a kid with a daily limit. */
@Config(qualifiers = "xxhdpi")
public class PlaytimerServiceTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void threeMinutesLeftWithoutTheOverlayPermissionKeepsTheUsersDensity() {
        Application context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        long kid = PlayTimerBroadcastReceiverTest.kid(resolver, "Ann", 45);
        PlayTimerBroadcastReceiverTest.activate(resolver, kid);
        ContentValues enabled = new ContentValues();
        enabled.put("enable_play_timer", 1);
        enabled.put("enable_play_timer_weekend", 1);
        resolver.update(ProviderContract.UserInfoContract.CONTENT_URI, enabled, "_id = " + kid, null);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("kids_home_mode", true).commit();
        context.getSharedPreferences(PlaytimerService.PLAY_TIMER_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt("REMAINING_TIME" + kid, 3).commit();
        int density = context.getResources().getDisplayMetrics().densityDpi;

        ServiceController<PlaytimerService> timer = Robolectric.buildService(PlaytimerService.class).create().startCommand(0, 1);
        // The minute tick with three minutes left shows the alert; TorveRel may not draw over other apps.
        timer.get().processRemainingTime();
        timer.destroy();

        assertEquals(density, context.getResources().getDisplayMetrics().densityDpi);
    }
}
