package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.preference.PreferenceManager;

import app.ui.callbacks.LockTypeFragment;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The lock type page: from the device's screen lock to the kids PIN, once the parent's PIN is given. */
public class LockTypeActivityTest extends FreshDeviceTest {

    @Test
    public void choosingTheKidsPinAsksForThePinThenDropsTheScreenLock() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("use_keyguard_secure", true).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("pincode", 0).edit()
                .putString("pincode", BCrypt.hashpw("2580", BCrypt.gensalt(4))).commit();

        LockTypeActivity activity = Robolectric.buildActivity(LockTypeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LockTypeFragment page = (LockTypeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertTrue(page.getScreenLockRadio().isChecked());

        RadioButton kidsPin = page.getKidsPinRadio();
        kidsPin.performClick();

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PinActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_keyguard_secure", true));
        assertTrue(kidsPin.isChecked());
    }

    @Test
    public void withTheScreenLockInUseTheFirstTapOnScreenLockAsksForThePin() throws Exception {
        SetUpDevice.withAChild(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("use_keyguard_secure", true).commit();

        LockTypeActivity activity = Robolectric.buildActivity(LockTypeActivity.class).setup().get();
        LockTypeFragment page = (LockTypeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        page.getScreenLockRadio().performClick();

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PinActivity.class.getName(), asked.intent.getComponent().getClassName());
    }
}
