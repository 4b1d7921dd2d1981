package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import app.usage.ui.WeeklyUsageFragment;

import app.kidsmode.util.KidsModeUtils;
import app.bitmap.DateProvider;
import app.parentalcontrol.dispatch.ParentalControlDispatcher;
import app.torverel.local.ObjectHolder;
import app.usage3.AppUsageDao;
import app.usage3.EntityInsertionBinder;
import garririo.domain.model.AppUsage;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import common.FragmentBridge;
import garririo.domain.model.UserProfile;


import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppUsageDetailActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    /** A span of an app that TorveRel saved for the kid today, through the app usage DAO that its tracker writes with. */
    public static void useApp(UserProfile kid, String packageName, long minutes) {
        AppUsageDao dao = (AppUsageDao) ((ParentalControlDispatcher) new ObjectHolder(1).getValue()).getDao();
        AppUsage usage = new AppUsage(0, kid.getKidId(), DateProvider.INSTANCE.getCurrentDate(), minutes * 60, packageName, false);
        ((EntityInsertionBinder) dao.insertionBinder).insert(ParentalControlDispatcher.toEntity(usage, true));
    }

    @Test
    public void detailShowsTheAppsUsageOfTheDayTheDashboardPicked() {
        Application context = RuntimeEnvironment.getApplication();
        UserProfile kid = DashboardActivityTest.currentKid();
        String pkg = context.getPackageName();
        useApp(kid, pkg, 40);
        useApp(kid, "com.example.other", 20);
        // The tracker wrote the kid's minutes of today.
        try (Cursor rows = ParentalControlDatabase.Companion.getInstance(context).query(
                "SELECT SUM(used_time) / 60 FROM app_usage WHERE kid_id = ? AND package_name = ?",
                new Object[]{kid.getKidId(), pkg})) {
            assertTrue(rows.moveToFirst());
            assertEquals(40, rows.getInt(0));
        }

        // The dashboard's daily usage card opens the details of a tapped app on today.
        AppUsageDetailActivity activity = DashboardActivityTest.open(AppUsageDetailActivity.class, KidsModeUtils.createAppUsageDetailIntent(pkg, null, null));
        // The usage text of the chart's screen.
        TextView usage = ((WeeklyUsageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame)).getTodayUsageTextView();
        String expected = FragmentBridge.formatDuration(40, context);
        DashboardActivityTest.waitFor(() -> expected.equals(usage.getText().toString()));

        assertEquals(expected, usage.getText().toString());
    }
}
