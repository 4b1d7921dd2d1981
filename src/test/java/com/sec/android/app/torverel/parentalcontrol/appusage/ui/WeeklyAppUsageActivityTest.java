package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.bitmap.DateProvider;
import app.parentalcontrol.dispatch.ParentalControlDispatcher;
import app.torverel.local.ObjectHolder;
import app.usage.ui.WeeklyUsageFragment;
import app.usage3.AppUsageDao;
import app.usage3.EntityInsertionBinder;
import garririo.domain.model.AppUsage;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import common.FragmentBridge;
import garririo.domain.model.UserProfile;


import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WeeklyAppUsageActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void weeklyUsageShowsTodaysAppUsageOfTheKidAgainstYesterday() {
        Application context = RuntimeEnvironment.getApplication();
        UserProfile kid = DashboardActivityTest.currentKid();
        AppUsageDetailActivityTest.useApp(kid, context.getPackageName(), 45);
        AppUsageDetailActivityTest.useApp(kid, "com.example.other", 30);
        // Yesterday the kid used an app for 85 minutes.
        AppUsageDao dao = (AppUsageDao) ((ParentalControlDispatcher) new ObjectHolder(1).getValue()).getDao();
        ((EntityInsertionBinder) dao.insertionBinder).insert(ParentalControlDispatcher.toEntity(new AppUsage(0, kid.getKidId(),
                DateProvider.INSTANCE.getCurrentDate().minusDays(1), 85 * 60, "com.example.other", false), true));

        WeeklyAppUsageActivity activity = DashboardActivityTest.open(WeeklyAppUsageActivity.class, new Intent(context, WeeklyAppUsageActivity.class));
        // The usage text of the chart's screen.
        TextView usage = ((WeeklyUsageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame)).getTodayUsageTextView();
        String expected = FragmentBridge.formatDuration(75, context);
        DashboardActivityTest.waitFor(() -> expected.equals(usage.getText().toString()));

        assertEquals(expected, usage.getText().toString());
        WeeklyUsageFragment chart = (WeeklyUsageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals("10 min less than yesterday", chart.getUsageComparedTextView().getText().toString());
    }
}
