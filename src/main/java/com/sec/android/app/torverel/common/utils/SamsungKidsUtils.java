/*
 * Gathers app-level helpers: gate checks before entering the kids app, launching the error dialog,
 * swapping which launcher component is enabled, kids-mode and usage-time preferences, probes for
 * DeX, power saving, animations and home-screen-only mode, and the force-update decision.
 * needForceUpdate compares the installed version code from PackageManagerUtils with a server
 * version string saved in PreferencesHelper and with a version derived from
 * SemSystem.SEM_PLATFORM_INT, recording the installed code as a side effect. Each preference
 * setter here writes the key its matching getter reads.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Toast;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ComponentBox;
import com.sec.android.app.torverel.dialog.ui.KidsDialogActivity;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;
import com.samsung.android.compat.SemSystem;

public class SamsungKidsUtils {
    private static final String TAG = SamsungKidsUtils.class.getSimpleName();

    // SamsungKids version
    private static final int BASE_VERSION = 11;
    /**
     * Modulus isolating the last decimal digit of a version code, the field compared in
     * isForceUpdateFieldSet.
     */
    private static final int FORCE_UPDATE_FIELD = 10;
    /**
     * Dividing a version code by 10^7 leaves its leading major/minor digits, e.g. 1210500010 /
     * 10000000 = 121.
     */
    private static final int MAJOR_MINOR_DIVISOR = 10000000;

    // home screen only mode
    private static final String HOME_SCREEN_SETTING_URI = "content://com.sec.android.app.launcher.settings/settings";
    private static final String METHOD_HOME_MODE = "get_home_mode";
    private static final String KEY_HOME_MODE = "home_mode";
    /**
     * Value of the home_mode entry that marks home-screen-only mode.
     */
    private static final String HOME_SCREEN_ONLY_MODE = "home_only_mode";

    // usage time
    private static final String USAGE_START_TIME = "use_start_time";

    // animation
    private static final String REMOVE_ANIMATIONS = "remove_animations";

    private SamsungKidsUtils() {}

    /**
     * Checks run in order: call in progress, low battery, under 200 MB free, DeX, power saving;
     * the first that fails shows its toast and returns false, so at most one toast appears per
     * call.
     */
    public static boolean arePreConditionsMet(Context context) {
        if (TelephonyUtils.getInstance().isUserInCallState()) {
            KidsLog.i(TAG, "isUserInCallState() is true");
            showErrorToast(context, R.string.cannot_open_torverel_during_calls);
            return false;
        }

        if (AndroidDevice.getInstance().isBatteryLevelBelowMinimum()) {
            KidsLog.i(TAG, "isBatteryLevelBelowMinimum is true");
            showErrorToast(context, R.string.not_enough_battery_to_open_torverel);
            return false;
        }

        // 200 MB
        if (AndroidDevice.getInstance().getAvailableMemory() < 209715200L) {
            KidsLog.i(TAG, "Disk is full");
            showErrorToast(context, R.string.not_enough_space);
            return false;
        }

        if (isDexMode(context)) {
            KidsLog.i(TAG, "DexMode is running");
            showErrorToast(context, R.string.cannot_open_samsungkids_during_dex);
            return false;
        }

        if (isPSM(context)) {
            KidsLog.i(TAG, "Power saving mode is running");
            showErrorToast(context, R.string.power_saving_mode_toast, R.string.power_saving_mode);
            return false;
        }

        return true;
    }

    /**
     * Shows the dialog of the given type (the "type" extra that KidsDialogFragment reads). A context
     * that is no activity (a receiver's) starts it as a new task.
     */
    public static void showErrorDialog(Context context, int type, boolean fromActivity) {
        Intent intent = new Intent(context, KidsDialogActivity.class);
        intent.putExtra("type", type);
        if (!fromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            KidsLog.e(TAG, "Not found activity ", e);
        }
    }

    /**
     * true enables KidsLaunchMode and disables KidsSearchableMode, false does the reverse, so
     * after a call without logged failures exactly one of the two is enabled.
     */
    public static void enableAppIcon(Context context, boolean bMode) {

        if (bMode) {
            PackageManagerUtils.enableComponent(context, ComponentBox.KidsLaunchMode, true);
            PackageManagerUtils.enableComponent(context, ComponentBox.KidsSearchableMode, false);
        } else {
            PackageManagerUtils.enableComponent(context, ComponentBox.KidsLaunchMode, false);
            PackageManagerUtils.enableComponent(context, ComponentBox.KidsSearchableMode, true);
        }
    }

    public static float getFloatValue(Resources resource, int id) {
        TypedValue value = new TypedValue();
        // resolveRefs set to true follows resource references, so an id pointing at another float
        // resource still yields that value.
        resource.getValue(id, value, true);
        return value.getFloat();
    }

    /**
     * Reads the kids_home_mode flag written by setIsSamsungKidsMode.
     */
    public static boolean getIsSamsungKidsMode(Context context) {
        return PreferencesHelper.getBooleanPrefs(context, "kids_home_mode");
    }

    public static long getSamsungKidsUsageTime(Context context) {
        // Passes the start stamp saved by setSamsungKidsStartTime to TimeUtils.getElapse and
        // divides the result by 1000.
        long time = TimeUtils.getElapse(PreferencesHelper.getLongPrefs(context, USAGE_START_TIME)) / 1000;

        KidsLog.i(TAG, "getSamsungKidsUsageTime : " + time);

        return time;
    }

    public static boolean isAnimationSupported(Context context) {
        // A missing setting reads as 0, so animations count as supported unless remove_animations
        // is exactly 1.
        return Settings.System.getInt(context.getContentResolver(), REMOVE_ANIMATIONS, 0) != 1;
    }

    private static boolean isDexMode(Context context) {
        try {
            SemDesktopModeManager semDesktopModeManager = context.getSystemService(SemDesktopModeManager.class);
            // A missing service gives false, and the state must equal 4 to count as running; any
            // exception also ends in false.
            return semDesktopModeManager != null && semDesktopModeManager
                    .getDesktopModeState().enabled == 4;
        } catch (Exception e) {
            KidsLog.w(TAG, "isDexMode failed. " + e.getMessage());
        }

        return false;
    }

    /**
     * Compares last digits only: server 1210500011 against installed 1210500010 gives 1 > 0, so
     * true.
     */
    private static boolean isForceUpdateFieldSet(long installedVersion, long serverVersion) {
        return (serverVersion % FORCE_UPDATE_FIELD) >
                (installedVersion % FORCE_UPDATE_FIELD);
    }

    public static boolean isHomeScreenOnlyMode(Context context) {
        boolean bHomeOnlyMode = false;

        // A null context reads as not home-only, without calling the provider.
        if (context == null) {
            return bHomeOnlyMode;
        }

        try {
            Uri uri = Uri.parse(HOME_SCREEN_SETTING_URI);
            // ContentResolver.call throws IllegalArgumentException when no provider serves this
            // URI, which is caught below and read as unsupported.
            Bundle bundle = context.getContentResolver().call(uri, METHOD_HOME_MODE, KEY_HOME_MODE, null);

            if (bundle != null) {
                bHomeOnlyMode = HOME_SCREEN_ONLY_MODE.equals(bundle.getString(KEY_HOME_MODE));
            }
        } catch (IllegalArgumentException e) {
            KidsLog.e(TAG, "not supporting home screen only setting");
        } catch (NullPointerException e) {
            KidsLog.e(TAG, "NullPointerException " + e.getMessage());
        }

        return bHomeOnlyMode;
    }

    private static boolean isMajorMinorVersionUpdate(long installedVersion, long serverVersion) {
        // True when the server's leading digits are higher, e.g. server 1220000000 gives 122
        // against installed 1210500010 giving 121.
        return (serverVersion / MAJOR_MINOR_DIVISOR) >
                (installedVersion / MAJOR_MINOR_DIVISOR);
    }

    private static boolean isPSM(Context context) {
        // Power saving counts as on only when minimal_battery_use is 1; an unset value reads as 0.
        return Settings.System.getInt(context.getContentResolver(), "minimal_battery_use", 0) == 1;
    }

    public static boolean needForceUpdate(Context context) {
        long installedVersion = PackageManagerUtils.getPackageVersionCode(context, "com.sec.android.app.torverel");
        // Stays 0 when no server version string is stored, which makes the server comparison false
        // for any installed code of 0 or more.
        long serverVersion = 0;

        if (PreferencesHelper.getStringPrefs(context, "version code of the app") != null) {
            serverVersion = Long.parseLong(PreferencesHelper.getStringPrefs(context, "version code of the app"));
        }

        // The installed code is saved under torverel_version_code before any decision, even when
        // the check below throws.
        setSamsungKidsVersionCode(context, installedVersion);

        try {
            KidsLog.i(TAG, "installedSamsungKidsVersion : " + installedVersion +
                    " SemSystem.SEM_PLATFORM_INT : " + SemSystem.SEM_PLATFORM_INT + " serverSamsungKidsVersion : " + serverVersion);

            // The server version must be strictly newer and also have higher leading digits or a
            // larger last digit; installed 1210500010 against server 1210600010 is newer but meets
            // neither, so this side forces nothing.
            boolean bMajorUpdate = (serverVersion > installedVersion) &&
                    (isMajorMinorVersionUpdate(installedVersion, serverVersion) || isForceUpdateFieldSet(installedVersion, serverVersion));

            return bMajorUpdate || needForceUpdateForDeviceSEPVersionUp(installedVersion);
        } catch (NoSuchFieldError e) {
            KidsLog.w(TAG, "needForceUpdate. " + e.getMessage());
        }
        
        return false;
    }

    private static boolean needForceUpdateForDeviceSEPVersionUp(long installedVersion) {
        // Compares the major/minor version derived from SEM_PLATFORM_INT (major offset by BASE_VERSION)
        // with the major/minor part of the installed version. If the installed one is lower, SamsungKids should be updated.

        final int SEP_MAJOR_VERSION = (SemSystem.SEM_PLATFORM_INT / 10000 / 10);
        final int SEP_MINOR_VERSION = (SemSystem.SEM_PLATFORM_INT / 10000 % 10);

        // Worked example: SEM_PLATFORM_INT 120500 gives 12 after /10000, so major 1 and minor 2,
        // and (1 + 11) * 10 + 2 = 122; an installed code of 1210500010 yields 121, so an update is
        // required.
        return ((SEP_MAJOR_VERSION + BASE_VERSION) * 10 + SEP_MINOR_VERSION) > (installedVersion / MAJOR_MINOR_DIVISOR);
    }

    public static void setIsSamsungKidsMode(Context context, boolean isEnter) {
        PreferencesHelper.setBooleanPrefs(context, "kids_home_mode", isEnter);
    }

    public static void setSamsungKidsStartTime(Context context) {
        // elapsedRealtime counts milliseconds since boot, so the stored stamp is meaningful only
        // until the next reboot.
        long time = SystemClock.elapsedRealtime();

        PreferencesHelper.setLongPrefs(context, USAGE_START_TIME, time);

        KidsLog.i(TAG, "setSamsungKidsStartTime : " + time);
    }

    private static void setSamsungKidsVersionCode(Context context, long versionCode) {
        PreferencesHelper.setLongPrefs(context, "torverel_version_code", versionCode);
    }

    private static void showErrorToast(Context context, int resId) {
        // The message takes the app name, as returned by OperatorUtils.getJapanStringIfNeeded, as
        // its first format argument.
        Toast.makeText(context, context.getString(resId, OperatorUtils.getJapanStringIfNeeded(R.string.app_name)),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The second format argument is the resolved detail string, such as the power saving mode name
     * passed from arePreConditionsMet.
     */
    private static void showErrorToast(Context context, int resId, int detailStringResId) {
        Toast.makeText(context,
                context.getString(resId, OperatorUtils.getJapanStringIfNeeded(R.string.app_name),
                        context.getString(detailStringResId)), Toast.LENGTH_SHORT).show();
    }
}
