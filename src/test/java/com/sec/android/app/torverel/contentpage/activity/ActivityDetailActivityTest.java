package com.sec.android.app.torverel.contentpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import app.imageui.CardType;
import app.usage3.DatabaseProvider;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.contentpage.ContentPageActivity;
import com.sec.android.app.torverel.contentpage.ContentPageActivityTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The content page's apps card opens the detail of the apps used today, under its title. */
public class ActivityDetailActivityTest extends DatabaseTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void theContentPagesAppsCardOpensTheAppsUsedToday() {
        Application app = RuntimeEnvironment.getApplication();
        int kid = chooseProfile(app, "Mia");
        KidOnDevice.installApp(app, "org.example.paint", "Paint");
        DatabaseProvider.INSTANCE.getDatabase(app).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO app_usage (kid_id, date, package_name, used_time, limit_type, start_time, end_time)"
                        + " VALUES (?, ?, 'org.example.paint', 900, 0, 0, 0)", new Object[]{kid, LocalDate.now().toEpochDay()});
        ContentPageActivity page = ContentPageActivityTest.openPage(app.getString(R.string.content_page_greeting_everyday, "Mia"));

        ContentPageActivityTest.card(page, CardType.ACTIVITY).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        ActivityDetailActivity activity = DashboardActivityTest.open(ActivityDetailActivity.class, next);
        DashboardActivityTest.waitFor(() -> KidOnDevice.textsShown(activity.getWindow().getDecorView()).contains("Paint"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.my_apps), toolbar.getTitle().toString());
        assertTrue(KidOnDevice.textsShown(activity.getWindow().getDecorView()).contains("Paint"));
    }
}
