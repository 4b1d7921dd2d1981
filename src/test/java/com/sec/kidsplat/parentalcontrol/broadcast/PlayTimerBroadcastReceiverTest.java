package com.sec.kidsplat.parentalcontrol.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.kidsmode.util.KidsModeUtils;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.playtime.receiver.ChangeDateWork;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.service.PlaytimerService;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

public class PlayTimerBroadcastReceiverTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    static final String TIMER = "com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES";

    public static long kid(ContentResolver resolver, String name, int minutes) {
        ContentValues values = new ContentValues();
        for (String column : new String[]{"device_owner_name", "device_owner_birthday",
                "character_birthday", "user_creation_time", "profile_bg_color"}) {
            values.put(column, "-");
        }
        values.put("name", name);
        values.put("back_button", 0);
        values.put("content_button", 0);
        values.put("parallax_effect", 0);
        values.put("playtimer", minutes);
        values.put("playtimer_weekend", minutes);
        return ContentUris.parseId(resolver.insert(ProviderContract.UserInfoContract.CONTENT_URI, values));
    }

    public static void activate(ContentResolver resolver, long kidId) {
        ContentValues active = new ContentValues();
        active.put("curr_active_profile_id", kidId);
        resolver.update(ProviderContract.SetupWizardContract.CONTENT_URI, active, null, null);
    }

    static boolean playTimerStarted(Application context) {
        for (Intent started = shadowOf(context).getNextStartedService(); started != null;
                started = shadowOf(context).getNextStartedService()) {
            if (PlaytimerService.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theProgramsMidnightAlarmGivesEachKidTheDaysPlayTimeAgain() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        long active = kid(resolver, "Ann", 45);
        long other = kid(resolver, "Ben", 20);
        activate(resolver, active);
        SharedPreferences timer = context.getSharedPreferences(TIMER, Context.MODE_PRIVATE);
        timer.edit().putInt("REMAINING_TIME" + active, 0).putInt("REMAINING_TIME" + other, 3).commit();

        // The alarm that the program's usage monitor sets for midnight.
        KidsModeUtils.createMidnightAlarmIntent(context).send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(45, timer.getInt("REMAINING_TIME" + active, -1));
        assertEquals(45 * 60, timer.getInt("REMAINING_TIME_IN_SECOND" + active, -1));
        assertEquals(20, timer.getInt("REMAINING_TIME" + other, -1));
        assertTrue(playTimerStarted(context));
        // and the next midnight is set again
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        boolean next = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            next |= "com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM".equals(fired.getAction())
                    && alarm.getTriggerAtMs() > System.currentTimeMillis();
        }
        assertTrue(next);
        // The same alarm starts the program's day change in the background: it ends within this test.
        WorkManager work = WorkManager.getInstance(context);
        for (WorkInfo day : work.getWorkInfosByTag(ChangeDateWork.class.getName()).get()) {
            for (int i = 0; i < 100 && !work.getWorkInfoById(day.getId()).get().getState().isFinished(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void theEndOfParentalControlResumesTheTimerInFrontOfTorveRelOnlyWhenTheKidHasALimit() {
        Application context = RuntimeEnvironment.getApplication();
        long kid = kid(context.getContentResolver(), "Ann", 45);
        activate(context.getContentResolver(), kid);
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = home.baseActivity = new ComponentName(context, "com.sec.android.app.torverel.apps.ui.AppsActivity");
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(home));
        SharedPreferences timer = context.getSharedPreferences(TIMER, Context.MODE_PRIVATE);
        timer.edit().putBoolean("parental_running_state", true).putInt("REMAINING_TIME" + kid, -1).commit();

        // as the program sends it when it leaves parental control behind (maintenance, an update)
        KidsModeUtils.sendParentalControlRunBroadcast(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PlayTimeManager.getParentalControlRunning(context));
        assertFalse(playTimerStarted(context));

        timer.edit().putInt("REMAINING_TIME" + kid, 10).commit();
        KidsModeUtils.sendParentalControlRunBroadcast(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playTimerStarted(context));
    }

    @Test
    public void extraPlayTimeGivenTwiceListensForTheUnlockOnce() {
        Application context = RuntimeEnvironment.getApplication();
        long kid = kid(context.getContentResolver(), "Ann", 45);
        activate(context.getContentResolver(), kid);

        for (int i = 0; i < 2; i++) {
            context.sendBroadcast(new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SET_ADDITIONAL_TIME")
                    .setPackage(context.getPackageName()).putExtra("ADDITIONAL_TIME", 10));
            shadowOf(Looper.getMainLooper()).idle();
        }

        int unlockReceivers = 0;
        for (ShadowApplication.Wrapper registered : shadowOf(context).getRegisteredReceivers()) {
            unlockReceivers += registered.getBroadcastReceiver() instanceof UserPresentBroadcastReceiver ? 1 : 0;
        }
        assertEquals(1, unlockReceivers);
    }
}
