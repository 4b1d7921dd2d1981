package com.sec.android.app.torverel.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.screen.KidsModeManager;
import app.screen.KidsModeState;

import com.sec.android.app.torverel.DatabaseTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A SIM change broadcast goes to the worker that updates the SIM state: once profiles are set up,
 * a removed SIM has the contacts checked by the consistency service.
 */
public class SimStateReceiverTest extends DatabaseTest {

    /** The work of the given worker once it has run, waiting for the receiver's coroutine and the worker. */
    static WorkInfo finishedWork(Application app, Class<?> worker) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosByTag(worker.getName()).get();
            if (!works.isEmpty() && works.get(0).getState().isFinished()) {
                return works.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no finished " + worker.getSimpleName());
    }

    @Test
    public void aRemovedSimHasTheContactsChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addProfile(app, "Mia");
        KidsModeManager.INSTANCE.changeState(KidsModeState.PARENT_CONTROL);

        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "ABSENT"));

        assertEquals(WorkInfo.State.SUCCEEDED, finishedWork(app, UpdateSimStateWork.class).getState());
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals("com.sec.android.app.torverel.SIM_REMOVED", check.getAction());
    }

    @Test
    public void beforeTheKidsModeRunsASimChangeIsLeftAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addProfile(app, "Mia");

        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "ABSENT"));

        assertEquals(WorkInfo.State.SUCCEEDED, finishedWork(app, UpdateSimStateWork.class).getState());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
