package com.sec.android.app.torverel.consistency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.storage.ConsistencyScheduler;
import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceContacts;
import com.sec.android.app.torverel.parentalcontrol.DeviceMedia;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import prefs.PreferenceStore;

/**
 * The consistency workers, enqueued as the program enqueues them, run on the program's
 * WorkManager until they finish.
 */
public class ConsistencyWorkerTest extends ProgramTest {
    private Application context;
    private SupportSQLiteDatabase db;

    @Before
    public void kidWithAContactThatTheDeviceNoLongerHas() throws Exception {
        // The context that the workers reach the app through (DeviceInfo keeps the first that a
        // process starts with).
        context = (Application) com.bumptech.glide.d.E().appContext;
        // WorkManager outlives one test: each starts with no finished work.
        WorkManager.getInstance(context).pruneWork().getResult().get();
        KidOnDevice.add(context, 1, "Mia");
        db = ParentalControlDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO contacts (kid_id, contact_id, name, number_id, photo_id, clipart_id)"
                + " VALUES (1, 42, 'Grandma', 7, 0, 0)");
    }

    @Test
    public void contactSyncDropsTheContactsThatTheDeviceNoLongerHas() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // While the device's contacts do not answer, the kid's contacts stay.
        ConsistencyScheduler.enqueueContactSync(context);
        assertEquals(WorkInfo.State.SUCCEEDED, finish(ConsistencyWorker.SyncContactWorker.class));
        assertEquals(1, contactsOfTheKid());

        WorkManager.getInstance(context).pruneWork().getResult().get();
        DeviceContacts.hold();
        ConsistencyScheduler.enqueueContactSync(context);
        assertEquals(WorkInfo.State.SUCCEEDED, finish(ConsistencyWorker.SyncContactWorker.class));
        assertEquals(0, contactsOfTheKid());
    }

    @Test
    public void contactSyncWithoutTheContactsPermissionKeepsTheContacts() throws Exception {
        shadowOf(context).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ConsistencyScheduler.enqueueContactSync(context);
        assertEquals(WorkInfo.State.SUCCEEDED, finish(ConsistencyWorker.SyncContactWorker.class));
        assertEquals(1, contactsOfTheKid());
    }

    @Test
    public void consistencyCheckMovesTheCreationsFirstWhenTheMigrationIsDue() throws Exception {
        PreferenceStore.putBoolean(context, "q_os_migration", true);
        ConsistencyScheduler.enqueueConsistencyCheck(context);
        assertEquals(WorkInfo.State.SUCCEEDED, finish(ConsistencyWorker.MoveCreationWorker.class));
        assertFalse(PreferenceStore.getBoolean(context, "q_os_migration"));
    }

    @Test
    public void consistencyCheckRunsTheCheckWorker() throws Exception {
        ConsistencyScheduler.enqueueConsistencyCheck(context);
        assertEquals(WorkInfo.State.SUCCEEDED, finish(ConsistencyWorker.CheckConsistencyWorker.class));
        assertTrue(WorkManager.getInstance(context)
                .getWorkInfosByTag(ConsistencyWorker.MoveCreationWorker.class.getName()).get().isEmpty());
    }

    @Test
    public void sideLoadAndUnmountWorkersRunForTheCurrentKid() throws Exception {
        // A side-loaded album of the kid, and a file in its folder on the device.
        SupportSQLiteDatabase sideLoad = SideLoadDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        sideLoad.execSQL("DELETE FROM media");
        sideLoad.execSQL("DELETE FROM albums");
        sideLoad.execSQL("INSERT INTO albums (kid_id, media_id, display_name, relative_path, volume_name)"
                + " VALUES (1, 3, 'Trip', 'Pictures/Trip/', 'external_primary')");
        DeviceMedia.hold(Map.of("_id", 5L, "_display_name", "beach.jpg", "relative_path", "Pictures/Trip/",
                "volume_name", "external_primary", "mime_type", "image/jpeg", "media_type", 1, "duration", 0L));
        // As the album import (StartSideLoadWorker) and then an unmounted volume (UnmountVolumeWorker)
        // enqueue them; enqueued at once, both syncs would find the file missing and store it twice.
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(ConsistencyWorker.StartSideLoadWorker.class).build());
        assertEquals(WorkInfo.State.SUCCEEDED, finish(ConsistencyWorker.StartSideLoadWorker.class));
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(ConsistencyWorker.UnmountVolumeWorker.class).build());
        assertEquals(WorkInfo.State.SUCCEEDED, finish(ConsistencyWorker.UnmountVolumeWorker.class));
        try (Cursor file = sideLoad.query("SELECT COUNT(*) FROM media WHERE kid_id = 1 AND display_name = 'beach.jpg'")) {
            file.moveToFirst();
            assertEquals(1, file.getLong(0));
        }
    }

    private long contactsOfTheKid() {
        try (Cursor count = db.query("SELECT COUNT(*) FROM contacts WHERE kid_id = 1")) {
            count.moveToFirst();
            return count.getLong(0);
        }
    }

    /** Waits for the work of that worker to finish; SUCCEEDED when all of it did, else how it ended. */
    private WorkInfo.State finish(Class<?> worker) throws Exception {
        WorkManager workManager = WorkManager.getInstance(context);
        for (int i = 0; i < 200; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            // Screens of earlier tests may have left work of the same worker behind: all of it ends.
            List<WorkInfo> work = workManager.getWorkInfosByTag(worker.getName()).get();
            if (!work.isEmpty() && work.stream().allMatch(info -> info.getState().isFinished())) {
                return work.stream().map(WorkInfo::getState)
                        .filter(state -> state != WorkInfo.State.SUCCEEDED).findFirst().orElse(WorkInfo.State.SUCCEEDED);
            }
        }
        fail(worker.getSimpleName() + " did not finish");
        return null;
    }
}
