package com.sec.android.app.torverel.parentalcontrol.bedtime;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EditBedTimeActivityTest extends ProgramTest {

    private static Cursor bedtimes(UserProfile kid) {
        return ParentalControlDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).query(
                "SELECT _id, title, enable FROM bed_time WHERE kid_id = ?", new Object[]{kid.getKidId()});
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

        // The bedtime list opens its editor with the bedtime's id.
        Intent edit = KidsModeUtils.createEditBedTimeIntent().putExtra("edit_bedtime_id", id);
        EditBedTimeActivity activity = Robolectric.buildActivity(EditBedTimeActivity.class, edit).setup().get();
        // The editor binds once it has read the bedtime.
        EditBedTimeFragment editor = (EditBedTimeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        DashboardActivityTest.waitFor(() -> editor.getViewModel().getSavingState().getValue());

        BottomNavigationView bar = activity.findViewById(R.id.edit_bottom_navigation);
        bar.setSelectedItemId(R.id.menu_done);
        DashboardActivityTest.waitFor(activity::isFinishing);

        try (Cursor rows = bedtimes(kid)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(id, rows.getInt(0));
            assertEquals("Night", rows.getString(1));
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
