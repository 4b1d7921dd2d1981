package com.sec.android.app.torverel.exceptionhandler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteException;
import android.os.Process;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import garririo.dberror.DbExceptionLauncher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The screen that a database failure opens: it offers a reset, or closing the app. */
public class DBExceptionHandlingActivityTest extends ProgramTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheKilledProcess() {
        ShadowProcess.clearKilledProcesses();
    }

    private void theDevicesOwnLauncherIsTheHome() {
        // TorveRel is not the default home while the parent uses the device.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
    }

    private Intent launchedFor(String message) {
        DbExceptionLauncher.handleDatabaseException(app, new SQLiteException(message));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aBrokenDatabaseOffersAResetAndCloseEndsTheApp() {
        theDevicesOwnLauncherIsTheHome();
        DBExceptionHandlingActivity screen =
                Robolectric.buildActivity(DBExceptionHandlingActivity.class, launchedFor("disk I/O error")).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.message_reset_kids_mode),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aDowngradeIsToldByItsErrorType() {
        assertEquals("downgrade", launchedFor("Can't DOWNGRADE database from version 3 to 2").getStringExtra("error_type"));
        assertEquals(null, launchedFor("no such table: apps").getStringExtra("error_type"));
    }

    @Test
    public void asTheDefaultHomeItCrashesSoThatTheFormerLauncherTakesOver() {
        // Here TorveRel is the only home, so it is the default one.
        Intent intent = launchedFor("disk I/O error");
        try {
            Robolectric.buildActivity(DBExceptionHandlingActivity.class, intent).setup();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("already set as default launcher"));
        }
    }
}
