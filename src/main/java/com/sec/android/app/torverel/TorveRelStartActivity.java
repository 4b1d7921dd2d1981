/*
 * Decides how kids mode starts and launches it. onCreate finishes unless kids mode is active or
 * its preconditions hold. On P and newer it only shows an update dialog. Otherwise it picks the
 * permission set by voice capability, registers the close receiver and requests any missing
 * permissions. Once all required permissions are granted, an unprovisioned platform with a backup
 * directory is restored first, and the restore result broadcast decides whether to continue.
 * Otherwise getStartupIntent picks the first screen and this activity finishes.
 * mRequired_permission is set in onCreate and read by every later permission check, so those
 * checks assume onCreate took the permission path.
 */
package com.sec.android.app.torverel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.smartswitch.BackupRestoreManager;
import com.samsung.android.smartswitch.BackupRestoreManager$RESULT;
import com.sec.android.app.torverel.apps.ui.AppsActivity;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.kidsplat.parentalcontrol.controller.ActivityForKids;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TorveRelStartActivity extends ActivityForKids {
    static final String TAG = TorveRelStartActivity.class.getSimpleName();

    /**
     * The close broadcast is sent with this permission and the receiver is registered with it, so
     * only holders can close the start screen.
     */
    private static final String PARENTAL_CONTROL_PERMISSION = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";
    private static final String KIDS_MODE_CHANGE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION";

    private static final String ACTION_CLOSE_KIDS_MODE = "com.sec.android.app.torverel.CLOSE_KIDS_HOME";
    private static final String PROFILE_CHOSEN_EXTRA = "profileChosen";

    /**
     * The same directory is checked by isBackupFileExist and passed to the restore call.
     */
    private static String KIDSMODE_BACKUP_PATH = "/storage/emulated/0/Kids Mode/KidsMode_Restore";
    private static final String KIDS_MODE_SESSION = "Kids Mode";
    /**
     * These session values and the security level are passed unchanged to
     * launchKidsModeBackuporRestore.
     */
    private static final String KIDS_MODE_SESSION_KEY = "SmartSwitchMobile";
    private static final String KIDS_MODE_SESSION_TIME_KEY = "000000000";
    private static final int KIDS_MODE_RESTORE_SECURITY_LEVEL = 0;
    private static final String ACTION_START_KIDSMODE = "com.sec.android.app.torverel.ACTION_START_KIDSMODE";


    private static final ComponentName sNormalMode = new ComponentName(
            "com.sec.android.app.launcher", "com.android.launcher2.Launcher");

    /**
     * Used on voice-capable devices; the second set drops phone state for devices without voice.
     */
    private final static String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final static String[] REQUIRED_PERMISSIONS_WIFI = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Name of the preferences file that stores a marker value for each permission name.
     */
    private static final String PERMISSIONS_PREFERENCE = "com.sec.android.app.torverel.PERMISSIONS_KEY";

    /**
     * Null until onCreate picks one of the two sets; isPermissionRequired reads it.
     */
    private String[] mRequired_permission ;

    private boolean mIsAllGranted = false;
    /**
     * Permission names not granted when onCreate ran; only these are requested.
     */
    private ArrayList mUnsatisfiedPermissions = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidsLog.d(TAG, "onCreate");

        if (!KidsModeUtilities.isTorveRelMode(this) && !KidsModeUtilities.arePreConditionsMet(this)){
            finish();
        } else {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On P and newer this path only shows the update dialog, so no permissions are
                // requested and no receiver is registered.
                forceUpdatePopup();
            }else{

                SystemUtil.initWidthAndHeight(this);

                if (SettingsUtils.isVoiceCapable(this)) {
                    mRequired_permission = REQUIRED_PERMISSIONS;
                } else {
                    mRequired_permission = REQUIRED_PERMISSIONS_WIFI;
                }

                setContentView(R.layout.activity_kids_home_start);

                // Unregistered in onDestroy.
                registerReceiver(mCloseKidsModeReceiver, new IntentFilter(ACTION_CLOSE_KIDS_MODE), PARENTAL_CONTROL_PERMISSION, null);

                if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
                    // Below M, permissions are granted at install time, so kids mode starts at
                    // once.
                    startKidsMode();
                } else {

                    final String[] permissions = mRequired_permission;
                    for (String permission : permissions) {
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            mUnsatisfiedPermissions.add(permission);
                        }
                    }
                    if (mUnsatisfiedPermissions.size() == 0) {
                        KidsLog.d(TAG, "all permissions were granted, isKidsPlatformProvisioned: "
                                + KidsProvider.isKidsPlatformProvisioned(getApplicationContext()));
                        mIsAllGranted = true;
                        // Example: a provisioning value of 0 with the backup directory present
                        // starts a restore; a value of 2, or a missing directory, starts kids mode
                        // directly.
                        if (KidsProvider.isKidsPlatformProvisioned(getApplicationContext()) == 0 && isBackupFileExist()) {
                            startRestore();
                        } else {
                            startKidsMode();
                        }
                    } else {

                        // Request code 1; the answer arrives in onRequestPermissionsResult.
                        requestPermissions((String[]) mUnsatisfiedPermissions.toArray(new String[mUnsatisfiedPermissions.size()]), 1);
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, and both buttons finish the activity, so it always ends
     * here.
     */
    private void forceUpdatePopup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.EXTRA_TITLE_FORCE_UPDATE_KIDS_HOME_ID);
        builder.setMessage(R.string.EXTRA_MESSAGE_FORCE_UPDATE_KIDS_HOME_ID);
        builder.setNegativeButton(R.string.PARENTAL_BUTTON_CANCEL_ID,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int whichButton) {
                        KidsLog.d(TAG, "force update is needed : close kids mode");
                        finish();
                    }
                });

        builder.setPositiveButton(R.string.PARENTAL_BUTTON_GO_TO_GALAXYAPPS_ID, new DialogInterface.OnClickListener()  {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Stores the string "false" under force_update before the store page is opened.
                KidsModeUtilities.putPref("force_update", "false", getApplicationContext());

                try {
                    KidsLog.d(TAG, "startSamsungApps : DeepLink");
                    Intent deepLinkIntent = new Intent();
                    deepLinkIntent.setData(Uri.parse("samsungapps://ProductDetail/com.sec.android.app.torverel"));
                    deepLinkIntent.putExtra("type", "cover");
                    deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(deepLinkIntent);
                } catch (Exception e) {
                    KidsLog.e(TAG, "Exception ", e);
                }
                dialog.dismiss();
                finish();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    private Intent getStartupIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Example: user id 3, provisioning value 2, no profileChosen extra and not in kids mode
        // gives profile selection; the same with a value of 1 gives AppsActivity.
        final boolean justProfileChosen = getIntent().getBooleanExtra(PROFILE_CHOSEN_EXTRA, false);

        // if user id is ZERO or isKidsPlatformProvisioned is false, will run SetupWizardActivity
        if (KidsProvider.getCurrentUserId(context) == 0 || KidsProvider.isKidsPlatformProvisioned(context) == 0) {
            intent.setClassName("com.sec.android.app.torverel",
                    "com.sec.kidsplat.parentalcontrol.controller.SetupWizardActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        // if user selecting only one account or just profile chosen or current mode is Kids Mode, will launch AppsActivity
        } else if (KidsProvider.isKidsPlatformProvisioned(context) <= 1 || justProfileChosen || KidsModeUtilities.isTorveRelMode(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Forwards the flag so AppsActivity can tell a fresh profile choice from a normal
            // start.
            intent.putExtra(PROFILE_CHOSEN_EXTRA, justProfileChosen);
            intent.setComponent(new ComponentName(TorveRelApplication.class.getPackage().getName(),
                    AppsActivity.class.getCanonicalName()));
        // else more than one profile is provisioned, run profile selection
        } else {
            intent.setClassName("com.sec.android.app.torverel",
                        "com.sec.kidsplat.parentalcontrol.controller.ChooseKidsProfileActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    BroadcastReceiver mCloseKidsModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            KidsLog.i(TAG, "onReceive mCloseKidsModeReceiver: " + action);

            // Finishes the start screen when another component broadcasts the close action.
            if (ACTION_CLOSE_KIDS_MODE.equals(action)) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is caught here. The close receiver is registered only on the pre-P path, and the
        // restore receiver only after startRestore, on the application context.
        try {
            unregisterReceiver(mCloseKidsModeReceiver);
            getApplicationContext().unregisterReceiver(mRestoreKidsModeReceiver);
        } catch (IllegalArgumentException e) {
            KidsLog.d(TAG, "try call for Receiver unregisterReceiver again " + e);
        }

        super.onDestroy();
    }

    /**
     * Reached when no requested permission can be asked again. A stored marker of 1 from an
     * earlier run shows error dialog type 5; otherwise a close broadcast is sent. Example: the
     * first "don't ask again" denial has no marker, so it sends the close broadcast and stores 1;
     * the next denial then shows the dialog.
     */
    private void goToSettingsForUnsatisfiedPermissions(){
        SharedPreferences defaultSharedPrefs = this.getSharedPreferences(PERMISSIONS_PREFERENCE, MODE_PRIVATE);
        SharedPreferences.Editor editor = defaultSharedPrefs.edit();

        final String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // a stored value of 1 marks a permission already denied with "don't ask again"
        boolean isRequestPermissionAgain = false;
        for( String permission : permissions ){
            int isPermissionRequestedBefore = defaultSharedPrefs.getInt(permission, 0);
            KidsLog.i(TAG, " Permission : " + permission + " => " + isPermissionRequestedBefore);
            if( isPermissionRequestedBefore == 1 ) {
                isRequestPermissionAgain = true;
                break;
            }
        }
        if( isRequestPermissionAgain ) {
            showErrorDialog(this.getApplicationContext(), 5);
        } else {
            Intent intent = new Intent();
            intent.setAction(ACTION_CLOSE_KIDS_MODE);
            sendBroadcast(intent, PARENTAL_CONTROL_PERMISSION);
        }

        // The shared static list is emptied and refilled with the required permissions that are
        // still denied.
        TorveRelDialog.deniedPermissions.clear();

        for( String permission : permissions ) {
            // A required permission that wants no rationale gets marker 1. Any other has its
            // marker removed, so granting or re-allowing a prompt resets the next run.
            if(isPermissionRequired(permission) && !shouldShowRequestPermissionRationale(permission)){
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    TorveRelDialog.deniedPermissions.add(permission);
                }
                editor.putInt(permission , 1);
            }else{
                editor.remove(permission);
            }
        }
        editor.apply();
    }

    /**
     * Walks the parallel arrays by index. A denied permission counts only if it is in the required
     * set; empty arrays give true.
     */
    private boolean isAllGranted( String[] aPermissions,  int[] aGrantResults){
        for ( int i = 0 ; i < aPermissions.length; i++ ){
            if (aGrantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if( isPermissionRequired(aPermissions[i])){
                    KidsLog.d(TAG, "denied permission : " + aPermissions[i]);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when no permission in the array wants a rationale, meaning none can be prompted
     * again; an empty array gives true.
     */
    private boolean isDoNotShowAgainAllChecked( String[] aPermissions ) {
        for( String permission : aPermissions ){
            if( shouldShowRequestPermissionRationale(permission)){
                return false;
            }
        }
        return true;
    }

    private boolean isBackupFileExist() {
        File file = new File(KIDSMODE_BACKUP_PATH);
        // Only a directory counts; a plain file at the same path does not.
        return file.exists() && file.isDirectory();
    }

    private boolean isPermissionRequired(String aPermission) {
        List<String> list = Arrays.asList(mRequired_permission);
        // Membership is tested against the set chosen in onCreate.
        if (list.contains(aPermission) ) {
            return true;
        } else {
            return false;
        }
    }

    private void showErrorDialog(Context context, int errorType) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.TorveRelDialog" );
        intent.putExtra ("type",  errorType);
        // NEW_TASK is set because the caller passes the application context, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            KidsLog.e(TAG, "Not found activity ", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] aPermissions, int[] aGrantResults) {
        // Empty result arrays mean the request ended without an answer, so the activity just
        // finishes.
        if (aPermissions.length == 0 || aGrantResults.length == 0) {
            finish();
            return;
        }
        mIsAllGranted = isAllGranted( aPermissions, aGrantResults );
        if ( (aPermissions.length > 0) && mIsAllGranted ) {

            if (KidsProvider.isKidsPlatformProvisioned(getApplicationContext()) == 0 && isBackupFileExist()) {
                startRestore();
            } else {
                startKidsMode();
            }
        } else {
            // If any permission can still be prompted, the activity finishes and the next launch
            // asks again; otherwise the settings path runs.
            if( !isDoNotShowAgainAllChecked(aPermissions)){
                finish();
            } else {
                goToSettingsForUnsatisfiedPermissions();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    BroadcastReceiver mRestoreKidsModeReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            KidsLog.i(TAG, "onReceive mRestoreKidsModeReceiver: " + action);

            Bundle bundle = intent.getExtras();
            // A missing RESULT extra counts as FAIL, so only an explicit OK starts kids mode.
            int result = bundle.getInt("RESULT", BackupRestoreManager$RESULT.FAIL.getValue());

            if(ACTION_START_KIDSMODE.equals(action)) {
                if(result == BackupRestoreManager$RESULT.OK.getValue()){
                    startKidsMode();
                }else{
                    finish();
                }
            }
        }
    };

    /**
     * Finishes even when no activity handles the intent, so the start screen never stays on top.
     */
    final void startKidsMode() {
        Intent intent = getStartupIntent(this.getApplicationContext());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    public void startRestore() {
        // Registered on the application context to match the unregister in onDestroy; the restore
        // reports back with the start-kids-mode action.
        this.getApplicationContext().registerReceiver(mRestoreKidsModeReceiver,
                new IntentFilter(ACTION_START_KIDSMODE));

        BackupRestoreManager backupRestoreManager = BackupRestoreManager.getInstance(this.getApplicationContext());
        // Runs the restore from the backup directory using the fixed session values; completion is
        // handled by mRestoreKidsModeReceiver.
        backupRestoreManager.launchKidsModeBackuporRestore(BackupRestoreManager.isBackup,
                      KIDSMODE_BACKUP_PATH, KIDS_MODE_SESSION, KIDS_MODE_RESTORE_SECURITY_LEVEL, KIDS_MODE_SESSION_KEY,
                                                      KIDS_MODE_SESSION_TIME_KEY);
    }
}
