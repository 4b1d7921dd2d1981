package com.sec.android.app.torverel.birthdaynotification.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.birthdaynotification.broadcast.SecKidsBirthdayBroadcast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** The birthday check sets the alarm of the next day's check, and a profile reset forgets the notices shown. */
public class CheckBirthdayServiceTest extends ProgramTest {

    @Test
    public void theCheckSetsTheAlarmOfTheNextDay() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(CheckBirthdayService.class, new Intent(app, CheckBirthdayService.class)).create();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        ShadowPendingIntent pending = shadowOf(alarm.operation);
        assertTrue(pending.isBroadcast());
        assertEquals(SecKidsBirthdayBroadcast.class.getName(), pending.getSavedIntent().getComponent().getClassName());
        assertEquals("com.sec.android.app.torverel.birthdaynotification.action.internal.DATE_TIME_CHANGED",
                pending.getSavedIntent().getAction());
    }

    @Test
    public void aResetForgetsTheNoticesShown() {
        Application app = RuntimeEnvironment.getApplication();
        CheckBirthdayService.setShouldShowBirthday(false, "123", 7, app);

        Robolectric.buildService(CheckBirthdayService.class,
                new Intent(app, CheckBirthdayService.class).putExtra("reset", true)).create().startCommand(0, 1);

        SharedPreferences shown = app.getSharedPreferences("SHARED_BIRTHDAY", 0);
        assertTrue(shown.getAll().isEmpty());
    }
}
