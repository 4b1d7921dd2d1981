package com.sec.android.app.torverel.birthdaynotification.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.birthdaynotification.broadcast.SecKidsBirthdayBroadcast;
import com.sec.android.app.torverel.birthdaynotification.util.CommonDataUtils;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** The birthday check sets the alarm of the next day's check, and a profile reset forgets the notices shown. */
public class CheckBirthdayServiceTest extends DatabaseTest {

    // The older provider's helper is one per process: each test opens it anew, as a start of the program does.
    @Before
    @After
    public void letGoOfTheOlderDatabase() throws Exception {
        FreshParentalControlDatabase.letGo();
    }

    /** On a device set up through the program, the day's check greets the kid whose birthday the older profile screens stored. */
    @Test
    public void onASetUpDeviceTheKidsBirthdayIsGreeted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(app);
        ContentResolver resolver = app.getContentResolver();
        long kid = PlayTimerBroadcastReceiverTest.kid(resolver, "Mia", 60);
        PlayTimerBroadcastReceiverTest.activate(resolver, kid);
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -6);
        ContentValues birthdays = new ContentValues();
        birthdays.put("birthdate", String.valueOf(born.getTimeInMillis()));
        born.add(Calendar.DAY_OF_YEAR, 40);
        birthdays.put("character_birthday", String.valueOf(born.getTimeInMillis()));
        resolver.update(ProviderContract.UserInfoContract.CONTENT_URI, birthdays, "_id=?", new String[]{String.valueOf(kid)});
        KidsModeUtilities.setTorveRelMode(app, true);
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = home.baseActivity = new ComponentName(app, "com.sec.android.app.torverel.apps.ui.AppsActivity");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(home));

        app.sendBroadcast(new Intent("com.sec.android.app.torverel.birthdaynotification.action.internal.DATE_TIME_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = shadowOf(app).getNextStartedService();
        while (!CheckBirthdayService.class.getName().equals(check.getComponent().getClassName())) {
            check = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(CheckBirthdayService.class, check).create().startCommand(0, 1);
        Intent greeting = null;
        for (int i = 0; i < 200 && greeting == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            greeting = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(greeting);
        assertEquals("com.sec.android.app.torverel.birthdaynotification.action.internal.BIRTHDAY_VIEW", greeting.getAction());
        assertEquals(CommonDataUtils.BirthdayType.KID, greeting.getSerializableExtra("EXTRA_BIRTHDAY_TYPE"));
    }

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
