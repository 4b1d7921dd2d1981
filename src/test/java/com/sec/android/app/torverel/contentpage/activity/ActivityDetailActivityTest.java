package com.sec.android.app.torverel.contentpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ui.listeners.ActivityDetailFragment;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The content page's apps card opens the detail of the apps used, under its title. */
public class ActivityDetailActivityTest extends DatabaseTest {

    @Test
    public void theContentPagesAppsCardOpensTheAppsDetail() {
        chooseProfile(RuntimeEnvironment.getApplication(), "Mia");
        ActivityDetailActivity activity = Robolectric.buildActivity(ActivityDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.my_apps), toolbar.getTitle().toString());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals(ActivityDetailFragment.class, shown.getClass());
        assertNotNull(shown.getView());
    }
}
