package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older play-time limit screen, as the older dashboard's chart entry opens it. */
public class PlayTimerLimitActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void theRowsSayNoLimitAndDailyPlaytime() {
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "1420070400000", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        PlayTimerLimitActivity limits = Robolectric.buildActivity(PlayTimerLimitActivity.class).setup().get();

        ListView rows = limits.findViewById(R.id.playtimer_list);
        shadowOf(rows).populateItems();
        assertEquals(List.of(limits.getString(R.string.no_limit)), KidOnDevice.textsShown(rows.getChildAt(0)));
        assertEquals("Daily playtime", KidOnDevice.textsShown(rows.getChildAt(1)).get(0));
    }
}
