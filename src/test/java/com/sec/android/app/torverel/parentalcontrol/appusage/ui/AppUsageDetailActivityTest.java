package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import app.kidsmode.util.KidsModeUtils;
import app.usage2.AppUsageTracker;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import common.FragmentBridge;
import garririo.domain.model.UserProfile;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppUsageDetailActivityTest extends ProgramTest {

    /** The kids home times an app from its start and saves the span when the kid leaves it. */
    public static void useApp(UserProfile kid, String packageName, long minutes) {
        AppUsageTracker.recordRunningApp(packageName);
        // The app was started [minutes] ago.
        AppUsageTracker.preferences.putLong("app_used_time" + kid.getKidId(),
                System.currentTimeMillis() - minutes * 60_000L);
        AppUsageTracker.INSTANCE.saveAppUsage(false, false);
    }

    @Test
    public void detailShowsTheAppsUsageOfTheDayTheDashboardPicked() {
        Application context = RuntimeEnvironment.getApplication();
        UserProfile kid = DashboardActivityTest.currentKid();
        String app = context.getPackageName();
        useApp(kid, app, 40);
        useApp(kid, "com.example.other", 20);

        // The dashboard's daily usage card opens the details of a tapped app on today.
        AppUsageDetailActivity activity = Robolectric.buildActivity(AppUsageDetailActivity.class,
                KidsModeUtils.createAppUsageDetailIntent(app, null, null)).setup().get();
        TextView usage = activity.findViewById(R.id.app_usage_today_time);
        String expected = FragmentBridge.formatDuration(40, context);
        DashboardActivityTest.waitFor(() -> expected.equals(usage.getText().toString()));

        assertEquals(expected, usage.getText().toString());
    }
}
