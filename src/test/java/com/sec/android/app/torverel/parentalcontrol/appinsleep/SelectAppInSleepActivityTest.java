package com.sec.android.app.torverel.parentalcontrol.appinsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import app.torverel.util.UserProfileManager;
import app.viewmodel.SelectAppInSleepFragment;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import garririo.domain.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SelectAppInSleepActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void choosingTheLeftAppFromTheKidsAppsSavesItWithTheProfile() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // A profile added as the profile screen adds one, with the apps that it starts with.
        SetUpDevice.withAChild(context);
        UserProfile kid = UserProfileManager.INSTANCE.getCurrentUserInfo();

        // The apps-in-sleep settings open the choice of the left app.
        Intent choose = new Intent().setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.appinsleep.SelectAppInSleepActivity").putExtra("is_left_app", true);
        SelectAppInSleepActivity activity = DashboardActivityTest.open(SelectAppInSleepActivity.class, choose);
        SelectAppInSleepFragment list = (SelectAppInSleepFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        RecyclerView apps = list.getBinding().recyclerView;
        DashboardActivityTest.waitFor(() -> {
            apps.measure(0, 0);
            apps.layout(0, 0, 1080, 2000);
            return apps.findViewHolderForAdapterPosition(0) != null;
        });
        String first = ((app.viewmodel.AppListAdapter) apps.getAdapter()).getCurrentList().get(0).getPackageName();

        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        try (Cursor row = ParentalControlDatabase.Companion.getInstance(context).query(
                "SELECT left_app_in_sleep FROM users WHERE _id = ?", new Object[]{kid.getKidId()})) {
            DashboardActivityTest.waitFor(() -> {
                row.requery();
                return row.moveToFirst() && first.equals(row.getString(0));
            });
            assertEquals(first, row.getString(0));
        }
        assertTrue(activity.isFinishing());
    }
}
