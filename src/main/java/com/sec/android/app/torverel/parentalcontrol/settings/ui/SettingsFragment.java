/*
 * Builds the parental-control settings screen from the settings_list preference XML and keeps its
 * rows in step with device and account state. onCreateView looks up each preference, hides rows
 * whose conditions fail, then calls the presenter's start. Row clicks go through
 * onPreferenceTreeClick to the presenter, which calls back into the matching show method. Value
 * changes go through onPreferenceChange, which always rejects them and applies the change by hand.
 * A broadcast receiver registered in onCreate and unregistered in onDestroy adds or removes the
 * storage row when media mount changes. The reset dialog's open state is saved so the dialog can
 * be shown again after recreation.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.common.utils.StartupImageUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ContactUsUtils;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;
import com.samsung.android.compat.SemSystem;
import com.samsung.android.compat.Sesl;

/**
 * The SettingsFragment implements ISettingsContract.View and extends PreferenceFragmentCompat.<br>
 */
public class SettingsFragment extends PreferenceFragmentCompat implements ISettingsContract.View, Preference.OnPreferenceChangeListener {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Keys of the preferences declared in settings_list; findPreference and both key switches
     * below depend on them matching exactly.
     */
    private static final String KEY_CHANGE_PIN = "change_pin";
    private static final String KEY_LOCK_TYPE = "lock_type";
    private static final String KEY_STORAGE_LOCATION = "storage_location";
    private static final String KEY_RESET = "reset";
    private static final String KEY_ABOUT_KIDS_HOME = "about_kids_home";
    private static final String KEY_APP_ICON = "app_icon";
    private static final String KEY_CONTACT_US = "contact_us";
    private static final String KEY_CUSTOM_INFO = "custom_info";

    /**
     * The dropdown stores index strings, so "0" is internal storage; onPreferenceChange parses the
     * value as the storage location and setStorageSummary selects by that same index, so values
     * and entry order must agree.
     */
    private static final String VALUE_INTERNAL_STORAGE = "0";

    /**
     * Request codes that onActivityResult uses to tell which screen returned; the result code
     * itself is never checked.
     */
    private static final int REQ_CODE_CHECK_UPDATE = 1;
    private static final int REQ_CODE_LOCK_TYPE = 2;

    /**
     * Saved-state key for whether the reset confirmation dialog was open, read back in onCreate.
     */
    private static final String STATE_KEY_SHOW_RESET_DIALOG = "key_show_reset_dialog";

    /**
     * Supplied through setPresenter; it must be set before onCreateView, because initChangePin and
     * initStorageLocation call it.
     */
    private ISettingsContract.Presenter mPresenter;
    private Activity mActivity;

    /**
     * References are kept because a preference removed from the screen can no longer be found
     * there, yet the add methods and updateCustomInfo put the same objects back later.
     */
    private Preference mChangePin;
    private DropDownPreference mStorageLocation;
    private Preference mReset;
    private Preference mContactUs;
    private SwitchPreferenceCompat mAppIcon;

    /**
     * Last toast shown, cancelled before a new one so fast toggles do not queue messages.
     */
    private Toast mToast;

    private BroadcastReceiver mExternalStorageReceiver;

    private Preference mCustomInfo;

    /**
     * True from the moment the reset dialog is shown until it is dismissed; onSaveInstanceState
     * stores it.
     */
    private boolean mShowResetDialog;

    private void addChangePin() {
        getPreferenceScreen().addPreference(mChangePin);
    }

    private void addStorageLocation() {
        getPreferenceScreen().addPreference(mStorageLocation);
    }

    /**
     * The switch title names the home screen or the apps screen depending on home-screen-only
     * mode; the checked state comes from the "enable_app_icon" preference, and the status value is
     * recorded on every screen build.
     */
    private void initAppIcon() {
        mAppIcon = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(KEY_APP_ICON);

        int stringRes = SamsungKidsUtils.isHomeScreenOnlyMode(getContext()) ? R.string.settings_add_app_icon_to_home_screen : R.string.settings_add_app_icon_to_apps_screen;
        mAppIcon.setTitle(getString(stringRes, getString(AppUtils.getAppNameResId())));

        boolean enableAppIcon = PreferencesHelper.getBooleanPrefs(getContext(), "enable_app_icon");
        mAppIcon.setChecked(enableAppIcon);
        putTorveRelIconStatusPref(enableAppIcon);

        mAppIcon.setOnPreferenceChangeListener(this);
    }

    /**
     * Change PIN makes sense only for a PIN lock, so the row is removed when the keyguard lock is
     * in use or no PIN is stored; onActivityResult repeats this test after the lock type screen
     * returns.
     */
    private void initChangePin() {
        mChangePin = getPreferenceScreen().findPreference(KEY_CHANGE_PIN);
        // hide Change PIN in the following cases
        if (PreferencesHelper.getBooleanPrefs(getContext(), "use_keyguard_secure") ||
                !mPresenter.hasPinCode()) {
            removeChangePin();
        }
    }

    /**
     * The row stays only where ContactUsUtils reports support for this context.
     */
    private void initContactUs() {
        mContactUs = getPreferenceScreen().findPreference(KEY_CONTACT_US);
        if (!ContactUsUtils.isSupport(getContext())) {
            removeContactUs();
        }
    }

    private void initCustomInfo() {
        mCustomInfo = getPreferenceScreen().findPreference(KEY_CUSTOM_INFO);
        updateCustomInfo();
    }

    /**
     * Must run before initChangePin: once the PIN row is removed, findPreference returns null for
     * it and the setTitle call would fail.
     */
    private void initPreferenceTitle() {
        // custom app name
        PreferenceGroup preferenceScreen = getPreferenceScreen();

        Preference pinPreference = preferenceScreen.findPreference(KEY_CHANGE_PIN);
        pinPreference.setTitle(getString(R.string.settings_pin_title, getString(AppUtils.getAppNameResId())));

        // JP Settings > Reset
        Preference resetPreference = preferenceScreen.findPreference(KEY_RESET);
        resetPreference.setTitle(OperatorUtils.getJapanResIdIfNeeded(R.string.settings_reset_title));
        resetPreference.setSummary(OperatorUtils.getJapanResIdIfNeeded(R.string.settings_reset_subtitle));

        // JP Settings > About Kids Home
        Preference aboutPreference = preferenceScreen.findPreference(KEY_ABOUT_KIDS_HOME);
        aboutPreference.setTitle(OperatorUtils.getJapanResIdIfNeeded(R.string.settings_about_kids_home));
    }

    /**
     * Reset is hidden only when a custom setup is applied and its package name is the literal
     * string "null".
     */
    private void initReset() {
        mReset = getPreferenceScreen().findPreference(KEY_RESET);
        // hide reset in the following cases
        if (CustomUtils.isCustomApplied() && "null".equals(CustomUtils.getCustomPackageName())) {
            removeReset();
        }
    }

    /**
     * The storage choice is offered only when an SD card is mounted and the process runs as user
     * 0; otherwise the row is removed and internal storage is recorded.
     */
    private void initStorageLocation() {
        mStorageLocation = (DropDownPreference) getPreferenceScreen().findPreference(KEY_STORAGE_LOCATION);

        AndroidDevice androidDevice = AndroidDevice.getInstance();
        // Refreshes the mount state first so isSdCardMounted reflects the card as it is now.
        androidDevice.updateMountedState();

        // hide storage location menu in the following cases
        if (!androidDevice.isSdCardMounted()
                || SemSystem.semGetMyUserId() != 0) {
            removeStorageLocation();
            putStorageLocationStatusPref(0);
        } else {
            // The presenter answers through initStorageSpinner with the current user's saved
            // location, which attaches the change listener and fills the summary.
            mPresenter.getStorageLocation();
            Sesl.seslSetSummaryColor(mStorageLocation, getResources().getColor(R.color.winset_primary_dark_color, null));
        }
    }

    /**
     * Records the icon state for analytics as 1 when enabled and 0 when disabled.
     */
    private void putTorveRelIconStatusPref(boolean enabled) {
        int status =  enabled ? 1 : 0;
        SALogUtil.putStatusPref(getContext(), "9102", status);
    }

    /**
     * Maps location 0 to status 1 and any other value to status 2, e.g. the SD card value 1 gives
     * 2.
     */
    private void putStorageLocationStatusPref(int storageLocation) {
        int status = (storageLocation == 0) ? 1 : 2;
        SALogUtil.putStatusPref(getContext(), "storage_location", status);
    }

    private void removeChangePin() {
        getPreferenceScreen().removePreference(mChangePin);
    }

    private void removeContactUs() {
        getPreferenceScreen().removePreference(mContactUs);
    }

    private void removeReset() {
        getPreferenceScreen().removePreference(mReset);
    }

    private void removeStorageLocation() {
        getPreferenceScreen().removePreference(mStorageLocation);
    }

    /**
     * Runs only from the reset dialog's positive button. It clears the startup image and hides the
     * app icon, then broadcasts a reset to other apps for the current user and finally a kids-mode
     * reset.
     */
    private void resetTorveRel() {
        KidsLog.i(TAG, "Reset kids home");
        StartupImageUtils.resetStartupImage(getContext());
        SamsungKidsUtils.enableAppIcon(getContext(), false);
        IntentUtils.sendBroadcastToResetOtherApps(mActivity, true, CurrentUserMgr.getInstance().getCurrentUser());
        IntentUtils.sendBroadcastToResetKidsMode(mActivity);
    }

    /**
     * Listens for the app's own mount-change action; the "is_mounted" extra defaults to false, so
     * a broadcast without it removes the storage row.
     */
    private void setExternalStorageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED");

        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if ("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED".equalsIgnoreCase(action)) {
                    boolean isMounted = intent.getBooleanExtra("is_mounted", false);
                    KidsLog.d(TAG, "ExternalStorageReceiver onReceive action : " + action + ", mounted : " + isMounted);
                    // The same user 0 rule as initStorageLocation; after re-adding the row the
                    // presenter is asked again so the summary and dropdown show the saved
                    // location.
                    if (isMounted && SemSystem.semGetMyUserId() == 0) {
                        addStorageLocation();
                        mPresenter.getStorageLocation();
                    } else {
                        removeStorageLocation();
                    }
                }
            }
        };
        // The permission argument means only senders holding that permission can deliver this
        // broadcast to the receiver.
        mActivity.registerReceiver(mExternalStorageReceiver, filter, "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);
    }

    /**
     * Called at build time and again after the lock type screen returns; the row is added or
     * removed on each call, so it always matches the current custom flags.
     */
    private void updateCustomInfo() {
        // Show the custom info menu only if a custom is applied and "show_custom_info" is true
        if (CustomUtils.isCustomApplied() && PreferencesHelper.getInstance().getBooleanPrefs("B2BCustom", "show_custom_info")) {
            getPreferenceScreen().addPreference(mCustomInfo);
        } else {
            getPreferenceScreen().removePreference(mCustomInfo);
        }
    }

    /**
     * Called by the presenter only while the storage row is shown, so the listener is attached
     * only then.
     */
    @Override
    public void initStorageSpinner(int storageLocation) {
        mStorageLocation.setOnPreferenceChangeListener(this);
        setStorageSummary(storageLocation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KidsLog.d(TAG, "onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);
        // The About screen was opened with this code, so returning from it re-reads the update
        // flag and refreshes the badge.
        if (requestCode == REQ_CODE_CHECK_UPDATE) {
            mPresenter.checkUpdate();
        } else if (requestCode == REQ_CODE_LOCK_TYPE) {
            // Same test as initChangePin, re-run because the lock type may have changed, so the
            // PIN row is put back or taken away.
            if (PreferencesHelper.getBooleanPrefs(getContext(), "use_keyguard_secure") ||
                    !mPresenter.hasPinCode()) {
                removeChangePin();
            } else {
                addChangePin();
            }
            updateCustomInfo();
        }
    }

    /**
     * The receiver is registered here, before any view exists, and paired with the unregister call
     * in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        setExternalStorageReceiver();

        if (savedInstanceState != null) {
            // Reopens the reset dialog when it was open before the fragment was recreated.
            if (savedInstanceState.getBoolean(STATE_KEY_SHOW_RESET_DIALOG)) {
                showResetConfirmDialog();
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_list);
    }

    /**
     * Each init step looks up rows on the preference screen inflated by onCreatePreferences, and
     * the order matters: titles are set before any row is removed. The presenter starts last, and
     * its update check ends in setCheckUpdateBadge.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.winset_list_background_color, null));
            view.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
        initPreferenceTitle();
        initChangePin();
        initStorageLocation();
        initAppIcon();
        initReset();
        initContactUs();
        initCustomInfo();
        mPresenter.start();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContextUtils.safeUnregisterReceiver(mActivity, mExternalStorageReceiver);
    }

    /**
     * Always returns false so the preference framework does not store the new value itself; each
     * handled case applies the change by hand.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case KEY_APP_ICON:
                // Because the change is rejected, the new state is the inverse of the switch's
                // current state; it is then saved to prefs, applied to the icon, logged and
                // announced by a toast.
                boolean checked = !mAppIcon.isChecked();
                boolean isHomeScreenOnlyMode = SamsungKidsUtils.isHomeScreenOnlyMode(getContext());
                int addRes = isHomeScreenOnlyMode ? R.string.settings_app_icon_added_to_home_screen : R.string.settings_app_icon_added_to_apps_screen;
                int removeRes = isHomeScreenOnlyMode ? R.string.settings_app_icon_removed_from_home_screen : R.string.settings_app_icon_removed_from_apps_screen;

                mAppIcon.setChecked(checked);
                SALogUtil.insertSALog("236", "2129", checked ? 1L : 0L);
                putTorveRelIconStatusPref(checked);
                PreferencesHelper.setBooleanPrefs(getContext(), "enable_app_icon", checked);
                SamsungKidsUtils.enableAppIcon(getContext(), checked);

                String message = getString(checked ? addRes : removeRes, getString(AppUtils.getAppNameResId()));

                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                mToast.show();
                return false;
            case KEY_STORAGE_LOCATION:
                // The dropdown value string becomes the location, e.g. "1" becomes 1. The dropdown
                // keeps its old selection until the presenter's update succeeds and calls
                // setStorageSummary.
                int value = Integer.valueOf((String) newValue);
                SALogUtil.insertSALog("236", (value == 0) ? "2113" : "2114");
                mPresenter.updateStorageLocation(value);
                return false;
            default:
                return false;
        }
    }

    /**
     * Handled keys return true to stop further handling; any other key falls through to the
     * default behaviour.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        switch (preference.getKey()) {
            case KEY_CHANGE_PIN:
                SALogUtil.insertSALog("236", "2109");
                mPresenter.selectChangePin();
                return true;
            case KEY_LOCK_TYPE:
                SALogUtil.insertSALog("236", "2126");
                mPresenter.selectLockType();
                return true;
            // A click here only logs the current selection as 1 for internal storage and 2
            // otherwise; the actual choice arrives later through onPreferenceChange.
            case KEY_STORAGE_LOCATION:
                SALogUtil.insertSALog("236", "2110", (VALUE_INTERNAL_STORAGE.equals(mStorageLocation.getValue())) ? 1L : 2L);
                return true;
            case KEY_RESET:
                SALogUtil.insertSALog("236", "2111");
                mPresenter.selectReset();
                return true;
            case KEY_ABOUT_KIDS_HOME:
                SALogUtil.insertSALog("236", "2112");
                mPresenter.selectAboutTorveRel();
                return true;
            case KEY_CONTACT_US:
                SALogUtil.insertSALog("236", "2513");
                mPresenter.selectContactUs();
                return true;
            case KEY_CUSTOM_INFO:
                mPresenter.selectCustomInfo();
                return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("236");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_KEY_SHOW_RESET_DIALOG, mShowResetDialog);
    }

    /**
     * Called from the presenter's update check; the cast assumes the About row is a
     * BadgePreference, and the null check covers a missing row.
     */
    @Override
    public void setCheckUpdateBadge(boolean badge) {
        BadgePreference aboutPreference = (BadgePreference) getPreferenceScreen().findPreference(KEY_ABOUT_KIDS_HOME);
        if (aboutPreference != null) {
            aboutPreference.setUpdateExist(badge);
        }
    }

    @Override
    public void setPresenter(ISettingsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setStorageSummary(int storageLocation) {
        // Guarded because the presenter's update callback can call this when the fragment is no
        // longer attached. For example, location 0 shows the internal storage summary, selects
        // index 0 and records status 1, while 1 shows the SD card summary, selects index 1 and
        // records status 2.
        if (mActivity != null && isAdded()) {
            int summary = (storageLocation == 0) ? R.string.internal_storage : R.string.sdcard;
            mStorageLocation.setSummary(OperatorUtils.getJapanResIdIfNeeded(summary));
            mStorageLocation.setValueIndex(storageLocation);
            putStorageLocationStatusPref(storageLocation);
        }
    }

    @Override
    public void showAboutTorveRel() {
        // Started for a result so that onActivityResult re-checks the update badge when the About
        // screen closes.
        startActivityForResult(IntentUtils.getIntentToLaunchAboutTorveRel(), REQ_CODE_CHECK_UPDATE);
    }

    @Override
    public void showChangePin() {
        Intent intent = IntentUtils.getIntentForPINActivity();
        intent.putExtra("pin_mode", 2);
        ContextUtils.safeStartActivity(mActivity, intent);
    }

    @Override
    public void showContactUs() {
        ContactUsUtils.startContactUs(getContext());
    }

    @Override
    public void showCustomInfo() {
        ContextUtils.safeStartActivity(getContext(), IntentUtils.getIntentToLaunchCustomInfo());
    }

    /**
     * Explicit component started for a result with REQ_CODE_LOCK_TYPE, so onActivityResult can
     * refresh the PIN and custom info rows afterwards.
     */
    @Override
    public void showLockTypeMenu() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.settings.ui.LockTypeActivity");
        ContextUtils.safeStartActivityForResult(this, intent, REQ_CODE_LOCK_TYPE);
    }

    /**
     * Shows a bottom-aligned confirmation dialog. Confirm runs resetTorveRel, cancel closes the
     * dialog, and any dismissal clears mShowResetDialog.
     */
    @Override
    public void showResetConfirmDialog() {
        AlertDialog.Builder materialAlertDialog = new AlertDialog.Builder(mActivity);

        materialAlertDialog.setMessage(OperatorUtils.getJapanResIdIfNeeded(R.string.settings_reset_dialog_text));
        materialAlertDialog.setPositiveButton(getString(R.string.settings_reset_button),
                (dialog, which) -> resetTorveRel());
        materialAlertDialog.setNegativeButton(getString(R.string.header_button_cancel),
                (dialog, which) -> dialog.cancel());
        materialAlertDialog.setOnDismissListener(dialog -> mShowResetDialog = false);

        AlertDialog alertDialog = materialAlertDialog.create();
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.show();

        // Set after show, so the saved state records the dialog as open until its dismiss listener
        // clears the flag.
        mShowResetDialog = true;
    }
}
