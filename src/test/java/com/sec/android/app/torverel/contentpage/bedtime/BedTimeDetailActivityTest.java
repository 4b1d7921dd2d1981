package com.sec.android.app.torverel.contentpage.bedtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import contentpage.bedtime.BedTimeDetailFragment;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The content page's bedtime card opens the bedtimes, under their title. */
public class BedTimeDetailActivityTest extends DatabaseTest {

    @Test
    public void theBedtimeCardOpensTheBedtimeDetail() {
        chooseProfile(RuntimeEnvironment.getApplication(), "Mia");
        BedTimeDetailActivity activity = Robolectric.buildActivity(BedTimeDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.bedtimes), toolbar.getTitle().toString());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals(BedTimeDetailFragment.class, shown.getClass());
        assertNotNull(shown.getView());
    }
}
