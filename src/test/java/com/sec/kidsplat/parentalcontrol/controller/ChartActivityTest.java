package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The dashboard's charts, as the dashboard opens them: a kid with no app used yet is told so. */
public class ChartActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void aKidWithNoAppUsedSeesNoRecentApps() {
        // The kid that the setup wizard saved, whose days the charts show.
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        ChartActivity charts = Robolectric.buildActivity(ChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView noApps = charts.findViewById(R.id.no_apps);
        assertEquals(charts.getString(R.string.no_recent_apps), noApps.getText().toString());
        // Laid out once, the play time page's scale tops out at 40 minutes when nothing was used.
        assertEquals("40", ((TextView) charts.findViewById(R.id.y_val1)).getText().toString());
    }
}
