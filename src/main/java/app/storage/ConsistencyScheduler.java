/*
 * Static helpers that enqueue one-off WorkManager jobs. enqueueConsistencyCheck chooses its worker
 * from the "q_os_migration" preference: true runs MoveCreationWorker and false runs
 * CheckConsistencyWorker. enqueueContactSync enqueues SyncContactWorker. A null context enqueues
 * nothing in either method.
 */
package app.storage;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.sec.android.app.torverel.consistency.ConsistencyWorker.CheckConsistencyWorker;
import com.sec.android.app.torverel.consistency.ConsistencyWorker.MoveCreationWorker;
import com.sec.android.app.torverel.consistency.ConsistencyWorker.SyncContactWorker;

import prefs.PreferenceStore;

public abstract class ConsistencyScheduler {

    public final static void enqueueConsistencyCheck(Context context) {
        // The preference is read before the null check, so PreferenceStore.getBoolean gets the
        // context even when it is null.
        if (PreferenceStore.getBoolean(context, "q_os_migration")) {
            if (context != null) {
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MoveCreationWorker.class).build();
                WorkManager.getInstance(context).enqueue(request);
            }
        } else {
            if (context != null) {
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CheckConsistencyWorker.class).build();
                WorkManager.getInstance(context).enqueue(request);
            }
        }
    }

    public final static void enqueueContactSync(Context context) {
        if (context != null) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncContactWorker.class).build();
            WorkManager.getInstance(context).enqueue(request);
        }
    }
}
