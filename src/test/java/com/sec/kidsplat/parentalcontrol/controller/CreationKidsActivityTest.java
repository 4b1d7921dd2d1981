package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.broadcast.PlayTimerBroadcastReceiverTest;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older creations screen as the older dashboard's media entry opens it. */
public class CreationKidsActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void aKidWithNoCreationsIsToldSoAndOffersNothingToDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayTimerBroadcastReceiverTest.activate(app.getContentResolver(),
                PlayTimerBroadcastReceiverTest.kid(app.getContentResolver(), "Kid", 60));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(app, DashboardActivity.class)).setup().get();
        dashboard.findViewById(R.id.dashboard_media).performClick();

        CreationKidsActivity creations = Robolectric.buildActivity(CreationKidsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        KidOnDevice.settle();

        assertEquals(View.VISIBLE, creations.findViewById(R.id.empty_list_layout).getVisibility());
        assertEquals(creations.getString(R.string.no_creation_desc_media),
                ((TextView) creations.findViewById(R.id.desc)).getText().toString());
        assertFalse(shadowOf(creations).getOptionsMenu().findItem(R.id.delete_btn).isVisible());
    }
}
