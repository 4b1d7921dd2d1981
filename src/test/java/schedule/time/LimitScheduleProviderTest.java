package schedule.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import app.screen.KidsModeManager;
import app.screen.KidsModeState;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.playtime.ui.BedTimeScreenActivityTest;
import garririo.domain.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The bedtime schedule, as TorveRel arms it when the kid enters it. */
public class LimitScheduleProviderTest extends ProgramTest {

    /** The kid leaves the home again, so that its state's work ends with the test. */
    @After
    public void leaveHome() {
        KidsModeManager.INSTANCE.changeState(KidsModeState.READY);
    }

    private static ShadowAlarmManager.ScheduledAlarm bedtimeAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && "com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_EXPIRED".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private static void enterHome() {
        KidsModeManager.INSTANCE.changeState(KidsModeState.READY);
        KidsModeManager.INSTANCE.changeState(KidsModeState.KIDS_HOME);
    }

    @Test
    public void enteringTheHomeArmsTheBedtimeAtItsStart() {
        UserProfile kid = DashboardActivityTest.currentKid();
        BedTimeScreenActivityTest.bedtime(kid, 30, 60);
        long before = System.currentTimeMillis();

        enterHome();

        ShadowAlarmManager.ScheduledAlarm alarm = bedtimeAlarm();
        assertNotNull(alarm);
        long minutes = (alarm.getTriggerAtMs() - before) / 60_000L;
        assertEquals(29, minutes, 1);
    }

    @Test
    public void aKidWithoutBedtimeGetsNoBedtimeAlarm() {
        DashboardActivityTest.currentKid();

        enterHome();

        assertNull(bedtimeAlarm());
    }
}
