/*
 * Creates one instance of each Apps-screen broadcast receiver up front, then registers or
 * unregisters them as a group. registerReceivers attaches most receivers to the activity, some of
 * them guarded by a sender permission, and three to the in-process LocalBroadcastManager. It also
 * registers a pending intent for system package added and fully-removed events with
 * SemEventDelegationManager. unRegisterReceivers reverses this and nulls each receiver field, so a
 * later registerReceivers on the same instance would pass null receivers. The pending-intent
 * teardown uses the manager obtained during registration, so registerReceivers is expected to run
 * first.
 */
package com.sec.android.app.torverel.apps.ui.receiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.IntDef;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.sepunion.SemEventDelegationManager;
import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.playtime.receiver.PlayTimeReceiver;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * Manages registration and unregistration broadcast receiver related with Apps UI.
 */
public class BroadcastReceiverController {
    private static final String TAG = BroadcastReceiverController.class.getSimpleName();
    /**
     * Selects which filter getPackageChangedFilter builds: ANDROID for the platform package
     * broadcasts, KIDS for the app's own package-changed action. With SOURCE retention this is
     * only a lint check, and the values are plain ints at runtime.
     */
    @IntDef({PackageChanged.ANDROID, PackageChanged.KIDS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PackageChanged {
        int ANDROID = 1;
        int KIDS = 2;
    }

    /**
     * The device-level context is used for the system service and the pending intent, while
     * mActivity is used for receiver registration.
     */
    private Context mContext;
    private BroadcastReceiver mModeChangeReceiver;
    private BroadcastReceiver mStubAppsAddedReceiver;
    private BroadcastReceiver mBirthdayCloseReceiver;
    private BroadcastReceiver mPackageChangedReceiver;
    private BroadcastReceiver mAppListChangedReceiver;
    private BroadcastReceiver mChangePrefReceiver;
    private BroadcastReceiver mEditedBirthdayReceiver;
    private BroadcastReceiver mKidsPhonePermissionReceiver;
    private BroadcastReceiver mKidsPhoneRefreshReceiver;
    private BroadcastReceiver mPlaytimeReceiver;
    private BroadcastReceiver mShareAllowedAppReceiver;
    private Activity mActivity;

    /**
     * Assigned in registerPendingIntent and set back to null in unregisterPendingIntent, so it is
     * null before registration and after teardown.
     */
    private SemEventDelegationManager mEventDelegationManager;

    /**
     * All receivers are built here and nothing is registered until registerReceivers runs. The
     * first six share the given listener and the other five take none.
     */
    public BroadcastReceiverController(IAppsListener listener, Activity activity) {
        mActivity = activity;
        mContext = AndroidDevice.getInstance().getContext();
        mModeChangeReceiver = new AppsModeChangeReceiver(listener);
        mStubAppsAddedReceiver = new AppsStubAppAddedReceiver(listener);
        mBirthdayCloseReceiver = new AppsBirthdayCloseReceiver(listener);
        mChangePrefReceiver = new AppsChangePrefReceiver(listener);
        mAppListChangedReceiver = new AppListChangedReceiver(listener);
        mPackageChangedReceiver = new PackageChangedReceiver(listener);
        mEditedBirthdayReceiver = new UpdateBirthdayReceiver();
        mKidsPhonePermissionReceiver = new KidsPhonePermissionChangeReceiver();
        mKidsPhoneRefreshReceiver = new KidsPhoneMainActivityEnableReceiver();
        // This one receiver is later registered under two separate filters.
        mPlaytimeReceiver = new PlayTimeReceiver();
        mShareAllowedAppReceiver = new ShareAllowedAppReceiver();
    }

    /**
     * Carries the parental-control date-change and playtime-alarm actions for the playtime
     * receiver, which is registered behind a permission.
     */
    private IntentFilter getTorveRelPlayTimeIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.kidsplat.parentalcontrol.intent.action.DATE_CHANGED");
        filter.addAction("com.sec.kidsplat.parentalcontrol.intent.action.PLAYTIME_ALARM");

        return filter;
    }

    /**
     * For ANDROID the filter holds ACTION_PACKAGE_ADDED and ACTION_PACKAGE_FULLY_REMOVED. For KIDS
     * it holds only the custom package-changed action. Both add the "package" scheme, so only
     * intents whose data is a package: URI match, and an intent with no data is not delivered.
     */
    private IntentFilter getPackageChangedFilter(@PackageChanged int type) {
        IntentFilter filter = new IntentFilter();
        String intentAction =
                (PackageChanged.ANDROID == type ? Intent.ACTION_PACKAGE_ADDED :
                        "com.sec.android.app.torverel.ACTION_PACKAGE_CHANGED");
        filter.addAction(intentAction);
        if (PackageChanged.ANDROID == type) {
            String fullyRemoveIntentAction = Intent.ACTION_PACKAGE_FULLY_REMOVED;
            filter.addAction(fullyRemoveIntentAction);
        }
        filter.addDataScheme("package");
        return filter;
    }

    /**
     * Shutdown, screen on/off and user-present events for the playtime receiver, registered
     * without a permission.
     */
    private IntentFilter getSystemIntentFilter() {
        IntentFilter systemIntentFilter = new IntentFilter();
        systemIntentFilter.addAction(Intent.ACTION_SHUTDOWN);
        systemIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        systemIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        systemIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        return systemIntentFilter;
    }

    /**
     * The suppression covers the "semeventdelegator" service name, which is not a Context
     * constant. Any exception, and a NoSuchMethodError on devices whose manager lacks this method,
     * is logged and swallowed so the remaining registrations still run.
     */
    @SuppressLint("WrongConstant")
    private void registerPendingIntent() {
        mEventDelegationManager = (SemEventDelegationManager) mContext.getSystemService("semeventdelegator");
        try {
            // Package added and fully-removed events are delivered through the pending intent
            // supplied by IntentUtils, with flags 0 and a null final argument.
            mEventDelegationManager.registerPendingIntent(getPackageChangedFilter(PackageChanged.ANDROID),
                    IntentUtils.getPendingIntentForPackageChanged(mContext),
                    0,
                    null);
        } catch (NoSuchMethodError | Exception e) {
            KidsLog.w(TAG, "registerPendingIntent. " + e.getMessage());
        }
    }

    /**
     * Rebuilds the same filter and pending intent used at registration so the manager can match
     * them. If registration never ran, the null manager throws and the catch logs it. The field is
     * cleared even when unregistration fails.
     */
    private void unregisterPendingIntent() {
        try {
            mEventDelegationManager.unregisterPendingIntent(getPackageChangedFilter(PackageChanged.ANDROID),
                    IntentUtils.getPendingIntentForPackageChanged(mContext));
        } catch (NoSuchMethodError | Exception e) {
            KidsLog.w(TAG, "unregisterPendingIntent. " + e.getMessage());
        }
        mEventDelegationManager = null;
    }

    /**
     * Where a permission string is given, only senders holding it can reach the receiver. The null
     * scheduler argument makes onReceive run on the main thread.
     */
    public void registerReceivers() {
        mActivity.registerReceiver(mStubAppsAddedReceiver,
                new IntentFilter("com.sec.garririo.broadcastreceiver.installsamsungappreceiver.ACTION_REFRESH"),
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);

        mActivity.registerReceiver(mModeChangeReceiver,
                new IntentFilter("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE"),
                "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION", null);

        mActivity.registerReceiver(mBirthdayCloseReceiver,
                new IntentFilter("com.sec.kidsplat.landingwidget.intent.action.BIRTHDAY_CLOSED"),
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);

        // System package changes go through the delegation manager, while the app's own
        // package-changed action reaches mPackageChangedReceiver directly.
        registerPendingIntent();
        mActivity.registerReceiver(mPackageChangedReceiver, getPackageChangedFilter(PackageChanged.KIDS));

        mActivity.registerReceiver(mKidsPhonePermissionReceiver,
                new IntentFilter("com.sec.kidsplat.phone.intent.action.ALL_PERMISSION_GRANTED"),
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION_FROM_3RDPARTY", null);
        mActivity.registerReceiver(mKidsPhoneRefreshReceiver,
                new IntentFilter("com.sec.kidsplat.phone.intent.action.REFRESH_KIDS_PHONE_IN_APPS"),
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION_FROM_3RDPARTY", null);

        // These three only see broadcasts sent through LocalBroadcastManager within this process,
        // and they must be unregistered through it as well.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mAppListChangedReceiver, new IntentFilter("com.sec.android.app.torverel.APP_LIST_CHANGE"));

        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mEditedBirthdayReceiver,
                new IntentFilter("com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_BIRTHDAY_PREFERENCE"));

        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mChangePrefReceiver,
                new IntentFilter("android.intent.action.PREF_CHANGE"));

        // The same receiver object gets two registrations: one without a permission for system
        // events, and one with a permission for playtime actions. A single unregisterReceiver on
        // that object removes both.
        mActivity.registerReceiver(mPlaytimeReceiver, getSystemIntentFilter());
        mActivity.registerReceiver(mPlaytimeReceiver, getTorveRelPlayTimeIntentFilter(), "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);

        mActivity.registerReceiver(mShareAllowedAppReceiver, new IntentFilter("com.sec.android.app.torverel.action.SHARE_ALLOWED_APP"),
                "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION", null);
    }

    /**
     * Each receiver is removed through the same channel it was registered on and its field is
     * nulled. The pending intent is dropped alongside the package receiver.
     */
    public void unRegisterReceivers() {
        ContextUtils.safeUnregisterReceiver(mActivity, mStubAppsAddedReceiver);
        mStubAppsAddedReceiver = null;

        ContextUtils.safeUnregisterReceiver(mActivity, mModeChangeReceiver);
        mModeChangeReceiver = null;

        ContextUtils.safeUnregisterReceiver(mActivity, mBirthdayCloseReceiver);
        mBirthdayCloseReceiver = null;

        unregisterPendingIntent();
        ContextUtils.safeUnregisterReceiver(mActivity, mPackageChangedReceiver);
        mPackageChangedReceiver = null;

        ContextUtils.safeUnregisterReceiver(mActivity, mKidsPhonePermissionReceiver);
        mKidsPhonePermissionReceiver = null;

        ContextUtils.safeUnregisterReceiver(mActivity, mKidsPhoneRefreshReceiver);
        mKidsPhoneRefreshReceiver = null;

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mAppListChangedReceiver);
        mAppListChangedReceiver = null;

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mEditedBirthdayReceiver);
        mEditedBirthdayReceiver = null;

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mChangePrefReceiver);
        mChangePrefReceiver = null;

        ContextUtils.safeUnregisterReceiver(mActivity, mShareAllowedAppReceiver);
        mShareAllowedAppReceiver = null;

        // The guard means a repeated call skips the playtime receiver once its field is null.
        if (null != mPlaytimeReceiver) {
            ContextUtils.safeUnregisterReceiver(mActivity, mPlaytimeReceiver);
            mPlaytimeReceiver = null;
        }
    }
}
