package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;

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
        // Not made visible: the play time pages' layout listener asks for layout again on each pass.
        ChartActivity charts = Robolectric.buildActivity(ChartActivity.class).create().start().resume().get();

        TextView noApps = charts.findViewById(R.id.no_apps);
        assertEquals(charts.getString(R.string.no_recent_apps), noApps.getText().toString());
    }
}
