package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.bitmap.DateProvider;
import app.parentalcontrol.dispatch.ParentalControlDispatcher;
import app.torverel.local.ObjectHolder;
import app.torverel.util.UserProfileManager;
import app.usage.ui.WeeklyUsageFragment;
import app.usage3.AppUsageDao;
import app.usage3.EntityInsertionBinder;
import garririo.domain.model.AppUsage;
import garririo.domain.model.TimeLimitModel;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.usage.ui.chart.ChartCoordinateView;
import common.FragmentBridge;
import garririo.domain.model.UserProfile;


import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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

    @Test
    public void goalButtonAsksForAGoalUntilTheKidsScreenTimeIsOn() {
        Application context = RuntimeEnvironment.getApplication();
        UserProfile kid = DashboardActivityTest.currentKid();
        WeeklyAppUsageActivity activity = DashboardActivityTest.open(WeeklyAppUsageActivity.class, new Intent(context, WeeklyAppUsageActivity.class));
        Button goal = activity.findViewById(R.id.set_goal_button);
        DashboardActivityTest.waitFor(() -> goal.getText().length() > 0);
        assertEquals("Set goal", goal.getText().toString());

        // The parent turns screen time on with 30 minutes a day, as the screen time screen saves it.
        new ObjectHolder(4).insertScreenTimeLimit(new TimeLimitModel(0, kid.getKidId(), 0, 30, 30, 30, 30, 30, 30, 30, 30));
        UserProfile on = new UserProfile(kid.getKidId(), "Mia", null, LocalDate.of(2018, 3, 1), "Bobby", false, true, 8,
                "", null, "#ffaa00", true, false, null, null, false, false);
        UserProfileManager.dbHolder.upsertUser(on);
        UserProfileManager.INSTANCE.setCurrentUserInfo(on, false);
        DashboardActivityTest.waitFor(() -> "Goal: 30 min".contentEquals(goal.getText()));
        assertEquals("Goal: 30 min", goal.getText().toString());
        // The goal stays open to change.
        assertTrue(goal.isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weeklyChartDrawsItsGridLines() {
        Application context = RuntimeEnvironment.getApplication();
        DashboardActivityTest.currentKid();
        WeeklyAppUsageActivity activity = DashboardActivityTest.open(WeeklyAppUsageActivity.class, new Intent(context, WeeklyAppUsageActivity.class));
        DashboardActivityTest.waitFor(() -> activity.findViewById(R.id.graph_coordinate_view) != null);
        ChartCoordinateView grid = activity.findViewById(R.id.graph_coordinate_view);

        // The grid is drawn as its page draws it; its first line runs along the top edge.
        View page = (View) grid.getParent();
        Bitmap picture = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(picture));
        assertTrue(Color.alpha(picture.getPixel(1, 0)) > 0);
    }
}
