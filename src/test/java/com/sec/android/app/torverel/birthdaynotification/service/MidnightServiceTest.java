package com.sec.android.app.torverel.birthdaynotification.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.kidsmode.util.KidsModeUtils;
import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.provider.FreshParentalControlDatabase;

import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** At midnight, with another app in front, the birthday check waits until TorveRel is back. */
public class MidnightServiceTest extends DatabaseTest {

    @Rule
    public final FreshParentalControlDatabase database = new FreshParentalControlDatabase();

    private static Intent nextStarted(Application app, Class<?> service) {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static void inFront(Application app, ComponentName activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = activity;
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void theBirthdayCheckWaitsForTorveRel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KidsModeUtilities.setTorveRelMode(app, true);
        inFront(app, new ComponentName("com.example.game", "com.example.game.Play"));

        KidsModeUtils.createMidnightAlarmIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = nextStarted(app, MidnightService.class);
        assertNotNull(check);

        ServiceController<MidnightService> service =
                Robolectric.buildService(MidnightService.class, check).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted(app, CheckBirthdayService.class));

        inFront(app, new ComponentName(app, "com.sec.android.app.torverel.apps.ui.AppsActivity"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(nextStarted(app, CheckBirthdayService.class));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Restarted by the system after its process died (no intent), the service goes on with its check. */
    @Test
    public void aStickyRestartGoesOnWithTheCheck() {
        Application app = RuntimeEnvironment.getApplication();
        inFront(app, new ComponentName(app, "com.sec.android.app.torverel.apps.ui.AppsActivity"));
        MidnightService service = Robolectric.buildService(MidnightService.class).create().get();

        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1));
        assertNotNull(nextStarted(app, CheckBirthdayService.class));
    }
}
