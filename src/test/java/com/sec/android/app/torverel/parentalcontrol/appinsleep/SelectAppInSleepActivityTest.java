package com.sec.android.app.torverel.parentalcontrol.appinsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import app.device.CustomSourceProvider;
import app.usage3.AppListRepository;
import app.viewmodel.SelectAppInSleepFragment;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import config.options.ConfigurableAppInfo;
import garririo.domain.model.UserProfile;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SelectAppInSleepActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void choosingTheLeftAppSavesItWithTheProfile() {
        Application context = RuntimeEnvironment.getApplication();
        UserProfile kid = DashboardActivityTest.currentKid();
        // The kid's home holds one app.
        new AppListRepository(CustomSourceProvider.INSTANCE.getKoin()).insertApps(Collections.singletonList(
                new ConfigurableAppInfo(kid.getKidId(), context.getPackageName(), null, 0, 0, 0, null, null, "true")));

        // The apps-in-sleep settings open the choice of the left app.
        Intent choose = new Intent().setClassName(context, SelectAppInSleepActivity.class.getName()).putExtra("is_left_app", true);
        SelectAppInSleepActivity activity = DashboardActivityTest.open(SelectAppInSleepActivity.class, choose);
        SelectAppInSleepFragment list = (SelectAppInSleepFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        RecyclerView apps = list.getBinding().recyclerView;
        DashboardActivityTest.waitFor(() -> {
            apps.measure(0, 0);
            apps.layout(0, 0, 1080, 2000);
            return apps.findViewHolderForAdapterPosition(0) != null;
        });

        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        try (Cursor row = ParentalControlDatabase.Companion.getInstance(context).query(
                "SELECT left_app_in_sleep FROM users WHERE _id = ?", new Object[]{kid.getKidId()})) {
            DashboardActivityTest.waitFor(() -> {
                row.requery();
                return row.moveToFirst() && context.getPackageName().equals(row.getString(0));
            });
            assertEquals(context.getPackageName(), row.getString(0));
        }
        assertTrue(activity.isFinishing());
    }
}
