package com.sec.android.app.torverel.dialog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.AndroidDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The kids-mode notice: started with the reason in its "type" extra, it shows that reason's
 * title and text, and closing the notice closes the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KidsDialogActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The device facts are set up when the program starts.
        AndroidDevice.initInstance(app);
    }

    private ActivityController<KidsDialogActivity> start(int type) {
        Intent intent = new Intent(app, KidsDialogActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(KidsDialogActivity.class, intent).setup();
    }

    @Test
    public void duringACallTheNoticeSaysSoAndOkClosesIt() {
        ActivityController<KidsDialogActivity> controller = start(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.end_the_call_to_open_torverel), message.getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aKeyboardNoticeNamesTheApp() {
        start(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.hardware_keyboard_detach_to_enable_kids_mode, app.getString(R.string.app_name)),
                message.getText().toString());
    }
}
