package com.sec.android.app.torverel.contentpage.screentime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.bitmap.DateProvider;
import app.usage3.DatabaseProvider;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import com.sec.android.app.torverel.usage.ui.chart.Bar;
import repository.UsageRepository;
import screentime2.ScreenTimeDetailFragment;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The content page's screen time card opens today's screen time, under its title. */
public class ScreenTimeDetailActivityTest extends DatabaseTest {

    @Test
    public void theScreenTimeCardOpensTodaysScreenTime() {
        chooseProfile(RuntimeEnvironment.getApplication(), "Mia");
        ScreenTimeDetailActivity activity = Robolectric.buildActivity(ScreenTimeDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.content_page_screen_time_title), toolbar.getTitle().toString());
        TextView date = activity.findViewById(R.id.date_text);
        // The screen reads the kid's limits and usage on background threads.
        DashboardActivityTest.waitFor(() -> date.getText().length() > 0);
        assertEquals(activity.getString(R.string.today), date.getText().toString());
    }

    @Test
    public void todaysScreenTimeFillsTheBarUpToTheGoal() {
        // A week that starts tomorrow, so that today is its last day.
        Locale locale = Locale.getDefault();
        String tomorrow = DateProvider.INSTANCE.getCurrentDate().plusDays(1).getDayOfWeek().name().substring(0, 3).toLowerCase(Locale.ROOT);
        Locale.setDefault(Locale.forLanguageTag("en-US-u-fw-" + tomorrow));
        try {
            int kid = chooseProfile(RuntimeEnvironment.getApplication(), "Mia");
            // Screen time is on with a goal of an hour a day, and the kid used 30 minutes today.
            SupportSQLiteDatabase db = DatabaseProvider.INSTANCE.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
            db.execSQL("UPDATE users SET use_screen_time = 1 WHERE _id = ?", new Object[]{kid});
            db.execSQL("INSERT INTO screen_time (kid_id, screen_time_type, everyday_limit, monday_limit, tuesday_limit, wednesday_limit,"
                    + " thursday_limit, friday_limit, saturday_limit, sunday_limit) VALUES (?, 0, 60, 60, 60, 60, 60, 60, 60, 60)", new Object[]{kid});
            new UsageRepository(0).addUsage(kid, DateProvider.INSTANCE.getCurrentDate(), Duration.ofMinutes(30), 0);

            ScreenTimeDetailActivity activity = Robolectric.buildActivity(ScreenTimeDetailActivity.class).setup().get();
            Bar bar = ((ScreenTimeDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame)).getBinding().usageChart;
            DashboardActivityTest.waitFor(() -> bar.getBarPosition() > bar.getX());
            assertEquals(bar.getX() + bar.getWidth() / 2, bar.getBarPosition(), 1f);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
