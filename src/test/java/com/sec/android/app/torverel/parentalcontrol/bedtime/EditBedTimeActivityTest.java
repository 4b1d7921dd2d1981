package com.sec.android.app.torverel.parentalcontrol.bedtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.picker.widget.SeslSleepTimePicker;
import androidx.recyclerview.widget.RecyclerView;
import app.kidsmode.util.KidsModeUtils;
import app.sleeptime.BedTimePickerDialog;
import app.sleeptime.EditBedTimeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.playtime.ui.BedTimeScreenActivityTest;
import garririo.domain.model.UserProfile;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class EditBedTimeActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    private static Cursor bedtimes(UserProfile kid) {
        return ParentalControlDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).query(
                "SELECT _id, title, enable FROM bed_time WHERE kid_id = ?", new Object[]{kid.getKidId()});
    }

    /** Opens the editor of the kid's first bedtime, as the bedtime list does, and taps Save. */
    private static EditBedTimeActivity saveFirst(UserProfile kid) {
        int id;
        try (Cursor row = bedtimes(kid)) {
            row.moveToFirst();
            id = row.getInt(0);
        }
        Intent edit = KidsModeUtils.createEditBedTimeIntent().putExtra("edit_bedtime_id", id);
        EditBedTimeActivity activity = DashboardActivityTest.open(EditBedTimeActivity.class, edit);
        // The editor binds once it has read the bedtime.
        EditBedTimeFragment editor = (EditBedTimeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        DashboardActivityTest.waitFor(() -> editor.getViewModel().getSavingState().getValue());

        BottomNavigationView bar = activity.findViewById(R.id.edit_bottom_navigation);
        bar.setSelectedItemId(R.id.menu_done);
        DashboardActivityTest.waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void savingAnEditedBedtimeKeepsItsRowAndCloses() {
        UserProfile kid = DashboardActivityTest.currentKid();
        BedTimeScreenActivityTest.bedtime(kid, 60, 120);
        int id;
        try (Cursor row = bedtimes(kid)) {
            row.moveToFirst();
            id = row.getInt(0);
        }

        EditBedTimeActivity activity = saveFirst(kid);

        try (Cursor rows = bedtimes(kid)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(id, rows.getInt(0));
            assertEquals("Night", rows.getString(1));
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNewBedtimeWithoutADayIsNotSaved() {
        UserProfile kid = DashboardActivityTest.currentKid();

        // The bedtime list's add opens the editor without an id: a new bedtime, on no day yet.
        EditBedTimeActivity activity = DashboardActivityTest.open(EditBedTimeActivity.class, KidsModeUtils.createEditBedTimeIntent());
        EditBedTimeFragment editor = (EditBedTimeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        DashboardActivityTest.waitFor(() -> editor.getViewModel().getSavingState().getValue());
        BottomNavigationView bar = activity.findViewById(R.id.edit_bottom_navigation);
        bar.setSelectedItemId(R.id.menu_done);
        DashboardActivityTest.waitFor(() -> false);

        assertFalse(activity.isFinishing());
        try (Cursor rows = bedtimes(kid)) {
            assertEquals(0, rows.getCount());
        }
    }

    /** Picks [hour]:[minute] in the bedtime's time dialog and taps OK. */
    private static void pick(int hour, int minute) {
        BedTimePickerDialog dialog = (BedTimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.binding.includedLayout.setHour(hour);
        dialog.binding.includedLayout.setMinute(minute);
        SetUpDevice.tap(dialog, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aBedtimeSetByTouchFromTheDashboardIsKeptAndHoldsTheHomeAtItsTimes() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION", "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION",
                "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
        ShadowEnvironment.addExternalDir("emulated");
        TimeZone zone = TimeZone.getDefault();
        // The device's clock reads 21:40 (in a zone where the next morning's 6:50 is a zone too).
        int evening = (int) (Math.floorMod(1300 - System.currentTimeMillis() / 60_000L % 1440 + 1080, 1440L) - 1080);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(evening * 60)));
        try {
            SetUpDevice.withAChild(context);
            DayOfWeek today = LocalDate.now().getDayOfWeek();
            // Dashboard -> the bedtime card's View more -> the bedtimes list -> add -> the editor.
            DashboardActivity dashboard = DashboardActivityTest.open(DashboardActivity.class, IntentUtils.getIntentToLaunchParentalControl());
            View[] more = new View[1];
            DashboardActivityTest.waitFor(() -> (more[0] = dashboard.findViewById(R.id.bed_time_goal_card_text)) != null);
            SetUpDevice.tap(dashboard, ((View) more[0].getParent()).findViewById(R.id.dashboard_card_view_more_button));
            ManageBedTimeActivity list = DashboardActivityTest.open(ManageBedTimeActivity.class, shadowOf(context).getNextStartedActivity());
            SetUpDevice.tap(list, list.findViewById(R.id.action_add));
            EditBedTimeActivity editor = DashboardActivityTest.open(EditBedTimeActivity.class, shadowOf(context).getNextStartedActivity());
            SeslSleepTimePicker times = editor.findViewById(R.id.bedTimePicker);
            DashboardActivityTest.waitFor(() -> times.getBedTimeView().getText().length() > 0);
            SetUpDevice.tap(editor, times.getBedTimeView());
            pick(21, 30);
            SetUpDevice.tap(editor, times.getWakeUpTimeView());
            pick(6, 45);
            // Save can't save with no day ticked, and shows it; ticking today's day enables it.
            View save = editor.findViewById(R.id.menu_done);
            assertFalse(save.isEnabled());
            SetUpDevice.tap(editor, editor.findViewById(context.getResources().getIdentifier(
                    "edit_bedtime_day_of_week_" + today.name().substring(0, 3).toLowerCase(), "id", context.getPackageName())));
            assertTrue(save.isEnabled());
            SetUpDevice.tap(editor, save);
            DashboardActivityTest.waitFor(editor::isFinishing);
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

            try (Cursor row = ParentalControlDatabase.Companion.getInstance(context).query("SELECT start_time, end_time FROM bed_time", new Object[0])) {
                assertTrue(row.moveToFirst());
                assertEquals(77400, row.getInt(0));
                assertEquals(24300, row.getInt(1));
            }
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            DashboardActivityTest.waitFor(() -> rows.getChildCount() == 1);
            assertTrue(String.join(" ", KidOnDevice.textsShown(rows)).contains("9:30 PM 6:45 AM"));
            SetUpDevice.tap(list, rows.getChildAt(0));
            EditBedTimeActivity again = DashboardActivityTest.open(EditBedTimeActivity.class, shadowOf(context).getNextStartedActivity());
            SeslSleepTimePicker shown = again.findViewById(R.id.bedTimePicker);
            DashboardActivityTest.waitFor(() -> shown.getBedTimeView().getText().toString().endsWith("9:30 PM"));
            assertTrue(shown.getBedTimeView().getText().toString().endsWith("9:30 PM"));
            assertTrue(shown.getWakeUpTimeView().getText().toString().endsWith("6:45 AM"));
            // Moved to 20:00 and saved, the bedtime shows its new time on the open list.
            SetUpDevice.tap(again, shown.getBedTimeView());
            pick(20, 0);
            SetUpDevice.tap(again, again.findViewById(R.id.menu_done));
            DashboardActivityTest.waitFor(again::isFinishing);
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            DashboardActivityTest.waitFor(() -> String.join(" ", KidOnDevice.textsShown(rows)).contains("8:00 PM 6:45 AM"));
            assertTrue(String.join(" ", KidOnDevice.textsShown(rows)).contains("8:00 PM 6:45 AM"));

            // At 21:40 the home opens the bedtime screen; at 6:50 the next morning it doesn't.
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            DashboardActivityTest.open(AppsActivity.class, home);
            boolean[] asked = {false};
            DashboardActivityTest.waitFor(() -> asked[0] |= BedTimeScreenActivityTest.bedtimeScreenStarted(context));
            assertTrue(asked[0]);
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((evening + 550) * 60)));
            DashboardActivityTest.open(AppsActivity.class, home);
            DashboardActivityTest.waitFor(() -> asked[0] = BedTimeScreenActivityTest.bedtimeScreenStarted(context));
            assertFalse(asked[0]);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
