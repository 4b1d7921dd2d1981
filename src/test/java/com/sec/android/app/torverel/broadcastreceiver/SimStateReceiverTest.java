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
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceContacts;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.apps.ui.EditAppActivity;
import com.sec.android.app.torverel.parentalcontrol.consistency.ConsistencyService;
import com.sec.android.app.torverel.playtime.receiver.PlayTimeReceiverTest;
import com.sec.android.app.torverel.playtime.state.State;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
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
        int mia = SetUpDevice.withTwoChildrenChoosing(app, "Mia");
        SupportSQLiteDatabase db = ParentalControlDatabase.getInstance(app).getOpenHelper().getWritableDatabase();
        // Neither child's contact stands on the device any more.
        DeviceContacts.hold();

        // Only the chosen child's contact is checked and dropped; the parent's profiles and PIN stay.
        assertEquals("[Ben]", namesWithContactsAfterARemovedSim(app, db));
        assertTrue(app.getSharedPreferences("pincode", 0).contains("pincode"));

        // The parent chooses Ben, then Mia again: the check and the apps page follow each choice.
        int ben = SetUpDevice.choose("Ben", () -> true);
        KidOnDevice.installApp(app, "com.example.paint", "Paint");
        KidOnDevice.installApp(app, "com.example.books", "Books");
        AppsRoomLocalSource apps = new AppsRoomLocalSource(ParentalControlDatabase.getInstance(app).getAppsDao());
        apps.insertApp(new AppModel(mia, "com.example.paint", "com.example.paint/com.example.paint.Main", 0, 0, 0));
        apps.insertApp(new AppModel(ben, "com.example.books", "com.example.books/com.example.books.Main", 0, 0, 0));
        assertEquals("[Mia]", namesWithContactsAfterARemovedSim(app, db));
        assertEquals("[Books]", appsOnTheEditPage());
        SetUpDevice.choose("Mia", () -> true);
        assertEquals("[Ben]", namesWithContactsAfterARemovedSim(app, db));
        assertEquals("[Paint]", appsOnTheEditPage());
    }

    @After
    public void parentalControlEnded() {
        // The apps page puts the process-wide state in parental control; the next test starts ready.
        StateManager.getInstance().setState(State.READY);
    }

    /** Each child holds a contact that the device lacks; the SIM goes; the names of the children whose contact stays. */
    private static String namesWithContactsAfterARemovedSim(Application app, SupportSQLiteDatabase db) throws Exception {
        db.execSQL("DELETE FROM contacts");
        db.execSQL("INSERT INTO contacts (kid_id, contact_id, name, number_id, photo_id, clipart_id)"
                + " SELECT _id, 77, 'Grandma', 77, 0, 0 FROM users");
        KidsModeManager.INSTANCE.changeState(KidsModeState.PARENT_CONTROL);
        // The SIM work of an earlier removal goes, so that the wait is for this one.
        WorkManager.getInstance(app).pruneWork().getResult().get();

        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "ABSENT"));
        finishedWork(app, UpdateSimStateWork.class);
        Intent check = shadowOf(app).getNextStartedService();
        while (check != null && !"com.sec.android.app.torverel.SIM_REMOVED".equals(check.getAction())) {
            check = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(ConsistencyService.class, check).create().startCommand(0, 1);
        KidOnDevice.settle();
        return namesWithContacts(db);
    }

    /** The apps that the page for editing the child's home lists, as the dashboard opens it. */
    private static String appsOnTheEditPage() throws Exception {
        EditAppActivity page = Robolectric.buildActivity(EditAppActivity.class, IntentUtils.getIntentToEditApps()).setup().get();
        KidOnDevice.settle();
        List<String> shown = KidOnDevice.textsShown(page.getWindow().getDecorView());
        shown.retainAll(List.of("Paint", "Books"));
        return shown.toString();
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
