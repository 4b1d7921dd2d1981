/*
 * Collects a four-digit PIN twice through a PinCodeLayout keypad. When the second entry matches,
 * it stores a BCrypt hash of the PIN in the "pincode" shared preferences and finishes with
 * RESULT_OK. onClickPinCode fills mPinCode one digit at a time and updates the dot views. On the
 * fourth digit it either keeps the entry and moves to the confirm state, or checks the
 * confirmation and posts initLayout or doForChoosePinCode through a Handler. initLayout picks the
 * title from mState and from a comparison of mInputPinCode with mPinCode, then clears the dots.
 * Back finishes with result 14.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;
import com.sec.kidsplat.parentalcontrol.view.PinCodeLayout;
import com.sec.kidsplat.parentalcontrol.R;

public class SetupWizardPincodeActivity extends ActivityForKids implements PinCodeLayout.PinCodeCallBack {
    private static final String TAG = SetupWizardPincodeActivity.class.getSimpleName();

    private static final int PIN_LENGTH = 4;
    private String mInputPinCode;
    /**
     * Holds one digit string per slot, with null meaning empty. getStringPincode is only called
     * when all four slots are filled.
     */
    private String[] mPinCode = { null, null, null, null };
    private int mInputPinCount = 0;
    private static final int PIN_STATE_NEW = 0;
    private static final int PIN_STATE_CONFIRM = 1;
    private int mState = PIN_STATE_NEW;
    /**
     * Filled in onCreate before initLayout runs, because clearPin and onClickPinCode use these
     * views directly.
     */
    private TextView[] mPinCodeView = { null, null, null, null };

    /**
     * Only the count and the dots are reset. mPinCode keeps the last entry, which initLayout
     * compares against mInputPinCode to choose its title.
     */
    private void clearPin() {
        mInputPinCount = 0;
        for (int i = 0; i < PIN_LENGTH; i++) {
            mPinCodeView[i].setBackgroundResource(R.drawable.dot_dark);
        }
    }


    final void doForChoosePinCode() {
        try {
            mState= PIN_STATE_NEW;
            // Only the salted hash is stored, never the digits. apply() writes to disk
            // asynchronously, so finish() does not wait for the write.
            String password = BCrypt.hashpw(mInputPinCode, BCrypt.gensalt(4));
            SharedPreferences pinPref = getApplicationContext()
                    .getSharedPreferences("pincode", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = pinPref.edit();
            edit.putString("pincode", password);
            edit.apply();
            setResult(RESULT_OK, getIntent());
            finish();
        } catch (Exception e) {
            // If hashing or saving throws, the failure is only logged. No result is set and the
            // activity stays open.
            KidsLog.d(TAG, "Failed to save password" + e);
        }
    }

    private String getStringPincode() {
        StringBuilder stbPassword = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            stbPassword.append(mPinCode[i]);
        }
        return stbPassword.toString();
    }

    @Override
    public void onClickPinCode(View v, int value) {
        KidsLog.i(TAG, "inputPin-start");
        switch (value) {
            case -1:
                // Value -1 acts as backspace. It clears the last filled slot and dot, and does
                // nothing when no digit has been entered.
                if (mInputPinCount > 0) {
                    mInputPinCount--;
                    mPinCode[mInputPinCount] = null;
                    mPinCodeView[mInputPinCount]
                            .setBackgroundResource(R.drawable.dot_dark);
                }
                break;

            default:
                // Digits after the fourth are ignored until a posted initLayout resets the count.
                if (mInputPinCount < PIN_LENGTH) {
                    mPinCode[mInputPinCount] = String.valueOf(value);
                    mPinCodeView[mInputPinCount]
                            .setBackgroundResource(R.drawable.dot);
                    mInputPinCount++;
                    if (mInputPinCount == PIN_LENGTH) {
                        // Posting the work makes it run after this click handler returns, instead
                        // of inside it.
                        Handler handler = new Handler();
                        if (mState == PIN_STATE_NEW) {
                            mInputPinCode = getStringPincode();
                            mState = PIN_STATE_CONFIRM;
                            handler.post(mRunnable);
                        } else if (mState == PIN_STATE_CONFIRM) {
                            // Demo and LDU devices accept any confirmation
                            if (mInputPinCode.equals(getStringPincode())
                                    || (SettingsUtils.isLDUModel())
                                    || SettingsUtils.isShopDemo(this)
                                    ) {
                                handler.post(new Runnable() {
                                    public void run() {
                                        doForChoosePinCode();
                                    }
                                });
                            } else
                                handler.post(mRunnable);
                        }
                    }

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActionBar.setDisplayHomeAsUpEnabled(false);
        setContentView(R.layout.pincode_set);
        mPinCodeView[0] = (TextView) this.findViewById(R.id.passwordInput1);
        mPinCodeView[1] = (TextView) this.findViewById(R.id.passwordInput2);
        mPinCodeView[2] = (TextView) this.findViewById(R.id.passwordInput3);
        mPinCodeView[3] = (TextView) this.findViewById(R.id.passwordInput4);
        PinCodeLayout pinCodeLayout = (PinCodeLayout) findViewById(R.id.pincode_set_pincodelayout);
        pinCodeLayout.setCallBack(this);
        pinCodeLayout.setNumberSize(getResources().getDimension(R.dimen.pincode_size));
        initLayout();
        // An explicit package and class name start the scanner service each time this screen is
        // created.
        Intent smartswitchIntent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.START_SCANNER_SERVICE");
        smartswitchIntent.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.service.MediaScannerService");
        startService(smartswitchIntent);
    }

    final void initLayout() {
        TextView title = (TextView) findViewById(R.id.pincode_set_title);
        TextView description = (TextView) findViewById(R.id.pincode_set_description);
        if (mState == PIN_STATE_NEW) {
            title.setText(R.string.label_input_new_pin);
            description.setText(R.string.set_pincode_description);
        } else {
            // Example: the first PIN is 1234. Right after it is entered, mPinCode still holds
            // 1234, so the title asks the user to confirm. If 1243 is then typed, mPinCode holds
            // 1243 and the title switches to the retype text.
            if ((mInputPinCode.equals(getStringPincode()))
                    || (SettingsUtils.isLDUModel())
                    || SettingsUtils.isShopDemo(this)
                    ) {
                title.setText(R.string.label_confirm_pin);
            } else {
                title.setText(R.string.title_retype_passwords);
            }
            // The sales code chooses between two help messages, and "VZW" gets its own text.
            if ("VZW".equals(BaseActivityUtils.readSalesCode())) {
                description.setText(R.string.disable_pincode_custom_help_message_for_VZW);
            } else {
                description.setText(R.string.disable_pincode_custom_help_message);
            }
        }
        clearPin();

    }

    private Runnable mRunnable = new Runnable() {
        public void run() {
            initLayout();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        boolean ret = false;
        switch (ev.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            // Result 14 tells the caller the PIN was abandoned, separate from RESULT_OK and the
            // default cancel.
            setResult(14);
            finish();
            ret = true;
            break;
        default:
            ret = super.onKeyDown(keyCode, ev);
            break;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        ActivityControllerManager.enableNotifications(this);
        ActivityControllerManager.stopActivityController(this.getClass().getSimpleName());
        super.onPause();
    }


    @Override
    protected void onResume() {
        ActivityControllerManager.disableNotificationExpand(this);
        ActivityControllerManager.startActivityController(this, this.getClass().getSimpleName());
        super.onResume();
        // This runs after the controller starts, so finishing here also goes through onPause,
        // which stops the controller.
        if (KidsModeUtilities.isUserInCallState(this)) {
            finish();
        }
    }
}
