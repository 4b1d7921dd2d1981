package com.sec.android.app.torverel.parentalcontrol.pin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.kidsmode.util.KidsModeUtils;

import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The parent's PIN asked for as the program asks for it: a wrong PIN is refused, the right one lets
 * through; the fifth wrong one opens the account confirmation; the settings' change of PIN takes
 * the current PIN, then the new one twice.
 */
public class PinActivityTest extends FreshDeviceTest {

    @Test
    public void wrongPinIsRefusedAndTheParentsPinLetsThrough() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("pincode", 0).edit()
                .putString("pincode", BCrypt.hashpw("2580", BCrypt.gensalt(4))).commit();
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, KidsModeUtils.createPinIntent(0, 1)).setup().get();
        TextView primary = pin.findViewById(R.id.pin_text_primary);

        PinSetupActivityTest.type(pin, "1111");
        await(() -> primary.getText().toString().equals(pin.getString(R.string.pin_incorrect_pin)));
        assertEquals(pin.getString(R.string.pin_incorrect_pin), primary.getText().toString());
        assertFalse(pin.isFinishing());

        PinSetupActivityTest.type(pin, "2580");
        await(pin::isFinishing);
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
    }

    @Test
    public void fifthWrongPinOpensTheAccountConfirmation() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("pincode", 0).edit()
                .putString("pincode", BCrypt.hashpw("2580", BCrypt.gensalt(4))).commit();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("parent@example.com", "com.google"));
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, KidsModeUtils.createPinIntent(0, 1)).setup().get();
        PinInputView input = pin.findViewById(R.id.pin_input_area);
        for (int i = 0; i < 4; i++) {
            PinSetupActivityTest.type(pin, "1111");
            await(() -> input.getInputCount() == 0);
            assertFalse(pin.isFinishing());
        }
        PinSetupActivityTest.type(pin, "1111");
        await(pin::isFinishing);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("account_confirm_mode", 0));
        AccountConfirmActivity confirm = Robolectric.buildActivity(AccountConfirmActivity.class, next).setup().get();
        assertEquals(confirm.getString(R.string.account_confirm_sign_in_account_primary, 5, "Google"),
                ((TextView) confirm.findViewById(R.id.description_text)).getText().toString());
        assertEquals("parent@example.com", ((TextView) confirm.findViewById(R.id.account_text)).getText().toString());
    }

    @Test
    public void newPinModeSetsThePinInsteadOfCheckingIt() throws Exception {
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, KidsModeUtils.createPinIntent(0, 2)).setup().get();
        PinSetupActivityTest.type(pin, "1357");
        TextView primary = pin.findViewById(R.id.pin_text_primary);
        await(() -> primary.getText().toString().equals(pin.getString(R.string.pin_confirm_new_pin_primary)));
        PinSetupActivityTest.type(pin, "1357");
        await(pin::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(BCrypt.checkpw("1357", PinSetupActivityTest.storedPin(pin)));
    }

    @Test
    public void changeFromTheSettingsTakesTheCurrentPinThenTheNewOneTwice() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("pincode", 0).edit()
                .putString("pincode", BCrypt.hashpw("2580", BCrypt.gensalt(4))).commit();
        // As the settings' "change_pin" opens it.
        PinActivity pin = Robolectric.buildActivity(PinActivity.class,
                KidsModeUtils.createPinIntent(0, 3).putExtra("is_from_setting", true)).setup().get();
        TextView secondary = pin.findViewById(R.id.pin_text_secondary);

        PinSetupActivityTest.type(pin, "2580");
        await(() -> secondary.getText().toString().equals(pin.getString(R.string.pin_enter_new_pin_secondary)));
        assertFalse(pin.isFinishing());
        PinSetupActivityTest.type(pin, "1357");
        TextView primary = pin.findViewById(R.id.pin_text_primary);
        await(() -> primary.getText().toString().equals(pin.getString(R.string.pin_confirm_new_pin_primary)));
        PinSetupActivityTest.type(pin, "1357");
        await(pin::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(BCrypt.checkpw("1357", PinSetupActivityTest.storedPin(pin)));
        assertFalse(BCrypt.checkpw("2580", PinSetupActivityTest.storedPin(pin)));
    }
}
