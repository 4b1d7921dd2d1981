/*
 * Handles kids mode backup and restore request broadcasts by reading the save path, source,
 * session key, session time, action mode and security level extras and passing them to the
 * BackupRestoreManager singleton. Backup versus restore is signalled through the static
 * BackupRestoreManager.isBackup flag, which is set here before each launch call and then passed
 * back into that call. A restore launches only when the kids platform provisioning status is below
 * 1. Otherwise it may broadcast a failure response with a locked error code to receivers holding a
 * permission.
 */
package com.samsung.android.smartswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.garririo.utils.KidsLog;

public class BackupRequestReceiver extends BroadcastReceiver {

    private static final String TAG = BackupRequestReceiver.class.getSimpleName();

    /**
     * Filled from the request extras on each matching broadcast; a missing extra leaves the field
     * null.
     */
    private String basePath;
    private String source;
    private String sessionKey;

    /**
     * Set on every onReceive so the manager singleton is fetched with the receiving context.
     */
    Context mContext;

    public static final String REQUEST_BACKUP_KIDSMODE = "com.samsung.android.intent.action.REQUEST_BACKUP_KIDSMODE";
    public static final String REQUEST_RESTORE_KIDSMODE = "com.samsung.android.intent.action.REQUEST_RESTORE_KIDSMODE";

    public static final String RESPONSE_BACKUP_KIDSMODE = "com.samsung.android.intent.action.RESPONSE_BACKUP_KIDSMODE";
    public static final String RESPONSE_RESTORE_KIDSMODE = "com.samsung.android.intent.action.RESPONSE_RESTORE_KIDSMODE";

    /**
     * Receivers must hold this permission to get the restore failure response sent below.
     */
    private static final String PERMISSION_COM_WSSNPS = "com.wssnps.permission.COM_WSSNPS";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String sessionTime;
        int mode;
        int securityLevel;
        mContext = context;
        KidsLog.d(TAG, "onReceive ( action = " + action + ")");

        if (REQUEST_BACKUP_KIDSMODE.equals(action)) {
            // Set before the launch call because the same static flag is then passed in as the
            // backup or restore choice.
            BackupRestoreManager.isBackup = true;

            basePath = intent.getStringExtra("SAVE_PATH");
            KidsLog.d(TAG, "from intent SAVE_PATH: " + basePath);
            source = intent.getStringExtra("SOURCE");
            sessionKey = intent.getStringExtra("SESSION_KEY");
            KidsLog.d(TAG, "from intent SESSION_KEY: " + sessionKey);

            sessionTime = intent.getStringExtra("EXPORT_SESSION_TIME");
            // A missing ACTION extra defaults to 0, which is not 2 and so starts the backup.
            mode = intent.getIntExtra("ACTION", 0);
            // Defaults to 0 when the extra is absent.
            securityLevel = intent.getIntExtra("SECURITY_LEVEL", 0);

            // Action 2 is ignored; any other action starts the backup
            if (mode != 2) {
                BackupRestoreManager.getInstance(mContext).launchKidsModeBackuporRestore(BackupRestoreManager.isBackup,
                        basePath, source, securityLevel, sessionKey, sessionTime);
            }
        } else if (REQUEST_RESTORE_KIDSMODE.equals(action)) {
            BackupRestoreManager.isBackup = false;

            basePath = intent.getStringExtra("SAVE_PATH");
            source = intent.getStringExtra("SOURCE");
            sessionKey = intent.getStringExtra("SESSION_KEY");

            sessionTime = intent.getStringExtra("EXPORT_SESSION_TIME");
            mode = intent.getIntExtra("ACTION", 0);
            securityLevel = intent.getIntExtra("SECURITY_LEVEL", 0);

            // Same rule as for backup: mode 2 does nothing at all.
            if (mode != 2) {
                int provisionStatus;
                provisionStatus = KidsProvider.isKidsPlatformProvisioned(context);
                // Only a status below 1, for example 0, launches the restore; a status of 1 or
                // more takes the refusal path instead.
                if (provisionStatus < 1) {
                    BackupRestoreManager.getInstance(mContext).launchKidsModeBackuporRestore(BackupRestoreManager
                            .isBackup, basePath, source, securityLevel, sessionKey, sessionTime);
                } else if (!sessionKey.equals("SmartSwitchMobile")) {
                    KidsLog.e(TAG, "RESPONSE_RESTORE_KIDSMODE sent");
                    Intent responseIntent = new Intent();
                    responseIntent.setAction(RESPONSE_RESTORE_KIDSMODE);
                    // The response reports FAIL with the LOCKED error code and a required size of
                    // 0, and it echoes the request's source and session time.
                    responseIntent.putExtra(BackupRestoreManager.RESULT_KEY, BackupRestoreManager$RESULT.FAIL.getValue());
                    responseIntent.putExtra(BackupRestoreManager.ERROR_KEY, BackupRestoreManager$ERR_CODE.LOCKED.getValue());
                    responseIntent.putExtra(BackupRestoreManager.REQUIRED_SIZE_KEY, 0);
                    responseIntent.putExtra(BackupRestoreManager.SOURCE_KEY, source);
                    responseIntent.putExtra(BackupRestoreManager.SESSION_TIME_KEY, sessionTime);
                    context.sendBroadcast(responseIntent, PERMISSION_COM_WSSNPS);
                }
            }
        }
    }
}
