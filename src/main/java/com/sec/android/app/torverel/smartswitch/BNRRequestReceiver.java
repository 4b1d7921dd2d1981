/*
 * Receives backup and restore requests as broadcasts and wraps the intent in a BNRParameter. It
 * runs a BackupManager for the backup action or a RestoreManager for any other action,
 * synchronously inside onReceive.
 */
package com.sec.android.app.torverel.smartswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.smartswitch.utils.BNRParameter;
import com.sec.garririo.utils.KidsLog;

public class BNRRequestReceiver extends BroadcastReceiver {

    private static final String TAG = BNRRequestReceiver.class.getSimpleName();

    private BNRParameter mBNRParameter;
    private boolean mIsBackup;

    /**
     * Value of the int extra ACTION that cancels a request; with it no manager is created, and a
     * missing extra reads as 0, which proceeds.
     */
    private static final int EXTRA_BNR_CANCEL = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        KidsLog.i(TAG, "onReceive - action : " + action);
        mBNRParameter = new BNRParameter(intent);
        // Only the exact backup action string selects backup; any other action, null included, is
        // handled as a restore.
        mIsBackup = "com.samsung.android.intent.action.REQUEST_BACKUP_KIDSMODE".equals(action);
        int extraAction = intent.getIntExtra("ACTION", 0);
        KidsLog.i(TAG, mBNRParameter.toString() + ", extraAction : " + extraAction + ", mIsBackup : " + mIsBackup);
        if (extraAction != EXTRA_BNR_CANCEL) {
            if (mIsBackup) {
                startBackup();
            } else {
                startRestore();
            }
        }
    }

    private void startBackup() {
        createBackupManager().start();
    }

    private void startRestore() {
        createRestoreManager().start();
    }

    /**
     * These public factories let a test subclass return its own managers.
     */
    @VisibleForTesting
    public BNRManager createBackupManager() {
        return new BackupManager(mBNRParameter);
    }

    @VisibleForTesting
    public BNRManager createRestoreManager() {
        return new RestoreManager(mBNRParameter);
    }
}
