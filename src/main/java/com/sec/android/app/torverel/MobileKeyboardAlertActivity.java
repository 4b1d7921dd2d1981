/*
 * Blocks the screen while the configuration reports a mobile keyboard cover, showing a message
 * formatted with the app name. It closes itself as soon as the cover reading is 0, both at
 * creation and on any later configuration change. Back is ignored, and the home key is requested
 * for this component. The static field exposes the live instance to other code.
 */
package com.sec.android.app.torverel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.samsung.android.view.SemWindowManager;
import com.sec.kidsplat.parentalcontrol.controller.ActivityForKids;
import com.samsung.android.compat.SemSystem;

public class MobileKeyboardAlertActivity extends ActivityForKids {
    private String TAG = MobileKeyboardAlertActivity.class.getSimpleName();
    public static Activity activity = null;

    private void disableKeys() {
        // Asks the window manager, with the flag set to true, to deliver the home key to this
        // component, so home does not leave the alert.
        SemWindowManager.getInstance().requestSystemKeyEvent(
                KeyEvent.KEYCODE_HOME, new ComponentName(this, MobileKeyboardAlertActivity.class), true);
    }

    /**
     * Empty on purpose, so back cannot dismiss the alert.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (SemSystem.getSemMobileKeyboardCovered(newConfig) == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points to this instance, so a newer instance that already
        // replaced it is not wiped out.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        setContentView(R.layout.activity_kids_alert_keyboard);
        CharSequence resString = getResources().getText(R.string.EXTRA_MOBILE_KEYBOARD_COVER_MODE_ID);
        CharSequence resString2 = getResources().getText(R.string.app_name);
        // The app name fills the format argument in the cover message resource.
        String formatString = String.format(resString.toString(), resString2);

        TextView text = (TextView) findViewById(R.id.keyboard_alert_view_msg);
        text.setText(formatString);

        // Checked at start in case the cover reading is already 0; finish() does not end onCreate,
        // so the keys are still requested below.
        if (SemSystem.getSemMobileKeyboardCovered(getResources().getConfiguration()) == 0) {
            finish();
        }
        disableKeys();
    }
}
