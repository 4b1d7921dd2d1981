package com.sec.android.app.torverel.playtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.kidsmode.util.KidsModeUtils;
import app.screen.KidsModeManager;
import app.screen.KidsModeState;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinSetupActivityTest;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.start.ui.StartActivity;
import garririo.domain.model.BedTimeModel;
import garririo.domain.model.UserProfile;
import injection.SessionState;
import app.torverel.util.UserProfileManager;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class BedTimeScreenActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
        KidsModeManager.INSTANCE.changeState(KidsModeState.READY);
    }

    /** A bedtime of every day, saved as the bedtime editor saves it, that starts [fromNow] from now. */
    public static void bedtime(UserProfile kid, long fromNowMinutes, long lengthMinutes) {
        LocalTime start = LocalTime.now().plusMinutes(fromNowMinutes).truncatedTo(ChronoUnit.MINUTES);
        new SessionState(2).saveBedTime(new BedTimeModel(0, kid.getKidId(), "Night", start,
                start.plusMinutes(lengthMinutes), true, true, true, true, true, true, true, true));
    }

    static BedTimeScreenActivity start() {
        Application context = RuntimeEnvironment.getApplication();
        // The home and the parental control send these broadcasts with the program's own permissions.
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION",
                "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
        BedTimeScreenActivity activity = DashboardActivityTest.open(BedTimeScreenActivity.class, KidsModeUtils.createBedtimeScreenIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void bedtimeScreenHoldsTheKidWhileABedtimeRuns() {
        UserProfile kid = DashboardActivityTest.currentKid();
        bedtime(kid, -60, 120);

        BedTimeScreenActivity activity = start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof app.limit.BedtimeFragment);
        assertEquals(KidsModeState.BED_TIME, KidsModeManager.INSTANCE.getCurrentState().getState());
        assertFalse(activity.isFinishing());
        // The child reads why the screen holds: the bedtime message shows below the picture.
        TextView message = activity.findViewById(R.id.bedtime_screen_description_text);
        assertEquals(activity.getString(R.string.time_bedtime_screen_message), message.getText().toString());
        assertTrue(message.isShown() && message.getHeight() > 0 && message.getTop() >= activity.findViewById(R.id.bedtime_bg).getBottom());
    }

    @Test
    public void bedtimeScreenClosesToTheHomeOnceNoBedtimeRuns() {
        UserProfile kid = DashboardActivityTest.currentKid();
        bedtime(kid, 60, 120);

        BedTimeScreenActivity activity = start();
        DashboardActivityTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());
    }

    /** Whether TorveRel has started the bedtime screen since the last look. */
    public static boolean bedtimeScreenStarted(Application context) {
        boolean started = false;
        for (Intent next = shadowOf(context).getNextStartedActivity(); next != null; next = shadowOf(context).getNextStartedActivity()) {
            started |= next.getComponent() != null && BedTimeScreenActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return started;
    }

    /** The bedtime alarm that TorveRel has set, if any. */
    private static ShadowAlarmManager.ScheduledAlarm bedtimeAlarm(Application context) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.operation != null && "com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_EXPIRED".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The bedtime screen's menu: Extend time, the parent's PIN, 30 minutes, Set. */
    private static void extendByHalfAnHour(BedTimeScreenActivity screen, String pin) {
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_extend));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        PinActivity pinScreen = DashboardActivityTest.open(PinActivity.class, request.intent);
        shadowOf(Looper.getMainLooper()).idle();
        PinSetupActivityTest.type(pinScreen, pin);
        DashboardActivityTest.waitFor(pinScreen::isFinishing);
        shadowOf(screen).receiveResult(request.intent, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog minutes = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) minutes.findViewById(R.id.number_picker)).setValue(5);
        assertEquals(30, app.limit.App.minuteValues[5]);
        minutes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DashboardActivityTest.waitFor(screen::isFinishing);
    }

    @Test
    public void extendingTheBedtimeLetsTheKidPlayUntilTheExtensionEndsAndASecondExtensionAddsToIt() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION",
                "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
        TimeZone zone = TimeZone.getDefault();
        // The device's clock reads 20:00 (in the zone that is 20:00 now).
        long utcMinute = System.currentTimeMillis() / 60_000L % 1440;
        int offset = (int) (Math.floorMod(20 * 60 - utcMinute + 720, 1440L) - 720);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
        try {
            // The parent's PIN is 1357; a bedtime from 10 minutes ago to 3 hours ahead.
            SetUpDevice.withAChild(context);
            UserProfile kid = UserProfileManager.INSTANCE.getCurrentUserInfo();
            while (System.currentTimeMillis() / 1000L % 60 > 50) {
                // The bedtime and its start below are read in the same minute.
                Thread.sleep(100);
            }
            ZonedDateTime start = ZonedDateTime.now().minusMinutes(10).truncatedTo(ChronoUnit.MINUTES);
            bedtime(kid, -10, 190);

            // The home opens the bedtime screen.
            AppsActivity home = DashboardActivityTest.open(AppsActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            boolean[] asked = {false};
            DashboardActivityTest.waitFor(() -> asked[0] |= bedtimeScreenStarted(context));
            assertTrue(asked[0]);
            BedTimeScreenActivity screen = start();
            assertEquals(KidsModeState.BED_TIME, KidsModeManager.INSTANCE.getCurrentState().getState());

            // Extend time by 30 minutes: the child is back on the home, and the Home key keeps it there.
            extendByHalfAnHour(screen, "1357");
            assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());
            home.onKeyUp(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(bedtimeScreenStarted(context));
            // So does a new launcher start.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            StartActivity started = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
            Intent next = shadowOf(started).getNextStartedActivity();
            assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(AppsActivity.class, next).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(bedtimeScreenStarted(context));

            // TorveRel sets the bedtime alarm for the end of the 30 minutes, counted from the bedtime's start.
            ShadowAlarmManager.ScheduledAlarm alarm = bedtimeAlarm(context);
            assertEquals((double) start.plusMinutes(30).toInstant().toEpochMilli(), (double) alarm.getTriggerAtMs(), 5_000d);

            // The clock moves on to the alarm's time, and the alarm goes off: the bedtime screen shows again.
            int later = (int) ((alarm.getTriggerAtMs() - System.currentTimeMillis() + 59_999L) / 60_000L);
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((offset + later) * 60)));
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(bedtimeScreenStarted(context));
            screen = start();
            assertFalse(screen.isFinishing());
            assertEquals(KidsModeState.BED_TIME, KidsModeManager.INSTANCE.getCurrentState().getState());

            // A second extension of 30 minutes adds to the first.
            extendByHalfAnHour(screen, "1357");
            assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());
            long end = start.toLocalDateTime().plusMinutes(60).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            assertEquals((double) end, (double) bedtimeAlarm(context).getTriggerAtMs(), 5_000d);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
