package com.sec.android.app.torverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The keyboard-cover alert, started as TorveRel's configuration receiver starts it. A device
 * without a keyboard cover (stock Android has none) closes it at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileKeyboardAlertActivityTest {
    @Test
    public void namesTheAppAndClosesWithoutAKeyboardCover() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.MobileKeyboardAlertActivity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        MobileKeyboardAlertActivity alert = Robolectric.buildActivity(MobileKeyboardAlertActivity.class, intent).setup().get();

        TextView text = alert.findViewById(R.id.keyboard_alert_view_msg);
        assertEquals(String.format(app.getString(R.string.EXTRA_MOBILE_KEYBOARD_COVER_MODE_ID), app.getString(R.string.app_name)),
                text.getText().toString());
        assertTrue(alert.isFinishing());
    }
}
