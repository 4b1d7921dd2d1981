package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import common.FragmentBridge;
import garririo.domain.model.UserProfile;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WeeklyAppUsageActivityTest extends ProgramTest {

    @Test
    public void weeklyUsageShowsTodaysAppUsageOfTheKid() {
        Application context = RuntimeEnvironment.getApplication();
        UserProfile kid = DashboardActivityTest.currentKid();
        AppUsageDetailActivityTest.useApp(kid, context.getPackageName(), 45);
        AppUsageDetailActivityTest.useApp(kid, "com.example.other", 30);

        WeeklyAppUsageActivity activity = Robolectric.buildActivity(WeeklyAppUsageActivity.class,
                new Intent(context, WeeklyAppUsageActivity.class)).setup().get();
        TextView usage = activity.findViewById(R.id.app_usage_today_time);
        String expected = FragmentBridge.formatDuration(75, context);
        DashboardActivityTest.waitFor(() -> expected.equals(usage.getText().toString()));

        assertEquals(expected, usage.getText().toString());
    }
}
