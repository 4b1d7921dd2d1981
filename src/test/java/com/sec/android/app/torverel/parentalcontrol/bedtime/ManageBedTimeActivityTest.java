package com.sec.android.app.torverel.parentalcontrol.bedtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.sleeptime.BedtimeFragment;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.playtime.ui.BedTimeScreenActivityTest;
import garririo.domain.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ManageBedTimeActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void bedtimeListShowsTheKidsBedtimes() {
        UserProfile kid = DashboardActivityTest.currentKid();
        BedTimeScreenActivityTest.bedtime(kid, 60, 120);
        BedTimeScreenActivityTest.bedtime(kid, 240, 60);
        try (Cursor rows = ParentalControlDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).query(
                "SELECT _id FROM bed_time WHERE kid_id = ?", new Object[]{kid.getKidId()})) {
            assertEquals(2, rows.getCount());
        }

        ManageBedTimeActivity activity = DashboardActivityTest.open(ManageBedTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManageBedTimeActivity.class));
        BedtimeFragment list = (BedtimeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        DashboardActivityTest.waitFor(() -> list.getBinding().selectableRecyclerView.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getBinding().selectableRecyclerView.getAdapter().getItemCount());
    }
}
