/*
 * Switches the device's default home, browser and dialer to the kids apps and back, saving each
 * previous default in string preferences so a later restore can return it. The set methods read
 * the current default first, change it through RoleManagerUtils, and record the old package under
 * keys such as old_default_browser_package and old_default_dialer_package. The restore methods
 * read those keys, reapply them and remove them. Launcher state is saved by
 * saveCurrentDefaultLauncher and used by startOldLauncher, which requests the old launcher, polls
 * for up to a second for the role to move, and then launches that home component.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.samsung.android.emergencymode.SemEmergencyManager;
import com.sec.android.app.torverel.common.keybox.ComponentBox;
import com.sec.android.app.torverel.common.keybox.PermissionBox;
import com.sec.android.app.torverel.common.keybox.UriBox;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.List;
import java.util.function.Consumer;

public class DefaultAppSetter {
    private static final String TAG = DefaultAppSetter.class.getSimpleName();
    /**
     * Together these bound the poll in startOldLauncher: a check every 100 ms for at most 1000 ms
     * gives about ten role lookups before it gives up.
     */
    private static final int TIMEOUT_CHECK_SET_LAUNCHER = 1000;
    private static final int PERIOD_CHECK_SET_LAUNCHER = 100;

    /**
     * Drops every preferred activity recorded for this app's own package, so a saved home choice
     * that points at it no longer applies. Any failure is only logged, and the caller goes on
     * regardless.
     */
    private static void clearSamsungKidsPreferredActivities(Context context) {
        KidsLog.w(TAG, "clearSamsungKidsPreferredActivities");
        try {
            context.getPackageManager().clearPackagePreferredActivities("com.sec.android.app.torverel");
        } catch (Exception e) {
            KidsLog.w(TAG, "clearSamsungKidsPreferredActivities() " + e.getMessage());
        }
    }

    private static String getDefaultBrowserPackageName() {
        // The intent has the shape of a web link click (VIEW plus BROWSABLE on an http URI), so
        // resolveActivity returns the handler the system would pick on its own.
        Intent browser = new Intent();
        browser.setAction(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.setData(UriBox.HTTP_URI);

        // The result is null when nothing resolves or only the chooser resolves. That null can be
        // saved as the browser to restore, and restoreDefaultBrowserApp then skips it as empty.
        ResolveInfo resolveInfo = AndroidDevice.getInstance().getContext().getPackageManager()
                .resolveActivity(browser, 0x10000);

        if (resolveInfo != null
                && !ComponentBox.ResolverMode.getClassName().equals(resolveInfo.activityInfo.name)) {
            return resolveInfo.activityInfo.packageName;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the telecom service is unavailable or reports no default dialer;
     * setDefaultCallApp treats that null as a dialer not yet chosen.
     */
    private static String getDefaultDialerApplication(Context context) {
        String defaultDialerPackage = null;
        TelecomManager manager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (manager != null) {
            defaultDialerPackage = manager.getDefaultDialerPackage();
        }
        return defaultDialerPackage;
    }

    /**
     * Picks the launcher to return to: the package/class pair saved by saveCurrentDefaultLauncher
     * when both keys are present, otherwise ComponentBox.SEHomeMode. A saved pair that points at
     * this app's own package or at the chooser is also replaced with SEHomeMode.
     */
    private static ComponentName getOldLauncher(Context context) {
        ComponentName oldMode = ComponentBox.SEHomeMode;
        String defaultPackageName = PreferencesHelper.getStringPrefs(context, "oldDefaultLauncherPackagename");
        String defaultClassName = PreferencesHelper.getStringPrefs(context, "oldDefaultLauncherClassname");
        if (defaultPackageName != null && defaultClassName != null) {
            oldMode = new ComponentName(defaultPackageName, defaultClassName);
        }
        if("com.sec.android.app.torverel".equals(oldMode.getPackageName()) || ComponentBox.ResolverMode.equals(oldMode)) {
            KidsLog.i(TAG, "NormalMode : " + ComponentBox.SEHomeMode);
            oldMode = ComponentBox.SEHomeMode;
        }
        return oldMode;
    }

    /**
     * True when no default home is chosen (the chooser resolves) but an earlier third-party
     * launcher is on record. currentDefaultHome must be non-null because its activityInfo is read
     * directly.
     */
    private static boolean isDefaultHomeNotSetYet(Context context, ResolveInfo currentDefaultHome) {
        String currentDefaultHomeClassName = currentDefaultHome.activityInfo.name;
        return (ComponentBox.ResolverMode.getClassName().equals(currentDefaultHomeClassName)
                && PreferencesHelper.getStringPrefs(context, "old3rdPartyDefaultLauncherPackagename") != null);
    }

    private static boolean isEmergencyMode(Context context) {
        boolean ret = SemEmergencyManager.isEmergencyMode(context);
        KidsLog.i(TAG, "isEmergencyMode: " + ret);
        return ret;
    }

    /**
     * Kids mode counts as active if the mode flag is set or if this app is the current default
     * launcher; either one is enough.
     */
    private static boolean isTorveRel(Context context) {
        if (SamsungKidsUtils.getIsSamsungKidsMode(context)) {
            KidsLog.i(TAG, "getIsSamsungKidsMode : true");
            return true;
        }

        return AppUtils.isSamsungKidsDefaultLauncher(context);
    }

    /**
     * All five checks must pass: the kids phone package is installed, every required permission is
     * granted, both AppUtils exclusions are false, and no uninstall is in progress. Evaluation
     * stops at the first check that fails.
     */
    private static boolean isKidsPhoneEnabled(Context context, boolean isSamsungKidsUninstalling) {
        return PackageManagerUtils.isPackageExist(context, "com.sec.kidsplat.phone")
                && isKidsPhonePermissionGranted(context)
                && !AppUtils.isNotMyPhoneForPOS(context)
                && !AppUtils.isNotNativeAppForQOS(context, "com.sec.kidsplat.phone")
                && !isSamsungKidsUninstalling;
    }

    /**
     * Fails on the first permission in PermissionBox.KIDS_PHONE_PERMISSIONS that is not granted;
     * an empty list returns true.
     */
    private static boolean isKidsPhonePermissionGranted(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String permission: PermissionBox.KIDS_PHONE_PERMISSIONS) {
            if (pm.checkPermission(permission, "com.sec.kidsplat.phone")
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void restoreDefaultBrowserApp(Context context) {
        String savedDefaultBrowserPackage = PreferencesHelper.getStringPrefs(context, "old_default_browser_package");
        KidsLog.i(TAG, "restoreDefaultBrowserApp to : " + savedDefaultBrowserPackage);

        // An empty or missing value means nothing was saved, so the current browser is left as it
        // is.
        if(!TextUtils.isEmpty(savedDefaultBrowserPackage)) {
            RoleManagerUtils.setDefaultBrowserApplication(context, savedDefaultBrowserPackage, isSucceed -> {
                KidsLog.i(TAG, "set default browser is succeeded : " + isSucceed);
                // The saved value is removed whether or not the role change succeeded, so a failed
                // restore is not retried on a later call.
                PreferencesHelper.removePrefs(context, "old_default_browser_package");
            });
        }
    }

    public static void restoreDefaultCallApp(Context context) {
        String defaultDialerPkg = PreferencesHelper.getStringPrefs(context, "old_default_dialer_package");

        // Both a saved dialer and a voice-capable device are required; otherwise the preference
        // stays untouched for a later call.
        if (!TextUtils.isEmpty(defaultDialerPkg) && AndroidDevice.getInstance().isVoiceCapable()) {
            KidsLog.i(TAG, "Rollback defaultDialer package as : " + defaultDialerPkg);
            // The key is removed before the role change is requested, so each saved value is
            // restored only once.
            PreferencesHelper.removePrefs(context, "old_default_dialer_package");
            // If the kids phone itself was recorded as the previous dialer, the fallback dialer
            // package is set instead, so the restore never puts the kids phone back.
            if ("com.sec.kidsplat.phone".equals(defaultDialerPkg)) {
                RoleManagerUtils.setDefaultDialer(context, "com.samsung.android.dialer");
            } else {
                RoleManagerUtils.setDefaultDialer(context, defaultDialerPkg);
            }
        } else {
            KidsLog.i(TAG, "is not set default call app.");
        }
    }

    /**
     * Records the launcher to return to later. For example, when the chooser is showing and
     * old3rdPartyDefaultLauncherPackagename is set, the third-party pair is copied into the
     * oldDefaultLauncher keys and its own keys are deleted. Otherwise the current home's package
     * and activity class are saved directly. Only NoSuchMethodError is caught, so a null
     * currentDefaultHome still throws.
     */
    public static void saveCurrentDefaultLauncher(Context context, ResolveInfo currentDefaultHome) {
        try {
            KidsLog.i(TAG, "currentDefaultHome : " + currentDefaultHome);
            if (isDefaultHomeNotSetYet(context, currentDefaultHome)) {
                String stored3rdPartyHome = PreferencesHelper.getStringPrefs(context, "old3rdPartyDefaultLauncherPackagename");
                String stored3rdPartyHomeClassName = PreferencesHelper.getStringPrefs(context, "old3rdPartyDefaultLauncherClassname");
                KidsLog.i(TAG, "Remember stored 3rd party home : " + stored3rdPartyHome);
                PreferencesHelper.setStringPrefs(context, "oldDefaultLauncherPackagename", stored3rdPartyHome);
                PreferencesHelper.setStringPrefs(context, "oldDefaultLauncherClassname", stored3rdPartyHomeClassName);
                PreferencesHelper.removePrefs(context, "old3rdPartyDefaultLauncherPackagename");
                PreferencesHelper.removePrefs(context, "old3rdPartyDefaultLauncherClassname");
            } else {
                PreferencesHelper.setStringPrefs(context, "oldDefaultLauncherPackagename", currentDefaultHome.activityInfo.packageName);
                PreferencesHelper.setStringPrefs(context, "oldDefaultLauncherClassname", currentDefaultHome.activityInfo.name);
            }
        } catch (NoSuchMethodError e) {
            KidsLog.w(TAG, "saveCurrentDefaultLauncher. " + e.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void setDefaultBrowserAppAsKidsBrowser(Context context, boolean isSamsungKidsUninstalling) {
        if (PackageManagerUtils.isPackageExist(context, "com.sec.kidsplat.kidsbrowser")
                && !isSamsungKidsUninstalling) {

            // If the kids browser component never becomes enabled, no switch is requested and
            // nothing is saved.
            if (AppUtils.waitUntilComponentEnabled(context, ComponentBox.Browser)) {
                // The current default is read before switching, because after the switch it would
                // report the kids browser.
                String defaultBrowserPkg = getDefaultBrowserPackageName();
                KidsLog.i(TAG, "kids browser is enabled, current default browser : " + defaultBrowserPkg);
                RoleManagerUtils.setDefaultBrowserApplication(context, "com.sec.kidsplat.kidsbrowser", isSucceed -> {
                    KidsLog.i(TAG, "set default browser is succeeded : " + isSucceed);
                    // The old value is saved only on success and only when it names a different
                    // browser, so a later restore never sets the kids browser as the one to return
                    // to.
                    if (isSucceed && !"com.sec.kidsplat.kidsbrowser".equals(defaultBrowserPkg)) {
                        PreferencesHelper.setStringPrefs(context, "old_default_browser_package", defaultBrowserPkg);
                    }
                    KidsLog.i(TAG, "Default browser : " + getDefaultBrowserPackageName());
                });
            }
        } else {
            KidsLog.i(TAG, "Cannot set My Browser as default browser.");
        }
    }

    /**
     * Moves the dialer role away from the current default and records that default for
     * restoreDefaultCallApp. A null defaultDialerPkg is replaced by the telecom default, which can
     * itself be null.
     */
    public static void setDefaultCallApp(Context context, String defaultDialerPkg, boolean isSamsungKidsUninstalling) {
        if(!AndroidDevice.getInstance().isVoiceCapable()) {
            return;
        }

        if(defaultDialerPkg == null) {
            defaultDialerPkg = getDefaultDialerApplication(context);
        }

        boolean isKidsPhoneEnabled = isKidsPhoneEnabled(context, isSamsungKidsUninstalling);
        // Without the kids phone, the only target is the fallback dialer, so when it is already
        // the default there is nothing to change.
        if (!isKidsPhoneEnabled
                && "com.samsung.android.dialer".equals(defaultDialerPkg)) {
            KidsLog.i(TAG, "Only Samsung Call app is installed dialer app.");
            return;
        }

        // The flag can still drop to false here if the phone component does not become enabled,
        // and the fallback dialer then becomes the target below.
        if (isKidsPhoneEnabled) {
            isKidsPhoneEnabled = AppUtils.waitUntilComponentEnabled(context, ComponentBox.Phone);
        }

        // Example: the kids phone is ready and no default dialer exists at all. The fallback
        // dialer is saved as the value to restore, and the kids phone becomes the default.
        if(isKidsPhoneEnabled && defaultDialerPkg == null) {    //If default dialer isn't set yet
            KidsLog.i(TAG, "Set Samsung Call as old default app to rollback.");
            PreferencesHelper.setStringPrefs(context, "old_default_dialer_package", "com.samsung.android.dialer");
            RoleManagerUtils.setDefaultDialer(context, "com.sec.kidsplat.phone");
            return;
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            List<ResolveInfo> dialerInfo = context.getPackageManager().queryIntentActivities(intent, 0);
            KidsLog.i(TAG, "isKidsPhoneEnabled : " + isKidsPhoneEnabled + " dialer size : " + dialerInfo.size());
            // With a single dial handler nothing changes. With two or more, the role moves only if
            // the current default is among them. Example: defaultDialerPkg "X" with handlers {X,
            // kids phone} saves X and sets the kids phone (or the fallback dialer when the kids
            // phone is disabled).
            if(dialerInfo.size() > 1) {
                for(ResolveInfo info : dialerInfo) {
                    if(info.activityInfo.packageName.equals(defaultDialerPkg)) {
                        KidsLog.i(TAG, "defaultDialerPkg is : " + defaultDialerPkg);
                        PreferencesHelper.setStringPrefs(context, "old_default_dialer_package", defaultDialerPkg);
                        RoleManagerUtils.setDefaultDialer(context, isKidsPhoneEnabled ?
                                "com.sec.kidsplat.phone" : "com.samsung.android.dialer");
                        break;
                    }
                }
            }
        }
        KidsLog.i(TAG, "Default call app : " + getDefaultDialerApplication(context));
    }

    /**
     * Passes the previously saved dialer as the current default. A repeated call therefore keeps
     * the first recorded value, and telecom is queried only when nothing was saved.
     */
    public static void setDefaultCallAppAsKidsPhone(Context context, boolean isSamsungKidsUninstalling) {
        String oldDefaultDialer = PreferencesHelper.getStringPrefs(context, "old_default_dialer_package");
        setDefaultCallApp(context, oldDefaultDialer, isSamsungKidsUninstalling);
    }

    /**
     * Delegates to RoleManagerUtils. startOldLauncher passes a callback that logs the elapsed time
     * and, on failure, clears this app's preferred activities.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void setDefaultLauncher(Context context,
                                          String launcherPackageName,
                                          Consumer<Boolean> resultCallback) {
        RoleManagerUtils.setDefaultLauncher(context, launcherPackageName, resultCallback);
    }

    /**
     * Blocks the calling thread for up to about a second while it waits for the launcher role to
     * move. Being synchronized, overlapping calls run one after another.
     */
    public synchronized static void startOldLauncher() {
        Context context = AndroidDevice.getInstance().getContext();
        try {
            // Nothing happens unless kids mode is active and the device is outside emergency mode;
            // an exception during these checks also aborts.
            if (!isTorveRel(context) || isEmergencyMode(context)) {
                KidsLog.i(TAG, "Do not need to start Old Launcher.");
                return;
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception during check default home. " + e.getMessage());
            return;
        }

        // requestTime is taken before the request, so the callback's log and the polling deadline
        // both measure from the same start.
        long requestTime = SystemClock.elapsedRealtime();
        boolean needToCheckLauncherChanged;

        Consumer<Boolean> resultCallback = (isSuccess)-> {
            if (isSuccess) {
                KidsLog.i(TAG, "setDefaultLauncher success in " +
                        (SystemClock.elapsedRealtime() - requestTime) + "ms");
            } else {
                KidsLog.w(TAG, "setDefaultLauncher fail in " +
                        (SystemClock.elapsedRealtime() - requestTime) + "ms");
                clearSamsungKidsPreferredActivities(context);
            }
        } ;

        ComponentName oldLauncher = getOldLauncher(context);
        DefaultAppSetter.setDefaultLauncher(context, oldLauncher.getPackageName(), resultCallback);

        // poll until Samsung Kids is no longer the default launcher, or the timeout passes
        needToCheckLauncherChanged = true;
        // Example: if the role is still held at every check, about ten 100 ms sleeps pass before
        // elapsed time exceeds 1000 ms, and the loop ends with the flag still true. An exception
        // during a check is logged and the flag keeps its last value, so polling continues until
        // the deadline.
        while (needToCheckLauncherChanged && SystemClock.elapsedRealtime() - requestTime <= TIMEOUT_CHECK_SET_LAUNCHER) {
            try {
                Thread.sleep(PERIOD_CHECK_SET_LAUNCHER);
                needToCheckLauncherChanged = RoleManagerUtils.getDefaultLauncher(context)
                        .contains("com.sec.android.app.torverel");
            } catch (Exception e) {
                KidsLog.w(TAG, "startOldLauncher() " + e.getMessage());
            }
        }

        // still the default launcher after the timeout: clear its preferred activities
        if(needToCheckLauncherChanged) {
            clearSamsungKidsPreferredActivities(context);
        }

        KidsLog.i(TAG, "startLauncher : " + oldLauncher
                        + " in "+ (SystemClock.elapsedRealtime() - requestTime) + "ms");
        // The home intent is started whether or not the role change was confirmed.
        ContextUtils.safeStartActivity(context,
                IntentUtils.getIntentToLaunchHomeComponent(oldLauncher));
    }
}
