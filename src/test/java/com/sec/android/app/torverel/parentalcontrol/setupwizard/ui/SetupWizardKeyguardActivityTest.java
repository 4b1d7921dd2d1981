package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinSetupActivity;
import com.sec.android.app.torverel.start.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device lock step: without a secure lock, setup goes on to the app's own PIN; with one, it ends. */
public class SetupWizardKeyguardActivityTest extends FreshDeviceTest {

    @Test
    public void withoutASecureLockThePinSetupOpens() {
        SetupWizardKeyguardActivity keyguard = Robolectric.buildActivity(SetupWizardKeyguardActivity.class).setup().get();

        Intent started = shadowOf(keyguard).getNextStartedActivity();
        assertEquals(PinSetupActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("profileChosen", false));
        assertTrue(keyguard.isFinishing());
    }

    @Test
    public void withASecureLockSetupEndsOnTheHomeWithoutAPin() throws Exception {
        KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(true);

        SetupWizardKeyguardActivity activity = Robolectric.buildActivity(SetupWizardKeyguardActivity.class).setup().get();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("profileChosen", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_keyguard_secure", false));
    }
}
