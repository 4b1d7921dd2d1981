package com.sec.android.app.torverel.parentalcontrol.screentime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.schedule.ui.ScreenTimeCustomizeAdapter;
import app.torverel.local.ObjectHolder;
import app.torverel.util.UserProfileManager;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import garririo.domain.model.TimeLimitModel;
import garririo.domain.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreenTimeActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void choosingADailyGoalPerDaySavesItAndListsTheSevenDays() {
        UserProfile kid = DashboardActivityTest.currentKid();
        // The kid's screen time goal is on (the users row keeps that with the profile).
        kid.setLocked(true);
        UserProfileManager.dbHolder.upsertUser(kid);
        UserProfileManager.INSTANCE.setCurrentUserInfo(kid, false);
        // A new profile gets the default limits, as the profile screen's save seeds them.
        new ObjectHolder(4).insertScreenTimeLimit(new TimeLimitModel(0, kid.getKidId(), 0, 15, 15, 15, 15, 15, 15, 15, 15));

        ScreenTimeActivity activity = DashboardActivityTest.open(ScreenTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScreenTimeActivity.class));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView days = activity.findViewById(R.id.recyclerView);
        // The limits are shown once read.
        DashboardActivityTest.waitFor(() -> days.getAdapter() != null);
        activity.findViewById(R.id.screen_time_customize_type).performClick();
        DashboardActivityTest.waitFor(() -> days.getAdapter() instanceof ScreenTimeCustomizeAdapter);

        try (Cursor row = ParentalControlDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).query(
                "SELECT screen_time_type FROM screen_time WHERE kid_id = ?", new Object[]{kid.getKidId()})) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
        }
        assertTrue(days.getAdapter() instanceof ScreenTimeCustomizeAdapter);
        assertEquals(7, days.getAdapter().getItemCount());
    }

    @Test
    public void aLimitCanBeChosenRightAfterTurningScreenTimeOn() {
        // A new kid: screen time off, the default limits.
        UserProfile kid = DashboardActivityTest.currentKid();
        new ObjectHolder(4).insertScreenTimeLimit(new TimeLimitModel(0, kid.getKidId(), 0, 15, 15, 15, 15, 15, 15, 15, 15));
        ScreenTimeActivity activity = DashboardActivityTest.open(ScreenTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScreenTimeActivity.class));
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        DashboardActivityTest.waitFor(() -> rows.getAdapter() != null);

        activity.findViewById(R.id.use_screen_time_switch).performClick();
        DashboardActivityTest.waitFor(() -> storedInt("SELECT use_screen_time FROM users WHERE _id = ?", kid.getKidId()) == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The "30 min" row, the second, tapped on the same screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        DashboardActivityTest.waitFor(() -> storedInt("SELECT everyday_limit FROM screen_time WHERE kid_id = ?", kid.getKidId()) == 30);

        assertEquals(30, storedInt("SELECT everyday_limit FROM screen_time WHERE kid_id = ?", kid.getKidId()));
    }

    private static int storedInt(String sql, int kidId) {
        try (Cursor row = ParentalControlDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).query(sql, new Object[]{kidId})) {
            return row.moveToFirst() ? row.getInt(0) : -1;
        }
    }
}
