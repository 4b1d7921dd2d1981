/*
 * All-files access handling for DashboardActivity. It launches the settings screen for the app's
 * package through the activity's settings launcher. When the result returns with access granted,
 * it queues a consistency check for that activity. Unlike StoragePermissionCallback, no follow-up
 * callback is run.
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

import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity;

public final class StoragePermissionHandler implements PermissionDialogListener, ActivityResultCallback {
    public final DashboardActivity activity;

    public StoragePermissionHandler(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    @Override // dialog.PermissionDialogListener
    public void requestAllFilesAccess() {
        // There is no null check here, so the activity's settings launcher must already exist when
        // this is called.
        ActivityResultLauncher activityResultLauncher = this.activity.getSettingsLauncher();
        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
        intent.setData(Uri.parse("package:com.sec.android.app.torverel"));
        activityResultLauncher.launch(intent);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        int classInitFlag = DashboardActivity.DEFAULT_VALUE;

        String str = PermissionUtilsKt.tag;

        // The grant is read from Environment.isExternalStorageManager, not from the result code;
        // if access is missing, nothing happens.
        if (Environment.isExternalStorageManager()) {
            ConsistencyScheduler.enqueueConsistencyCheck(this.activity);
        }
    }
}
