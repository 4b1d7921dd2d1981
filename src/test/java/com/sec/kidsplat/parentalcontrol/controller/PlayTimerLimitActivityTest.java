package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.ui.ExtendPlaytimerDialog;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void withTheHomeOpenTheTimeLimitsSettingsDialogShowsItsClock() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SetUpDevice.withAChild(application);
        Robolectric.buildActivity(AppsActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        UserManager.getInstance().insertUsers(new UserInfo(0, "Ann", "", "1420070400000", 0, 0, 0, "", "", 1, "1", "1", "#FFAA00"));
        PlayTimerLimitActivity limits = Robolectric.buildActivity(PlayTimerLimitActivity.class).setup().get();
        ListView rows = limits.findViewById(R.id.playtimer_list);
        shadowOf(rows).populateItems();
        rows.getChildAt(1).performClick();
        shadowOf(rows).populateItems();

        // The row's settings button opens the dialog, whose clock is sized from the device the home measured.
        rows.getChildAt(1).findViewById(R.id.btnConfig).performClick();
        Robolectric.buildActivity(ExtendPlaytimerDialog.class, shadowOf(limits).getNextStartedActivity()).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fromTheSleepScreenWithNoKidOkClosesTheDialog() {
        // The home measures the device that the dialog's clock is sized from.
        Robolectric.buildActivity(AppsActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Intent fromLock = new Intent(RuntimeEnvironment.getApplication(), ExtendPlaytimerDialog.class).putExtra("FROM_LOCK", true);
        ExtendPlaytimerDialog dialog = Robolectric.buildActivity(ExtendPlaytimerDialog.class, fromLock).setup().get();

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
    }
}
