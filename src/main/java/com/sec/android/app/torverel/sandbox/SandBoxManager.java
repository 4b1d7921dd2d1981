/*
 * Central sandbox controller, reached as a lazily built singleton. Construction loads sandbox data
 * through a data controller seeded with the stored version, builds an activity controller over
 * that data, and saves the XML version when an update is reported. As the ISandBoxListener, it
 * answers activity checks by allowing everything outside the mode and on LDU or shop-demo devices,
 * and otherwise defers to the activity controller. Starting and stopping the controller switch
 * three things together, guarded by one running flag: the listener registration, the HOME key
 * request for the in-call activity, and the status bar flags.
 */
package com.sec.android.app.torverel.sandbox;

import com.samsung.android.compat.SemStatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.sandbox.abst.ISandBoxActivityController;
import com.sec.android.app.torverel.sandbox.abst.ISandBoxDataController;
import com.sec.android.app.torverel.sandbox.abst.ISandBoxListener;
import com.sec.android.app.torverel.sandbox.utils.SandBoxToaster;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SandBoxManager implements ISandBoxListener {
    private static final String TAG = "SandBoxManager";

    private Context mContext;
    /**
     * Guards start and stop, so registration and the key and status bar requests happen once per
     * start and are undone once per stop.
     */
    private boolean mIsActivityControllerRunning;
    /**
     * Created on the first start and reused afterwards, so stop unregisters the same object that
     * start registered.
     */
    private ActivityControllerListener mActivityControllerListener;

    private ISandBoxActivityController mSandBoxActivityController;
    private ISandBoxDataController mSandBoxDataController;

    public SandBoxManager() {}

    private SandBoxManager(Context context) {
        if (context == null) {
            // Thrown inside the holder's static initializer, so a null context makes the first
            // getInstance fail, and later calls then fail with NoClassDefFoundError.
            throw new ExceptionInInitializerError("SandBoxManager not initiated!");
        }
        mContext = context;
        initSandBoxManager();
    }

    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first touched by getInstance; the class loader runs this
         * once and thread-safely.
         */
        private static final SandBoxManager sInstance = new SandBoxManager(AndroidDevice.getInstance().getContext());
    }

    private void disableNotificationExpand() {
        try {
            // Status bar disable flags that block expanding the notification panel
            ((SemStatusBarManager) mContext.getSystemService("sem_statusbar"))
                    .disable(318832640);
        } catch (Exception e) {
            // Failures, including a missing service or a wrong type, are only logged and not
            // rethrown.
            KidsLog.e(TAG, "disableNotificationExpand() : " + e.getMessage());
        }
    }

    private void enableNotifications() {
        try {
            ((SemStatusBarManager) mContext.getSystemService("sem_statusbar"))
                    .disable(0);
        } catch (Exception e) {
            KidsLog.e(TAG, "enableNotifications() : " + e.getMessage());
        }
    }

    public static SandBoxManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private int getPrefSandBoxVersion() {
        // Returns -1 when nothing has been stored yet.
        return PreferencesHelper.getIntPrefs(mContext, "sandbox_version", -1);
    }

    private void setPrefSandBoxVersion(int version) {
        PreferencesHelper.setIntPrefs(mContext, "sandbox_version", version);
    }

    /**
     * Clear all sandbox custom data for update app.
     */
    public void clearCustomDataForUpdate() {
        mSandBoxDataController.clearCustomDataForUpdate();
    }

    public Set<String> getCustomBlockedApps() {
        return mSandBoxDataController.getCustomBlockedApps();
    }

    /**
     * To initiate SandBoxManager with Sandbox information
     */
    public void initSandBoxManager() {
        // Calling this again replaces both controllers, and app or shared lists given to the old
        // activity controller are not passed to the new one.
        KidsLog.i(TAG, "init SandBoxManager");
        mSandBoxDataController = new SandBoxDataController(getPrefSandBoxVersion());
        // Load must run before getData, because the activity controller is built over the loaded
        // data.
        mSandBoxDataController.load();
        mSandBoxActivityController = new SandBoxActivityController(new SandBoxToaster(mContext),
                mSandBoxDataController.getData());

        // The version is saved only after loading and only when needUpdate reports true, so the
        // next construction passes it to the data controller.
        if (mSandBoxDataController.needUpdate()) {
            setPrefSandBoxVersion(mSandBoxDataController.getXmlVersion());
        }
    }

    /**
     * Insert user or system installed package to sandbox custom data.
     *
     * @param pkgName which inserted user or system app
     */
    public void insertCustomInstalledApp(String pkgName) {
        mSandBoxDataController.insertCustom(pkgName);
        // Pushes the refreshed data so activity checks see the new package, since insertCustom
        // alone changes only the data controller.
        mSandBoxActivityController.updateData(mSandBoxDataController.getData());
    }

    /**
     * Check if the package is allowed to show a badge.
     */
    public boolean isAllowedPackage(String packageName) {
        return mSandBoxActivityController.isPackageAllowedToShowBadge(packageName);
    }

    @Override
    public boolean onCheckAllowedActivity(String packageName, String className) {
        // This runs first, so outside the mode every activity is allowed and the device type
        // matters only inside the mode.
        if (!SamsungKidsUtils.getIsSamsungKidsMode(mContext)) {
            KidsLog.d(TAG, "onCheckAllowedActivity() : isTorveRelMode false");
            return true;
        }

        if (OperatorUtils.isLDUModel()  || OperatorUtils.isShopDemo()) {
            KidsLog.i(TAG, "Allowed PAP Sales Code");
            return true;
        }

        return mSandBoxActivityController.checkAllowedActivity(packageName, className);
    }

    @Override
    public void onStartHomeActivity() {
        Intent torveRelIntent = IntentUtils.getIntentToLaunchTorveRel();
        torveRelIntent.putExtra("profileChosen", true);
        ContextUtils.safeStartActivity(mContext, torveRelIntent);
    }

    @Override
    public void onStopActivityController() {
        try {
            // Unregisters the listener, clears mIsActivityControllerRunning, and releases the
            // HOME key request and the status bar flags.
            stopActivityController();
        } catch (Exception e) {
            KidsLog.e(TAG, "stopActivityController() : " + e.getMessage());
        }
    }

    public void startActivityController() {
        KidsLog.d(TAG, "startActivityController, mIsActivityControllerRunning : " + mIsActivityControllerRunning);
        if (!mIsActivityControllerRunning) {
            mActivityControllerListener = mActivityControllerListener == null
                    ? new ActivityControllerListener(this)
                    : mActivityControllerListener;
            // The flag is set before registering, so a repeated call does nothing, and if a later
            // step throws, stop will still try to undo everything.
            mIsActivityControllerRunning = true;
            ActivityManagerUtils.getInstance().registerActivityControllerListener(mActivityControllerListener);

            // True here and false in stopActivityController request and then release the HOME key
            // for the in-call activity component as a pair.
            SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME,
                    new ComponentName(
                            ApplicationBox.getSecInCallUiPackageName(),
                            "com.android.incallui.call.InCallActivity"),
                    true);
            disableNotificationExpand();
        }
    }

    public void stopActivityController() {
        KidsLog.d(TAG, "stopActivityController, running : " + mIsActivityControllerRunning);
        if (mIsActivityControllerRunning) {
            // Cleared first, so repeated stops, including the one from onStopActivityController,
            // do nothing.
            mIsActivityControllerRunning = false;
            ActivityManagerUtils.getInstance().unRegisterActivityControllerListener(mActivityControllerListener);
            SemWindowManager.getInstance().requestSystemKeyEvent(
                    KeyEvent.KEYCODE_HOME,
                    new ComponentName(
                            ApplicationBox.getSecInCallUiPackageName(),
                            "com.android.incallui.call.InCallActivity"),
                    false);
            enableNotifications();
        }
    }

    /**
     * To sync the custom sandbox data
     */
    public void syncCustomSandBoxData() {
        mSandBoxDataController.syncCustomSandBoxData();
    }

    /**
     * Replaces the custom lists of the running sandbox data: allowed and blocked packages, allowed
     * and blocked components.
     */
    public void updateCustomSandBoxList(List<String> allowedPackages, List<String> blockedPackages,
                                        List<String> allowedComponents, List<String> blockedComponents) {
        // Edits the object returned by getData in place and, unlike insertCustomInstalledApp, does
        // not pass it to updateData.
        mSandBoxDataController.getData().updateCustomList(allowedPackages, blockedPackages, allowedComponents, blockedComponents);
    }

    /**
     * To update application list in SandBoxManager
     */
    public void updateAppList(List<String> appList) {
        // Copying into a HashSet drops duplicate names, and a null list throws
        // NullPointerException.
        mSandBoxActivityController.updateAppList(new HashSet<>(appList));
    }

    public void updateSharedAppList(String action, List<String> appList) {
        Set<String> set = new HashSet<>(appList);

        // A null action throws NullPointerException here.
        switch (action) {
            // Both sync and clear replace the whole shared set with the given list.
            case "sync_all_list":
            case "clear_all_list":
                mSandBoxActivityController.updateSharedAppList(set);
                break;
            case "add_app_list":
                mSandBoxActivityController.addSharedAppList(set);
                break;
            case "remove_app_list":
                mSandBoxActivityController.removeSharedAppList(set);
                break;
            // Unknown actions change nothing, but the current shared set is still logged.
            default:
                break;
        }

        KidsLog.d(TAG, "getSharedAppList : " + mSandBoxActivityController.getSharedAppList());
    }
}
