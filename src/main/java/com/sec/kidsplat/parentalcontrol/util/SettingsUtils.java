/*
 * Static device and app-state checks. A "parental running" flag is stored in a private
 * SharedPreferences file, and the getter and setter share the same file name and key. The class
 * checks whether the TorveRel package or the sleep screen is in one of the two most recent tasks.
 * It also answers device-type questions: tablet from a resource integer, voice capability, Wi-Fi
 * only, shop demo, and sales code. isTablet drives both getRequestedOrientation and
 * setScreenOrientation. startSleepscreenActivity launches SleepScreenActivity as the root of a
 * fresh task.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.SleepScreenActivity;

import java.util.Iterator;
import com.samsung.android.compat.SemSystem;
import com.sec.garririo.utils.KidsLog;

public final class SettingsUtils {
    private static final String TAG = SettingsUtils.class.getSimpleName();

    /**
     * SharedPreferences file name used by both getParentalControlRunning and
     * setParentalControlRunning; the file name and the PARENTAL_RUNNING key must stay the same in
     * both methods.
     */
    private static final String LOCKSCREEN_PREFERENCES = "com.sec.kidsplat.parentalcontrol.LOCKSCREEN_PREFERENCES";

    private static final String PARENTAL_RUNNING = "parental_running_state";

    /**
     * The value of R.integer.display_type that isTablet treats as a tablet.
     */
    private static final int LANDSCAPE = 0;

    /*
     * Prevents instantiation.
     */
    private SettingsUtils() {
    }

    /**
     * Gets the parental control running value.
     */
    public static boolean getParentalControlRunning(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(LOCKSCREEN_PREFERENCES, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // A key that has never been written reads as false, the same as an explicit "not
            // running".
            return sharedPreferences.getBoolean(PARENTAL_RUNNING, false);
        }
        return false;
    }

    public static int getRequestedOrientation(Context context) {
        // Tablets get sensor landscape, which allows either landscape direction, and other devices
        // get portrait. This is the same choice setScreenOrientation applies, but here it is
        // returned to the caller.
        return isTablet(context) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Check if the TorveRel is in the foreground.
     */
    public static boolean isTorveRelRunning(final Context context) {
        if (context != null) {
            try {
                final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the two most recent tasks are checked, and any package whose name merely
                // contains "torverel" counts.
                if (activityManager != null && activityManager.getRunningTasks(2) != null) {
                    Iterator<ActivityManager.RunningTaskInfo> it = activityManager.getRunningTasks(2).iterator();
                    while (it.hasNext()) {
                        if (it.next().topActivity.getPackageName().contains("torverel")) {
                            return true;
                        }
                    }
                }
                // Reached when neither recent task matches, or when the service or task list is
                // null.
                return false;
            } catch (SecurityException e) {
                // A SecurityException from the task query is logged here, and the method then
                // falls through to return false.
                KidsLog.d(TAG, "It was throw a java.lang.SecurityException when trying to get the Top task Activity");
            }
        } else {
            KidsLog.d(TAG, "The context is null");
        }
        return false;
    }

    public static boolean isLDUModel() {
        // The sales code comes from BaseActivityUtils. A null code yields false because equals is
        // called on the literal strings.
        String SALES_CODE = BaseActivityUtils.readSalesCode();
        if ("PAP".equals(SALES_CODE) || "FOP".equals(SALES_CODE) || "LDU".equals(SALES_CODE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check if the Lockscreen is in the foreground.
     */
    public static boolean isLockScreenRunning(Context context) {
        // Unlike isTorveRelRunning, a null context or a SecurityException reaches the caller.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null && activityManager.getRunningTasks(2) != null) {
            for (ActivityManager.RunningTaskInfo next : activityManager.getRunningTasks(2)) {
                // The task matches if either its top or its base activity class name contains
                // "SleepScreenActivity". So a task rooted at the sleep screen still counts when
                // another activity is on top of it.
                if (next != null && (next.topActivity.getClassName().contains("SleepScreenActivity")|| next.baseActivity.getClassName().contains("SleepScreenActivity"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets whether the device is in shop demo mode or not
     */
    public static boolean isShopDemo(Context context) {
        // If the "shopdemo" secure setting is missing, it defaults to 0, so only an explicit 1
        // counts as demo mode.
        return Settings.Secure.getInt(context.getContentResolver(), "shopdemo", 0) == 1;
    }

    /**
     * Checks whether the show button background setting is enabled.
     */
    public static boolean isShowButtonBackground(Context context) {
        // A missing "show_button_background" system setting defaults to 0, so the method returns
        // true only when the setting is explicitly 1.
        return Settings.System.getInt(context.getContentResolver(), "show_button_background", 0) == 1;
    }

    public static boolean isTablet(Context context) {
        // A null context gives false, so getRequestedOrientation(null) returns portrait.
        return (context != null) && (context.getResources().getInteger(R.integer.display_type) == LANDSCAPE);
    }

    public static boolean isVoiceCapable(Context context) {
        // A missing telephony service, or a phone type of PHONE_TYPE_NONE, counts as not voice
        // capable.
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (telephonyManager != null
                && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }

    public static boolean isWifiOnly(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The result is true when
        // SemSystem reports network type 0 as unsupported.
        return !SemSystem.semIsNetworkSupported(((ConnectivityManager) context.getSystemService("connectivity")), 0);
    }

    /**
     * Saves the current state of the Parental Control
     */
    public static void setParentalControlRunning(final boolean parentalControlRunning, final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(LOCKSCREEN_PREFERENCES, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // apply() writes to disk asynchronously, but the in-memory preferences update at once,
            // so getParentalControlRunning in the same process sees the new value immediately.
            editor.putBoolean(PARENTAL_RUNNING, parentalControlRunning).apply();
        }
    }

    public static void setScreenOrientation(final Context context, final Activity activity) {
        // A null context or null activity does nothing. Any exception from setRequestedOrientation
        // is logged and not rethrown.
        if (context != null && activity != null) {
            try {
                if (isTablet(context)) {
                    //works for devices with sensors
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } catch (Exception e) {
                KidsLog.d(TAG, "Error setting screen orientation: " + e.getMessage());
            }
        }
    }

    public static void startSleepscreenActivity(Context context) {
        KidsLog.d(TAG, "starting sleep screen!");
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK.
        // FLAG_ACTIVITY_CLEAR_TASK removes the existing activities in that task, so the sleep
        // screen becomes its root.
        Intent intent = new Intent(context.getApplicationContext(), SleepScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(4194304);
        intent.addCategory("android.intent.category.DEFAULT");
        context.getApplicationContext().startActivity(intent);
    }
}
