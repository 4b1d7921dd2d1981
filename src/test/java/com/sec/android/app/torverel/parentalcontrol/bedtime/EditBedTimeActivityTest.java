package com.sec.android.app.torverel.parentalcontrol.bedtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.kidsmode.util.KidsModeUtils;
import app.sleeptime.EditBedTimeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.playtime.ui.BedTimeScreenActivityTest;
import garririo.domain.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
}
