package com.sec.android.app.torverel.parentalcontrol.bedtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.sleeptime.BedtimeFragment;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.playtime.ui.BedTimeScreenActivityTest;
import garririo.domain.model.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ManageBedTimeActivityTest extends ProgramTest {

    @Test
    public void bedtimeListShowsTheKidsBedtimes() {
        UserProfile kid = DashboardActivityTest.currentKid();
        BedTimeScreenActivityTest.bedtime(kid, 60, 120);
        BedTimeScreenActivityTest.bedtime(kid, 240, 60);

        ManageBedTimeActivity activity = Robolectric.buildActivity(ManageBedTimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageBedTimeActivity.class)).setup().get();
        BedtimeFragment list = (BedtimeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        DashboardActivityTest.waitFor(() -> list.getBinding().selectableRecyclerView.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getBinding().selectableRecyclerView.getAdapter().getItemCount());
    }
}
