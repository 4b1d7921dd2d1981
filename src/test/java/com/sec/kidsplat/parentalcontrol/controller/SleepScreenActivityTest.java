package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.samsung.android.widget.SemNumberPicker;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;
import com.sec.kidsplat.parentalcontrol.ui.PincodeActivity;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SleepScreenActivityTest extends ProgramTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    @Test
    public void onAPhoneItStandsUprightAndTheParentsButtonAsksForThePinOnThePinScreen() {
        Application context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("kids_home_mode", true).commit();
        // No play time left for the active profile (none chosen yet: 0).
        context.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putInt("REMAINING_TIME0", 0).commit();
        SettingsUtils.startSleepscreenActivity(context);
        Intent shown = shadowOf(context).getNextStartedActivity();

        SleepScreenActivity sleep = Robolectric.buildActivity(SleepScreenActivity.class, shown).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, sleep.getRequestedOrientation());
        sleep.findViewById(R.id.parental).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent pin = shadowOf(sleep).getNextStartedActivity();
        assertEquals("SleepToParental", pin.getStringExtra("pincode_from"));
        ResolveInfo screen = context.getPackageManager().resolveActivity(pin, 0);
        assertEquals(PincodeActivity.class.getName(), screen.activityInfo.name);
    }

    @Test
    public void aConfirmedPinForMorePlayTimeOffersThePresetMinutes() {
        SleepScreenActivity sleep = Robolectric.buildActivity(SleepScreenActivity.class).setup().get();
        sleep.onActivityResult(101, Activity.RESULT_OK, null);

        Intent chooser = shadowOf(sleep).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(ChooseSleepScreenPresetTime.class, chooser).setup();

        SemNumberPicker picker = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.preset_time);
        assertEquals("05", picker.getDisplayedValues()[0]);
        assertEquals("60", picker.getDisplayedValues()[picker.getMaxValue() - 1]);
    }
}
