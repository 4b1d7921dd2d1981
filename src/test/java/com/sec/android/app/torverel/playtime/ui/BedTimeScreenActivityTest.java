package com.sec.android.app.torverel.playtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import app.kidsmode.util.KidsModeUtils;
import app.screen.KidsModeManager;
import app.screen.KidsModeState;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;
import garririo.domain.model.BedTimeModel;
import garririo.domain.model.UserProfile;
import injection.SessionState;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BedTimeScreenActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    /** A bedtime of every day, saved as the bedtime editor saves it, that starts [fromNow] from now. */
    public static void bedtime(UserProfile kid, long fromNowMinutes, long lengthMinutes) {
        LocalTime start = LocalTime.now().plusMinutes(fromNowMinutes).truncatedTo(ChronoUnit.MINUTES);
        new SessionState(2).saveBedTime(new BedTimeModel(0, kid.getKidId(), "Night", start,
                start.plusMinutes(lengthMinutes), true, true, true, true, true, true, true, true));
    }

    static BedTimeScreenActivity start() {
        Application context = RuntimeEnvironment.getApplication();
        // The home and the parental control send these broadcasts with the program's own permissions.
        shadowOf(context).grantPermissions("com.samsung.torverel.PARENTALCONTROL_PERMISSION",
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION",
                "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION");
        BedTimeScreenActivity activity = DashboardActivityTest.open(BedTimeScreenActivity.class, KidsModeUtils.createBedtimeScreenIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void bedtimeScreenHoldsTheKidWhileABedtimeRuns() {
        UserProfile kid = DashboardActivityTest.currentKid();
        bedtime(kid, -60, 120);

        BedTimeScreenActivity activity = start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof app.limit.BedtimeFragment);
        assertEquals(KidsModeState.BED_TIME, KidsModeManager.INSTANCE.getCurrentState().getState());
        assertFalse(activity.isFinishing());
        // The child reads why the screen holds: the bedtime message shows below the picture.
        TextView message = activity.findViewById(R.id.bedtime_screen_description_text);
        assertEquals(activity.getString(R.string.time_bedtime_screen_message), message.getText().toString());
        assertTrue(message.isShown() && message.getHeight() > 0 && message.getTop() >= activity.findViewById(R.id.bedtime_bg).getBottom());
    }

    @Test
    public void bedtimeScreenClosesToTheHomeOnceNoBedtimeRuns() {
        UserProfile kid = DashboardActivityTest.currentKid();
        bedtime(kid, 60, 120);

        BedTimeScreenActivity activity = start();
        DashboardActivityTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(KidsModeState.KIDS_HOME, KidsModeManager.INSTANCE.getCurrentState().getState());
    }
}
