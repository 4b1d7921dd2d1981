package com.sec.android.app.torverel.contentpage.screentime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;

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
}
