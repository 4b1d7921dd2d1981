package com.sec.android.app.torverel.parentalcontrol.pin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.sec.android.app.torverel.start.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The parent's PIN set up as the setup wizard opens it: typed twice, then stored as a hash. */
public class PinSetupActivityTest extends FreshDeviceTest {

    private PinSetupActivity open() {
        Intent intent = new Intent().setClassName("com.sec.android.app.torverel", PinSetupActivity.class.getName());
        intent.putExtra("profileChosen", true);
        return Robolectric.buildActivity(PinSetupActivity.class, intent).setup().get();
    }

    public static void type(Activity activity, String pin) {
        int[] ids = {R.id.pin_button_0, R.id.pin_button_1, R.id.pin_button_2, R.id.pin_button_3, R.id.pin_button_4,
                R.id.pin_button_5, R.id.pin_button_6, R.id.pin_button_7, R.id.pin_button_8, R.id.pin_button_9};
        for (char c : pin.toCharArray()) {
            activity.findViewById(ids[c - '0']).performClick();
        }
    }

    static String storedPin(Activity activity) {
        return activity.getSharedPreferences("pincode", 0).getString("pincode", null);
    }

    @Test
    public void pinTypedTwiceIsStoredAsHashAndTheWizardEndsOnTheHome() throws Exception {
        PinSetupActivity setup = open();
        type(setup, "2580");
        TextView primary = setup.findViewById(R.id.pin_text_primary);
        await(() -> primary.getText().toString().equals(setup.getString(R.string.pin_confirm_new_pin_primary)));
        assertFalse(setup.isFinishing());

        type(setup, "2580");
        await(() -> shadowOf(setup).peekNextStartedActivity() != null);

        Intent home = shadowOf(setup).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("profileChosen", false));
        assertTrue(BCrypt.checkpw("2580", storedPin(setup)));
    }

    @Test
    public void confirmationThatDiffersIsRefusedAndNothingIsStored() throws Exception {
        PinSetupActivity setup = open();
        type(setup, "1234");
        TextView primary = setup.findViewById(R.id.pin_text_primary);
        await(() -> primary.getText().toString().equals(setup.getString(R.string.pin_confirm_new_pin_primary)));
        type(setup, "4321");
        await(() -> primary.getText().toString().equals(setup.getString(R.string.pin_incorrect_pin)));

        assertEquals(setup.getString(R.string.pin_incorrect_pin), primary.getText().toString());
        assertFalse(setup.isFinishing());
        assertNull(storedPin(setup));
    }
}
