package com.sec.android.app.torverel.birthdaynotification.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.birthdaynotification.service.CheckBirthdayService;
import com.sec.android.app.torverel.birthdaynotification.util.CommonDataUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** At the day's change, and when parental control ends, the birthdays are checked again. */
public class SecKidsBirthdayBroadcastTest extends ProgramTest {
    private static final String DAY_CHANGED = "com.sec.android.app.torverel.birthdaynotification.action.internal.DATE_TIME_CHANGED";
    private static final String PARENTAL_CONTROL_RUN = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";

    @After
    public void parentalControlEnded() {
        // Kept per process, as the receiver stores it.
        CommonDataUtils.setParentalRunning(false);
    }

    @Test
    public void aNewDayStartsTheBirthdayCheck() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(DAY_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(CheckBirthdayService.class.getName(), check.getComponent().getClassName());
    }

    @Test
    public void noCheckWhileParentalControlRunsAndOneWhenItEnds() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PARENTAL_CONTROL_RUN).putExtra("parentalcontrol_running_state", true));
        app.sendBroadcast(new Intent(DAY_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(PARENTAL_CONTROL_RUN).putExtra("parentalcontrol_running_state", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CheckBirthdayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
