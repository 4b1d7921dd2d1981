package com.sec.android.app.torverel.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import analytics.AnalyticsHelper;
import app.bitmap.DiagMonReporter;
import app.prefs.DeviceInfo;
import com.sec.android.app.torverel.ProgramTest;
import garririo.crash.CrashHandlerChain;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** What the Application installs at start: the crash handlers and the analytics. */
public class TorveRelApplicationTest extends ProgramTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void theDeviceFactsHoldThisStartsApplication() {
        // They stay from an earlier test's start in this process; a fresh process has this one.
        DeviceInfo.instance = null;
        com.bumptech.glide.d.setUp(app);
    }

    @After
    public void restoreTheDefaultHandler() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler instanceof CrashHandlerChain) {
            Thread.setDefaultUncaughtExceptionHandler(((CrashHandlerChain) handler).getDefaultHandler());
        }
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void anUncaughtExceptionIsLoggedAndTheStartScreenComesBack() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof CrashHandlerChain);
        shadowOf(app).clearNextStartedActivities();

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("broken on purpose"));

        // The diagnostics handler saved the stack trace.
        String log = new String(Files.readAllBytes(new File(DiagMonReporter.diagmonLogFile).toPath()));
        assertTrue(log.contains("broken on purpose"));
        // The kids-mode handler started the start screen again, and the process ends.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void analyticsStatusSettingsAreSeededAtStartAndKeptWhenAnalyticsStartsAgain() {
        SharedPreferences status = app.getSharedPreferences("status_preferences", 0);
        assertEquals("1", status.getString("status9001", null));
        assertEquals("-1", status.getString("status9019", null));
        assertEquals("1", status.getString("manage_profiles_count", null));

        AnalyticsHelper.insertPrefsStatus(app, "status9019", 3);
        // Consenting to data use starts the analytics again.
        AnalyticsHelper.init(app);
        assertEquals("3", status.getString("status9019", null));
    }
}
