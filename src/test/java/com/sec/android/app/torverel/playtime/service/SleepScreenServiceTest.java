package com.sec.android.app.torverel.playtime.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.playtime.receiver.PlayTimeReceiverTest;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SleepScreenServiceTest extends FreshDeviceTest {

    @Before
    public void freshPlayTimer() throws Exception {
        PlayTimeReceiverTest.freshPlayTimer();
    }

    @Test
    public void withTheKidsTimeUsedUpItShowsTheSleepScreenAndStops() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("kids_home_mode", true).commit();
        KidOnDevice.add(context, 1, "Mia");
        // The kid has an hour a day and none of it is left.
        UserInfo kid = CurrentUserMgr.getInstance().getCurrentUser();
        kid.setUseScreenTime(1);
        kid.setEverydayTimeLimit(60);

        // As the play timer's receiver starts it when the time is up.
        IntentUtils.startSleepScreenService(context);
        Intent start = shadowOf(context).getNextStartedService();
        SleepScreenService service = Robolectric.buildService(SleepScreenService.class, start).create().startCommand(0, 1).get();
        await(() -> shadowOf(context).peekNextStartedActivity() != null);

        assertEquals("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN", shadowOf(context).getNextStartedActivity().getAction());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withKidsModeOffItStopsAndShowsNothing() throws Exception {
        Application context = RuntimeEnvironment.getApplication();

        IntentUtils.startSleepScreenService(context);
        Intent start = shadowOf(context).getNextStartedService();
        SleepScreenService service = Robolectric.buildService(SleepScreenService.class, start).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
