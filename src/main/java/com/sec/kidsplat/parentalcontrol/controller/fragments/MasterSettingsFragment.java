/*
 * Shows the parent-side settings screen built from the master_settings preference XML and reacts
 * to taps on its items. onCreate inflates the screen and then calls initPreferences.
 * initPreferences loads the current user and sets the content-page switch from the user-info
 * provider. It also hides items that do not apply and registers a media mount receiver that shows
 * or hides the storage item. Taps open the profile, PIN, update, license and legal screens or a
 * reset dialog. Results from the profile and update screens come back through onActivityResult,
 * and the receiver lives from initPreferences until onDestroy, tracked by mIsRegisterReceiver.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.Settings;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.DefaultAppsLoader;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.broadcast.InstallSamsungAppReceiver;
import com.sec.kidsplat.parentalcontrol.controller.ManagerProfileActivity;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.ui.PincodeActivity;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.view.BadgePreference;
import com.sec.kidsplat.parentalcontrol.view.LegalInformation;
import com.sec.kidsplat.parentalcontrol.view.OpenSourceLicense;

public class MasterSettingsFragment extends PreferenceFragment {

    private static final String TAG = "MasterSettingsFragment";
    /**
     * Only receivers holding this permission get the mode-change broadcast sent from
     * onActivityResult.
     */
    private static final String KIDS_MODE_CHANGE_PERMISSION =
            "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION";
    private static final String KEY_CHANGE_PIN = "change_pin";
    private static final String KEY_MANAGE_PROFILE = "manage_profile";
    private static final String KEY_RESET = "reset";
    private static final String KEY_GENERAL_SETTING = "general_settings";
    private static final String KEY_CHECK_UPDATE = "check_for_update";
    private static final String KEY_OPEN_LICENSE = "open_source_license";
    private static final String KEY_LEGAL_INFO = "legal_information";
    private static final String KEY_CONTENT_PAGE = "content_page";
    private static final String KEY_STORAGE_LOCATION = "storage_location";
    /**
     * Request codes for the two screens started for a result; onActivityResult switches on them to
     * tell the returns apart.
     */
    private static final int REQ_CODE_MANAGE_PROFILE = 0;
    private static final int REQ_CODE_CHECK_UPDATE = 1;

    /**
     * Captured in onCreate before initPreferences runs; it is used for receiver registration,
     * content resolver access and finishing the screen.
     */
    Activity mActivity;
    /**
     * May be null; it is read at startup and again when the profile screen returns, and
     * getContentPageStatus dereferences it, so callers must check it first.
     */
    UserInfo mUserInfo;
    private Preference mManageProfile;
    private Preference mStorageLocation;
    private BroadcastReceiver mExternalStorageReceiver;
    /**
     * True from registration in setExternalStorageReceiver until onDestroy, so the receiver is
     * unregistered at most once.
     */
    private boolean mIsRegisterReceiver = false;

    /**
     * Reads content_button for the row whose _id equals mUserInfo's id and returns true only when
     * the value is exactly 1; a null cursor, no row, or a value such as 0 or 2 all give false, and
     * try-with-resources closes the cursor on every path.
     */
    private boolean getContentPageStatus() {
        String[] projection = new String[] {
                "content_button"
        };
        String[] selectionArgsUserId = new String[]{
                "" + mUserInfo.getId()
        };
        String selectionUserId = "_id = ?";
        try (Cursor cursor = this.getContext().getContentResolver().query(
                ProviderContract.UserInfoContract.CONTENT_URI,
                projection, selectionUserId, selectionArgsUserId, null)) {
            // Only the first matching row is considered
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex("content_button");
                if (cursor.getInt(index) == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    private void initPreferences() {
        PreferenceScreen rootPref = this.getPreferenceScreen();

        PreferenceCategory generalPref =
                (PreferenceCategory) rootPref.findPreference(KEY_GENERAL_SETTING);
        mManageProfile = rootPref.findPreference(KEY_MANAGE_PROFILE);

        //Set user name on the item "Manage Profile"
        mUserInfo = CurrentUser.getInstance().getCurrentUser();
        if (mUserInfo != null) {
            mManageProfile.setSummary(mUserInfo.getUserName());
        }

        SwitchPreference contentPagePref =
                (SwitchPreference) rootPref.findPreference(KEY_CONTENT_PAGE);
        // The && short-circuits, so getContentPageStatus runs only when a user was found; with no
        // user the switch starts unchecked.
        contentPagePref.setChecked(mUserInfo != null && getContentPageStatus());
        contentPagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (boolean) newValue;
                SALogUtil.insertSALog("236", "2108", isChecked ? 1L : 0L);
                // update userinfo
                ContentValues userInfo = new ContentValues();
                userInfo.put("content_button", isChecked ? 1 : 0);

                // The row is picked by KidsProvider.getCurrentUserId rather than mUserInfo, so the
                // write is attempted even when mUserInfo was null at startup.
                String[] selectionArgsUserId = new String[]{
                        "" + KidsProvider.getCurrentUserId(getContext())
                };
                String selectionUserId = "_id = ?";

                mActivity.getContentResolver().update(
                        ProviderContract.UserInfoContract.CONTENT_URI, userInfo,
                        selectionUserId, selectionArgsUserId);

                // Returning true lets the switch keep its new state; false would reject the
                // change.
                return true;
            }
        });

        // The lock is held while reading the shared SWIPE_RIGHT_TO_LAUNCH_APP field, and finally
        // releases it even if the read throws. The switch is removed only when that entry exists
        // and its visibility flag is false; a null entry keeps it.
        DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.lock();
        try {
            if (DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP != null && !DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP.visibility) {
                generalPref.removePreference(contentPagePref);
            }
        } finally {
            DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.unlock();
        }

        // The reference is kept even if the item is removed below, so the receiver can add it back
        // when media is mounted.
        mStorageLocation = rootPref.findPreference(KEY_STORAGE_LOCATION);
        if (!BaseActivityUtils.mSdCardMounted) {
            generalPref.removePreference(mStorageLocation);
        }
        setExternalStorageReceiver();
    }

    /**
     * Shows device storage as the summary and writes storage_location 0 with no selection, so the
     * update applies to every row of the user-info table, not just the current user.
     */
    final void setDefaultStorage(Context context) {
        mStorageLocation.setSummary(R.string.device_storage);
        ContentValues storage = new ContentValues();
        storage.put("storage_location", 0);
        context.getContentResolver().update(
                ProviderContract.UserInfoContract.CONTENT_URI, storage, null, null);
    }

    private void setExternalStorageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media mount broadcasts carry a file: data URI, and a filter with actions but no data
        // scheme does not match intents that carry data, so this line is what lets the receiver
        // fire.
        filter.addDataScheme("file");

        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // equalsIgnoreCase returns false for a null action, so an intent without an action
                // is ignored.
                if (Intent.ACTION_MEDIA_MOUNTED.equalsIgnoreCase(action)) {
                    updateStoragePreference(true);
                } else if (Intent.ACTION_MEDIA_UNMOUNTED.equalsIgnoreCase(action)) {
                    // The saved location is set back to device storage before the item is hidden,
                    // so the stored choice does not stay on the removed media.
                    setDefaultStorage(context);
                    updateStoragePreference(false);
                }
            }
        };
        // The flag is set just before registration; onDestroy uses it to decide whether to
        // unregister.
        mIsRegisterReceiver = true;
        mActivity.registerReceiver(mExternalStorageReceiver, filter);
    }

    /**
     * Looks the category up again on each call rather than holding it, and adds or removes the
     * retained mStorageLocation item.
     */
    final void updateStoragePreference(boolean isMounted) {
        PreferenceScreen rootPref = this.getPreferenceScreen();
        PreferenceCategory generalPref =
                (PreferenceCategory) rootPref.findPreference(KEY_GENERAL_SETTING);
        if (isMounted) {
            generalPref.addPreference(mStorageLocation);
        } else {
            generalPref.removePreference(mStorageLocation);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
        case REQ_CODE_MANAGE_PROFILE:
            // The summary is refreshed on every return from the profile screen, including a
            // cancelled one.
            mUserInfo = CurrentUser.getInstance().getCurrentUser();
            if (mUserInfo != null) {
                mManageProfile.setSummary(mUserInfo.getUserName());
            }

            // RESULT_OK from the profile screen leaves kids mode: the mode is switched off, an end
            // broadcast is sent, the system setting is cleared, data is reset, and the host
            // activity finishes.
            if (resultCode == Activity.RESULT_OK) {
                BaseActivityUtils.sendIntent(getContext());
                InstallSamsungAppReceiver.setIsKidsStore(false);
                KidsModeUtilities.setTorveRelMode(getContext(),false);

                Intent kidsModeChangedFinishedIntent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
                kidsModeChangedFinishedIntent.putExtra("kidsmode", "end");
                kidsModeChangedFinishedIntent.putExtra("kidsmode_from", "ParentalControl");
                getContext().sendBroadcast(kidsModeChangedFinishedIntent,KIDS_MODE_CHANGE_PERMISSION);
                KidsLog.d(TAG, "intent:"+kidsModeChangedFinishedIntent);

                // A failure writing the system setting, for example without permission to write
                // it, is printed and skipped, so resetData and finish still run.
                try {
                    Settings.System.putInt(getContext().getContentResolver(),
                            "kids_home_mode", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BaseActivityUtils.resetData();
                mActivity.finish();
            }
            break;

        // Returning from the update screen refreshes the update item's badge; the null check
        // covers a screen without that key.
        case REQ_CODE_CHECK_UPDATE:
            PreferenceScreen root = getPreferenceScreen();
            BadgePreference badgePref = (BadgePreference) root.findPreference(KEY_CHECK_UPDATE);
            if (badgePref != null) {
                badgePref.updateBadge();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The XML must be inflated before initPreferences, which looks the items up by key.
        addPreferencesFromResource(R.xml.master_settings);
        initPreferences();
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws, so the flag guards the call and
        // is cleared afterwards.
        if (mIsRegisterReceiver) {
            mActivity.unregisterReceiver(mExternalStorageReceiver);
            mIsRegisterReceiver = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Each branch matches one key, and the superclass call at the end runs after every branch
        // and for unmatched keys.
        String key = preference.getKey();
        // manage profile
        if (KEY_MANAGE_PROFILE.equals(key)) {
            SALogUtil.insertSALog("236", "2107");
            Intent intent = new Intent(mActivity, ManagerProfileActivity.class);
            // REORDER_TO_FRONT brings an existing instance of the profile screen forward instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, REQ_CODE_MANAGE_PROFILE);

            //change pin
        } else if (KEY_CHANGE_PIN.equals(key)) {
            SALogUtil.insertSALog("236", "2109");
            Intent intent = new Intent(mActivity, PincodeActivity.class);
            // The PIN screen opens in Confirm mode, and pincode_from marks this caller as
            // MasterSettingsPin; the reset flow below uses MasterSettingsReset.
            intent.putExtra("pincode_mode", "Confirm");
            intent.putExtra("pincode_from", "MasterSettingsPin");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

            //reset to initial state
        } else if (KEY_RESET.equals(key)) {
            SALogUtil.insertSALog("236", "2111");
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.toast_profile_reset_results);
            builder.setMessage(R.string.settings_kids_mode_reset_exit_dialog_text);
            builder.setPositiveButton(getResources().getString(R.string.settings_Reset),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Broadcast the reset request
                            Intent resetIntent = new Intent(
                                    "com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET");
                            // keep_user_created_contents is always true; the user id, name and
                            // kids_reset extras are added only when mUserInfo is non-null.
                            resetIntent.putExtra("keep_user_created_contents", true);
                            if (mUserInfo != null) {
                                resetIntent.putExtra("kids_id", mUserInfo.getId());
                                resetIntent.putExtra(
                                        "kids_user_name",
                                        mUserInfo.getUserName());
                                resetIntent.putExtra(
                                        "kids_reset", true);
                            }
                            // Only receivers holding this permission get the reset broadcast;
                            // local data is then reset, the PIN screen is opened and this activity
                            // finishes.
                            mActivity.sendBroadcast(resetIntent,
                                    "com.samsung.torverel.broadcast.RESET_PERMISSION");
                            BaseActivityUtils.resetData();
                            // Start Pin Activity
                            Intent intent = new Intent(mActivity, PincodeActivity.class);
                            intent.putExtra("pincode_mode", "Confirm");
                            intent.putExtra("pincode_from", "MasterSettingsReset");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();

        } else if (KEY_CHECK_UPDATE.equals(key)) {
            SALogUtil.insertSALog("236", "2112");
            try {
                Intent intent = new Intent();
                // The installer screen is named by explicit package and class; any exception from
                // starting it is logged, so the settings screen does not crash.
                intent.setClassName(
                        "com.sec.android.app.torverel",
                        "com.sec.kidsplat.installer.BaseActivity");
                intent.putExtra("isUpdateMode", true);
                this.startActivityForResult(intent, REQ_CODE_CHECK_UPDATE);
            } catch (Exception ex) {
                KidsLog.e(TAG, ex.toString());
            }
            //open source license
        } else if (KEY_OPEN_LICENSE.equals(key)) {
            SALogUtil.insertSALog("236", "2123");
            Intent intent = new Intent(mActivity, OpenSourceLicense.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (KEY_LEGAL_INFO.equals(key)) {
            SALogUtil.insertSALog("236", "2124");
            Intent intent = new Intent(mActivity, LegalInformation.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
