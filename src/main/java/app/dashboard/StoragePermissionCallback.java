/*
 * Requests all-files access for the app and reacts when the request returns. requestAllFilesAccess
 * launches the system settings intent through the host's launcher. onActivityResult checks the
 * permission itself rather than the result code. If access is granted, it queues a consistency
 * check for the host's activity and then runs the host's callback.
 */
package app.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import dialog.PermissionDialogListener;
import app.dialog.PermissionUtilsKt;
import app.storage.ConsistencyScheduler;

public final class StoragePermissionCallback implements ActivityResultCallback, PermissionDialogListener {
    public final ActivityResultHandler host;

    public StoragePermissionCallback(ActivityResultHandler activityResultHandler) {
        this.host = activityResultHandler;
    }

    @Override // dialog.PermissionDialogListener
    public void requestAllFilesAccess() {
        ActivityResultLauncher activityResultLauncher = this.host.getLauncher();

        // When the host has no launcher, the request is dropped and nothing is shown.
        if (activityResultLauncher != null) {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.setData(Uri.parse("package:com.sec.android.app.torverel"));
            activityResultLauncher.launch(intent);
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult)obj;

        String str = PermissionUtilsKt.tag;

        // The ActivityResult is not inspected; the current grant is read from
        // Environment.isExternalStorageManager, so backing out of settings after granting still
        // counts.
        if (Environment.isExternalStorageManager()) {
            ActivityResultHandler activityResultHandler = this.host;
            ConsistencyScheduler.enqueueConsistencyCheck(activityResultHandler.getActivity());
            // The callback runs only after the check has been queued, and not at all while access
            // is missing.
            activityResultHandler.getCallback().invoke();
        }
    }
}
