package com.sec.android.app.torverel.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.config.ActivityComponents;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.start.ui.StartActivity;
import prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/** The data-use prompt that the start's network restriction opens where data use needs consent. */
public class NetworkUsageDialogTest extends ProgramTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NetworkUsageDialog screen;

    private AlertDialog open() {
        // A Chinese device where the user has not yet allowed data use: the start checks it first.
        ShadowSystemProperties.override("ro.csc.countryiso_code", "CN");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertTrue(start.isFinishing());
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(NetworkUsageDialog.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(NetworkUsageDialog.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void allowRecordsConsentAndGoesBackToTheStart() {
        AlertDialog dialog = open();
        assertEquals(app.getString(R.string.allow_data_using, app.getString(R.string.app_name)),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(PreferenceStore.getBoolPreference(app, "data_using_allowed"));
        assertEquals(ActivityComponents.startActivity, shadowOf(screen).getNextStartedActivity().getComponent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOutsideTheDialogDeniesAsDenyDoes() {
        open().cancel();
        ShadowLooper.idleMainLooper();

        assertFalse(PreferenceStore.getBoolPreference(app, "data_using_allowed"));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
