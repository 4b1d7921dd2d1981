package com.sec.android.app.torverel.playtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkManager;

import app.kidsmode.util.KidsModeUtils;
import app.usage2.AppUsageTracker;
import app.screen.KidsModeManager;
import app.screen.KidsModeState;
import app.torverel.local.ObjectHolder;
import app.torverel.util.UserProfileManager;
import app.bitmap.DateProvider;
import garririo.domain.model.TimeLimitModel;
import garririo.domain.model.UserProfile;
import repository.UsageRepository;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.playtime.receiver.ChangeDateWork;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.ZoneOffset;
import java.util.TimeZone;

public class SleepScreenActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
        KidsModeManager.INSTANCE.changeState(KidsModeState.READY);
    }

    @Test
    public void timeUpShowsTheSleepScreenUntilTheParentClosesIt() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION",
                "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
        DashboardActivityTest.currentKid();
        // The home asks for the sleep screen by its action once the screen time is used up.
        Intent show = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN");
        show.setPackage(context.getPackageName());
        ResolveInfo screen = context.getPackageManager().resolveActivity(show, 0);
        assertEquals(SleepScreenActivity.class.getName(), screen.activityInfo.name);

        SleepScreenActivity activity = DashboardActivityTest.open(SleepScreenActivity.class, show);
        DashboardActivityTest.waitFor(() -> KidsModeManager.INSTANCE.getCurrentState().getState() == KidsModeState.SLEEP_SCREEN);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof app.limit.SleepScreenFragment);
        assertEquals(KidsModeState.SLEEP_SCREEN, KidsModeManager.INSTANCE.getCurrentState().getState());
        assertFalse(activity.isFinishing());

        // The parent's control closes it.
        KidsModeUtils.closeSleepScreen(context);
        DashboardActivityTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());
    }

    @Test
    public void theParentsExtensionGivesTheKidTheChosenMinutesBeforeTheNextTimeUp() {
        Application context = RuntimeEnvironment.getApplication();
        // An hour a day, 70 minutes of it used today.
        lockedKidWithAnHourADay(context, 70);

        Intent show = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN").setPackage(context.getPackageName());
        SleepScreenActivity activity = DashboardActivityTest.open(SleepScreenActivity.class, show);
        DashboardActivityTest.waitFor(() -> KidsModeManager.INSTANCE.getCurrentState().getState() == KidsModeState.SLEEP_SCREEN);
        // The parent extends the time by the dialog's first choice, 5 minutes.
        ((app.limit.SleepScreenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame)).showExtendTimeDialog();
        long before = System.currentTimeMillis();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DashboardActivityTest.waitFor(activity::isFinishing);
        assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());

        // TorveRel sets the next time-up at the end of the 5 minutes.
        assertEquals(5, (nextTimeUp(context) - before + 30_000L) / 60_000L);
    }

    @Test
    public void appsUsedOnTheSleepScreenLeaveTheScreenTimeAsItWas() {
        Application context = RuntimeEnvironment.getApplication();
        // An hour a day, 50 minutes of it used today.
        UserProfile kid = lockedKidWithAnHourADay(context, 50);
        // An app that the sleep screen lets run started 20 minutes ago.
        AppUsageTracker.INSTANCE.recordRunningApp("com.example.game");
        AppUsageTracker.preferences.putLong("app_used_time" + kid.getUserId(), System.currentTimeMillis() - 20 * 60_000L);

        // The sleep screen saves that use as the sleep screen's; the parent then closes it.
        Intent show = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN").setPackage(context.getPackageName());
        SleepScreenActivity activity = DashboardActivityTest.open(SleepScreenActivity.class, show);
        DashboardActivityTest.waitFor(() -> KidsModeManager.INSTANCE.getCurrentState().getState() == KidsModeState.SLEEP_SCREEN);
        long before = System.currentTimeMillis();
        KidsModeUtils.closeSleepScreen(context);
        DashboardActivityTest.waitFor(activity::isFinishing);

        // TorveRel sets the next time-up at the end of the 10 minutes left.
        assertEquals(10, (nextTimeUp(context) - before + 30_000L) / 60_000L);
    }

    @Test
    public void theMidnightAlarmBringsTheKidBackToTheHomeWithTheNewDaysTime() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        TimeZone zone = TimeZone.getDefault();
        // The device's clock reads 22:00 (in the zone that is 22:00 now).
        long utcMinute = System.currentTimeMillis() / 60_000L % 1440;
        int offset = (int) (Math.floorMod(22 * 60 - utcMinute + 720, 1440L) - 720);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
        try {
            // An hour a day, 70 minutes of it used today: the sleep screen shows.
            lockedKidWithAnHourADay(context, 70);
            Intent show = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN").setPackage(context.getPackageName());
            SleepScreenActivity activity = DashboardActivityTest.open(SleepScreenActivity.class, show);
            DashboardActivityTest.waitFor(() -> KidsModeManager.INSTANCE.getCurrentState().getState() == KidsModeState.SLEEP_SCREEN);

            // The clock moves on to 00:30 of the next day, and the midnight alarm goes off.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((offset + 150) * 60)));
            long before = System.currentTimeMillis();
            KidsModeUtils.createMidnightAlarmIntent(context).send();
            for (int i = 0; i < 6 && !activity.isFinishing(); i++) {
                DashboardActivityTest.waitFor(activity::isFinishing);
            }

            assertTrue(activity.isFinishing());
            assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());
            // TorveRel sets the next time-up at the end of the new day's hour.
            assertEquals(60, (nextTimeUp(context) - before + 30_000L) / 60_000L);
        } finally {
            TimeZone.setDefault(zone);
            pruneTheDaysWork(context);
        }
    }

    /** Lets go of the day's work once it is done: the tests of this process share WorkManager. */
    private static void pruneTheDaysWork(Application context) throws Exception {
        WorkManager work = WorkManager.getInstance(context);
        for (int i = 0; i < 200 && !work.getWorkInfosByTag(ChangeDateWork.class.getName()).get().stream().allMatch(w -> w.getState().isFinished()); i++) {
            Thread.sleep(50);
        }
        work.pruneWork().getResult().get();
    }

    /** The current kid, locked to an hour of screen time a day, with the given minutes used today. */
    private static UserProfile lockedKidWithAnHourADay(Application context, long minutesUsed) {
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION",
                "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
        UserProfile kid = DashboardActivityTest.currentKid();
        kid.setLocked(true);
        UserProfileManager.dbHolder.upsertUser(kid);
        UserProfileManager.INSTANCE.setCurrentUserInfo(kid, false);
        new ObjectHolder(4).insertScreenTimeLimit(new TimeLimitModel(0, kid.getKidId(), 0, 60, 60, 60, 60, 60, 60, 60, 60));
        new UsageRepository(0).addUsage(kid.getKidId(), DateProvider.INSTANCE.getCurrentDate(), Duration.ofMinutes(minutesUsed), 0);
        return kid;
    }

    private static long nextTimeUp(Application context) {
        long at = -1;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.operation != null && "com.sec.kidsplat.parentalcontrol.intent.action.EXPIRED_ALARM".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                at = alarm.getTriggerAtMs();
            }
        }
        return at;
    }
}
