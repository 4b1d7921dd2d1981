package com.sec.android.app.torverel.playtime.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class DateChangedEventReceiverTest extends ProgramTest {

    @Test
    public void midnightAlarmArmsTheNextOneAndRecountsTheProfiles() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        DashboardActivityTest.currentKid();
        DashboardActivityTest.currentKid();

        // Work of this kind that earlier tests of the process left in the shared WorkManager.
        WorkManager work = WorkManager.getInstance(context);
        List<WorkInfo> earlier = work.getWorkInfosByTag(ChangeDateWork.class.getName()).get();

        // The midnight alarm as TorveRel arms it.
        Intent midnight = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM");
        midnight.setPackage(context.getPackageName());
        context.sendBroadcast(midnight);
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(next);
        long tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(tomorrow, next.getTriggerAtMs());

        // The day's change runs as ChangeDateWork: it counts the profiles into the setup record.
        List<WorkInfo> infos = new ArrayList<>(work.getWorkInfosByTag(ChangeDateWork.class.getName()).get());
        infos.removeIf(info -> earlier.stream().anyMatch(old -> old.getId().equals(info.getId())));
        assertEquals(1, infos.size());
        for (int i = 0; i < 100 && !work.getWorkInfoById(infos.get(0).getId()).get().getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(infos.get(0).getId()).get().getState());
        try (Cursor setup = ParentalControlDatabase.Companion.getInstance(context).query(
                "SELECT device_provision, (SELECT COUNT(*) FROM users) FROM setup_info", null)) {
            assertTrue(setup.moveToFirst());
            assertTrue(setup.getInt(1) >= 2);
            assertEquals(setup.getInt(1), setup.getInt(0));
        }
    }
}
