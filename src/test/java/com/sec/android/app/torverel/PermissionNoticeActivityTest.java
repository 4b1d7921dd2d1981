package com.sec.android.app.torverel;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The permission notice lists the steps to allow the permissions; OK closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionNoticeActivityTest {
    @Test
    public void showsTheStepsAndOkClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PermissionNoticeActivity> controller =
                Robolectric.buildActivity(PermissionNoticeActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.startsWith(app.getString(R.string.EXTRA_ERROR_PERMISSION_GUIDE_TITLE_ID)));
        assertTrue(message.contains(app.getString(R.string.EXTRA_ERROR_PERMISSION_GUIDE_ITEM_4_ID)));
        assertTrue(message.endsWith(app.getString(R.string.EXTRA_ERROR_PERMISSION_TIP_CONTENT_ID)));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
    }
}
