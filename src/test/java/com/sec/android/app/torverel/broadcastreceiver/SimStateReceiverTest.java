package com.sec.android.app.torverel.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.screen.KidsModeManager;
import app.screen.KidsModeState;

import com.sec.android.app.torverel.DatabaseTest;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceContacts;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.consistency.ConsistencyService;
import com.sec.android.app.torverel.playtime.receiver.PlayTimeReceiverTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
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
    public void aRemovedSimChecksTheContactsOfTheChildChosenInTheChooserAndKeepsTheData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayTimeReceiverTest.freshPlayTimer();
        SetUpDevice.withTwoChildrenChoosing(app, "Mia");
        SupportSQLiteDatabase db = ParentalControlDatabase.getInstance(app).getOpenHelper().getWritableDatabase();
        // Neither child's contact stands on the device any more.
        DeviceContacts.hold();
        db.execSQL("INSERT INTO contacts (kid_id, contact_id, name, number_id, photo_id, clipart_id)"
                + " SELECT _id, 77, 'Grandma', 77, 0, 0 FROM users");
        KidsModeManager.INSTANCE.changeState(KidsModeState.PARENT_CONTROL);

        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "ABSENT"));
        finishedWork(app, UpdateSimStateWork.class);
        Intent check = shadowOf(app).getNextStartedService();
        while (check != null && !"com.sec.android.app.torverel.SIM_REMOVED".equals(check.getAction())) {
            check = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(ConsistencyService.class, check).create().startCommand(0, 1);
        KidOnDevice.settle();

        // Only the chosen child's contact is checked and dropped; the parent's profiles and PIN stay.
        assertEquals("[Ben]", namesWithContacts(db));
        assertTrue(app.getSharedPreferences("pincode", 0).contains("pincode"));
    }

    /** The names of the children that hold contacts. */
    private static String namesWithContacts(SupportSQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor users = db.query("SELECT name FROM users WHERE _id IN (SELECT kid_id FROM contacts) ORDER BY _id")) {
            while (users.moveToNext()) {
                names.add(users.getString(0));
            }
        }
        return names.toString();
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
