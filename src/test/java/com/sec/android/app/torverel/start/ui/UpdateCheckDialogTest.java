package com.sec.android.app.torverel.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update prompt as the home opens it for an outdated build: its update button opens the store page. */
public class UpdateCheckDialogTest extends ProgramTest {

    @Test
    public void theUpdateButtonOpensTheStorePageAndClosesThePrompt() {
        Intent fromTheHome = new Intent().setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.start.ui.UpdateCheckDialog").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UpdateCheckDialog prompt = Robolectric.buildActivity(UpdateCheckDialog.class, fromTheHome).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(prompt.getString(R.string.message_update_kids_mode), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("samsungapps://ProductDetail/com.sec.android.app.torverel"), store.getData());
        assertTrue(prompt.isFinishing());
    }
}
