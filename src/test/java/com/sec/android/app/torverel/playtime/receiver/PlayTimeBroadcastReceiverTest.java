package com.sec.android.app.torverel.playtime.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayTimeBroadcastReceiverTest extends FreshDeviceTest {

    @Before
    public void startTheTimerAnew() throws Exception {
        PlayTimeReceiverTest.freshPlayTimer();
    }

    @Test
    public void theMidnightAlarmArmsTheNextOneAndTellsTorveRelThatTheDayChanged() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("kids_home_mode", true).commit();
        KidOnDevice.add(context, 1, "Mia");

        // The midnight alarm that this receiver arms; nothing in the build registers the receiver
        // (TorveRel's own is DateChangedEventReceiver), so the alarm's intent is handed on.
        Intent midnight = shadowOf(IntentUtils.getPendingIntentForMidnightAlarm(context)).getSavedIntent();
        new PlayTimeBroadcastReceiver().onReceive(context, midnight);
        KidOnDevice.settle();

        long tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(tomorrow, shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs());
        assertTrue(shadowOf(context).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.sec.kidsplat.parentalcontrol.intent.action.DATE_CHANGED".equals(sent.getAction())));
    }
}
