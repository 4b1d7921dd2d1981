package com.sec.android.app.torverel.contentpage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home's content page greets the current child by name. */
public class ContentPageActivityTest extends DatabaseTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void theContentPageGreetsTheChild() {
        chooseProfile(RuntimeEnvironment.getApplication(), "Mia");
        // As the home's page of apps opens it.
        ContentPageActivity activity = DashboardActivityTest.open(ContentPageActivity.class, new Intent()
                .setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.contentpage.ContentPageActivity"));
        // The page is added once the window's enter animation has ended.
        activity.onEnterAnimationComplete();

        String expected = activity.getString(R.string.content_page_greeting_everyday, "Mia");
        DashboardActivityTest.waitFor(() -> activity.findViewById(R.id.greeting_text) != null
                && expected.equals(((TextView) activity.findViewById(R.id.greeting_text)).getText().toString()));
        assertEquals(expected, ((TextView) activity.findViewById(R.id.greeting_text)).getText().toString());
    }
}
