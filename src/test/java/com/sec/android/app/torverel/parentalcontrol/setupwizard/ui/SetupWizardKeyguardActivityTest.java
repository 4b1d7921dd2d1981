package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinSetupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The device lock step: without a secure lock, setup goes on to the app's own PIN. */
public class SetupWizardKeyguardActivityTest extends FreshDeviceTest {

    @Test
    public void withoutASecureLockThePinSetupOpens() {
        SetupWizardKeyguardActivity keyguard = Robolectric.buildActivity(SetupWizardKeyguardActivity.class).setup().get();

        Intent started = shadowOf(keyguard).getNextStartedActivity();
        assertEquals(PinSetupActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("profileChosen", false));
        assertTrue(keyguard.isFinishing());
    }
}
