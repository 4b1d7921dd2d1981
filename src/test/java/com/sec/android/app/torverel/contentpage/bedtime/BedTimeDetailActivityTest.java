package com.sec.android.app.torverel.contentpage.bedtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import app.databinding2.LottieCardBinding;
import app.imageui.CardType;
import app.usage3.DatabaseProvider;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.contentpage.ContentPageActivity;
import com.sec.android.app.torverel.contentpage.ContentPageActivityTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;

import contentpage.bedtime.DetailViewHolder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The content page's bedtime card tells tonight's bedtime and opens the bedtimes, under their title. */
public class BedTimeDetailActivityTest extends DatabaseTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void theBedtimeCardTellsTonightsBedtimeAndOpensTheBedtimes() {
        Application app = RuntimeEnvironment.getApplication();
        int kid = chooseProfile(app, "Mia");
        // A bedtime from 21:00 to 7:00 on every day, as the bedtime screens store it.
        DatabaseProvider.INSTANCE.getDatabase(app).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO bed_time (kid_id, title, start_time, end_time, enable, monday, tuesday, wednesday, thursday,"
                        + " friday, saturday, sunday) VALUES (?, 'Night', 75600, 25200, 1, 1, 1, 1, 1, 1, 1, 1)", new Object[]{kid});
        ContentPageActivity page = ContentPageActivityTest.openPage(app.getString(R.string.content_page_greeting_everyday, "Mia"));

        DetailViewHolder card = (DetailViewHolder) ContentPageActivityTest.card(page, CardType.BED_TIME);
        assertEquals(app.getString(R.string.content_page_bedtime_todays_bedtime_is, "9:00 PM"),
                ((LottieCardBinding) card.getBinding()).labelText.getText().toString());
        card.itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BedTimeDetailActivity.class.getName(), next.getComponent().getClassName());
        BedTimeDetailActivity activity = DashboardActivityTest.open(BedTimeDetailActivity.class, next);
        DashboardActivityTest.waitFor(() -> KidOnDevice.textsShown(activity.getWindow().getDecorView()).contains("Night"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.bedtimes), toolbar.getTitle().toString());
        assertTrue(KidOnDevice.textsShown(activity.getWindow().getDecorView()).contains("Night"));
    }
}
