/*
 * Static helpers that move a device into and out of kids mode and answer questions about its
 * state. The mode flag and the dialer that checkDefaultCallApp replaces both live in the app's
 * default shared preferences. The dialer value goes through putPref, getPref and removePref, so
 * restoreDefaultCallApp can undo the swap only after checkDefaultCallApp has stored it.
 * arePreConditionsMet combines the call, battery and keyboard checks, and on the first failure it
 * opens the error dialog through showErrorDialog. Other helpers read device properties and
 * telephony state, start or stop the kids phone services, and reset the home launcher. The rest
 * read kid ids from the parental control provider and refresh each kid's stub app rows in the
 * whitelist.
 */
package com.sec.android.app.torverel.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Build;
import com.samsung.android.compat.SemSystemProperties;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.feature.SemFloatingFeature;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.apps.reflection.DefaultDialerReflector;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.installer.StubAppConfig;
import com.sec.kidsplat.parentalcontrol.controller.ManageAppsActivity;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import com.samsung.android.compat.SemSystem;

/**
 * Utility methods to check the kids mode status
 * */

public class KidsModeUtilities {
    private static final String TAG = KidsModeUtilities.class.getSimpleName();
    /**
     * A battery level below this value blocks entering the mode unless the device is on AC or USB
     * power. The raw EXTRA_LEVEL extra is compared against it directly, without dividing by the
     * battery scale.
     */
    private static final int BATTERY_LEVEL_MINIMUM = 5;
    private static final String TORVEREL_PACKAGE_NAME = "com.sec.android.app.torverel";
    public static final String SETUPWIZARD_PACKAGE_NAME = "com.sec.kidsplat.parentalcontrol.controller";

    /**
     * Preference key under which checkDefaultCallApp stores the dialer it replaced.
     * restoreDefaultCallApp reads and clears it, so this key is the only state that links the two
     * calls.
     */
    private static final String OLD_DEFAULT_DIALER_PACKAGE = "old_default_dialer_package";
    private static final String ACTION_KIDS_CALL_SERVICE = "com.sec.kidsplat.phone.intent.action.KidsCallService";
    private static final String INCALL_HANDLER_SERVICE_INTENT = "com.android.services.telephony.common.ICallHandlerService";

    public static boolean STUB_APPS_ENABLED = false;
    public static final String NEED_TO_UPDATE = "need_to_update";
    public static final String FORCE_UPDATE = "force_update";
    // showErrorDialog types for a keyboard met after kids mode started (45: Bluetooth keyboard or
    // mouse, 46: QWERTY keyboard, 80: keyboard cover): TorveRelDialog's
    // KEYBOARD_CONNECTED_AFTER_KIDS_MODE_STARTED.
    public static final int ERROR_45 = 4;
    public static final int ERROR_46 = 4;
    public static final int ERROR_80 = 4;
    // Duration of the apps section's circle reveal and of the fade after it, in ms.
    public static final long CIRCLE_REVEAL_DURATION = 500;

    /**
     * Reads the phone app package from the floating feature configuration and falls back to
     * com.android.contacts when the key is absent. Both dialer methods compare against this value.
     */
    public static String getSecPhonePkgName() {
        return SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME", "com.android.contacts");
    }

    /**
     * Writes to the default shared preferences. apply() updates the in-memory map at once and
     * writes to disk asynchronously, so a getPref right after this call already sees the new
     * value.
     */
    public static void putPref(String key, String value, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key was never written or has been removed; restoreDefaultCallApp
     * handles that case through TextUtils.isEmpty.
     */
    public static String getPref(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, null);
    }

    public static void removePref(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }

    /*
     * When the kids phone app is missing and the device can make calls,
     * the Samsung phone app is set as default dialer and the previous
     * default dialer is remembered so it can be restored later.
     */
    public static void checkDefaultCallApp(Context context) {
        if (ManageAppsActivity.isPackageInstalled("com.sec.kidsplat.phone", context) || SettingsUtils.isWifiOnly(context)) {
            return;
        }

        // The reflected lookup may return null. Then the equals check below fails and no resolver
        // matches in the loop, so nothing is stored and the default is left unchanged.
        String defaultDialerPkg = DefaultDialerReflector.getDefaultDialerApplication(context);
        KidsLog.i(TAG, "defaultDialer : " + defaultDialerPkg);
        String samsungPhonePkg = getSecPhonePkgName();

        // The phone app is already the default, so nothing is stored, and a later
        // restoreDefaultCallApp finds no saved package and leaves the dialer alone.
        if (samsungPhonePkg.equals(defaultDialerPkg)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> dialerList = packageManager.queryIntentActivities(intent, 0);

        if (dialerList == null || dialerList.size() <= 1) {
            // no other dialer to replace, exit
            return;
        }

        // The swap happens only when the current default dialer is itself one of the ACTION_DIAL
        // handlers. The old package is saved before the new default is set, so a restore can find
        // it even if setting the default fails. Example: the default is a third-party dialer
        // listed among three handlers, so its name is stored and the phone app becomes the
        // default.
        for (ResolveInfo resolveInfo : dialerList) {
            String pkgName = resolveInfo.activityInfo.packageName;
            if (pkgName.equals(defaultDialerPkg)) {
                KidsLog.i(TAG, "defaultDialerPkg is : " + defaultDialerPkg + " so set SamsungPhone only in KidsMode.");
                putPref(OLD_DEFAULT_DIALER_PACKAGE, defaultDialerPkg, context);
                DefaultDialerReflector.setDefaultDialerApplication(context, samsungPhonePkg);
                break;
            }
        }
    }

    /**
     * Undoes checkDefaultCallApp. With a saved dialer that is not the phone app, it restores that
     * dialer and clears the key. With nothing to restore, it only tidies the key when the kids
     * phone app is installed or the device is Wi-Fi only. On a voice-capable device without the
     * kids phone app, it changes nothing.
     */
    public static void restoreDefaultCallApp(Context context) {
        String samsungPhonePkg = getSecPhonePkgName();
        String oldDefaultDialerPkg = getPref(OLD_DEFAULT_DIALER_PACKAGE, context);

        // True only for a saved, non-empty package other than the phone app. Example: a saved
        // third-party dialer gives true. A saved value equal to the phone package, or no saved
        // value, gives false.
        boolean needToResetDefaultDialer = !TextUtils.isEmpty(oldDefaultDialerPkg) &&
                !samsungPhonePkg.equals(oldDefaultDialerPkg);
        boolean isKidsPhoneInstalled = ManageAppsActivity.isPackageInstalled("com.sec.kidsplat.phone", context);

        // In this branch nothing is restored and the key is only dropped. If the saved value
        // equals the phone package but neither condition holds, the key is kept.
        if (!needToResetDefaultDialer && (isKidsPhoneInstalled || SettingsUtils
            .isWifiOnly(context))) {
            if (!TextUtils.isEmpty(getPref(OLD_DEFAULT_DIALER_PACKAGE, context)))
                removePref(OLD_DEFAULT_DIALER_PACKAGE, context);
        } else if (needToResetDefaultDialer) {
            KidsLog.i(TAG, "Rollback defaultDialer package as : " + oldDefaultDialerPkg);
            // The key is removed after the dialer is set back, so a second restore call finds
            // nothing and does nothing.
            DefaultDialerReflector.setDefaultDialerApplication(context, oldDefaultDialerPkg);

            removePref(OLD_DEFAULT_DIALER_PACKAGE, context);
        }
    }

    /**
     * The flag is written both to the system setting, as 1 or 0, and to the local preference that
     * isTorveRelMode reads. A rejected system write is only logged, so the local flag is still
     * updated.
     */
    public static void setTorveRelMode(Context context, boolean state) {
        try {
            // Settings.System has no boolean type, so the flag is stored as an int where 1 means
            // on.
            Settings.System.putInt(context.getContentResolver(), "kids_home_mode", state ? 1 : 0);
        } catch (IllegalArgumentException e) {
            KidsLog.d(TAG, "IllegalArgumentException : " + e.getMessage());
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("kids_home_mode", state);
        editor.apply();
    }

    /**
     * Reads only the local preference, never the system setting, and defaults to false when
     * setTorveRelMode was never called.
     */
    public static boolean isTorveRelMode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean torverelState = prefs.getBoolean("kids_home_mode", false);
        KidsLog.d(TAG, "Checking if torverel is active: " + torverelState);
        return torverelState;
    }

    public static boolean isAppsActivity(Context context) {
        // getRunningTasks(1) returns at most the single front task. The class name of that task's
        // top activity is compared with the apps activity constant.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = mActivityManager.getRunningTasks(1);
        ComponentName componentInfo = task.get(0).topActivity;
        boolean isStoreRunning = componentInfo.getClassName().equals(ApplicationBox.ACTIVITY_KIDS_HOME_APPS);
        KidsLog.d(TAG, "Checking if isAppsActivity: " + isStoreRunning);
        return isStoreRunning;
    }

    public static boolean isChinaModel() {
        final String CHINA_CSC_CHN = "CHN";
        final String CHINA_CSC_CTC = "CTC";
        final String CHINA_CSC_CHC = "CHC";
        final String CHINA_CSC_CHZ = "CHZ";
        final String CHINA_CSC_CHU = "CHU";
        final String CHINA_CSC_CHM = "CHM";

        // The sales code must equal one of six fixed codes. Any other value, or a null property,
        // gives false.
        String sales_code = SemSystemProperties.get("ro.csc.sales_code");
        if (sales_code != null) {
            return CHINA_CSC_CHZ.equals(sales_code) || CHINA_CSC_CHN.equals(sales_code) ||
                    CHINA_CSC_CHM.equals(sales_code) || CHINA_CSC_CHU.equals(sales_code) ||
                    CHINA_CSC_CTC.equals(sales_code) || CHINA_CSC_CHC.equals(sales_code);
        }
        return false;
    }

    public static boolean isJapanModel() {
        // A missing property falls back to Unknown, so the comparison fails. The value is
        // upper-cased first, so a lower-case jp also matches.
        String countrycode = SemSystemProperties.get("ro.csc.country_code", "Unknown");
        KidsLog.d(TAG, "isJapanModel() : countryCode : " + countrycode);
        return "JP".equals(countrycode.toUpperCase(Locale.getDefault()));
    }

    public static void startKidsPhoneService(Context context) {
        // Runs only above KITKAT, which is API 19, so on 19 and below the call does nothing. The
        // component is set explicitly, so the intent reaches only the kids phone call service.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Intent intentService = new Intent(ACTION_KIDS_CALL_SERVICE);
            intentService.setComponent(new ComponentName("com.sec.kidsplat.phone", "com.sec.kidsplat.phone.service.KidsCallService"));
            context.startService(intentService);
        }
    }

    public static void stopKidsPhoneService(Context context) {
        // Uses the same guard and the same component as startKidsPhoneService, so a stop pairs
        // with an earlier start on the same API levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Intent intentService = new Intent(ACTION_KIDS_CALL_SERVICE);
            intentService.setComponent(new ComponentName("com.sec.kidsplat.phone", "com.sec.kidsplat.phone.service.KidsCallService"));
            context.stopService(intentService);
        }
    }

    public static void stopInCallHandlerService(Context context) {
        // Tried only when the kids phone app is installed. A SecurityException from stopService is
        // logged and swallowed, so the caller keeps going either way.
        if (ManageAppsActivity.isPackageInstalled("com.sec.kidsplat.phone", context)) {
            try {
                Intent intentService = new Intent(INCALL_HANDLER_SERVICE_INTENT);
                intentService.setComponent(new ComponentName("com.android.services.telephony.common", INCALL_HANDLER_SERVICE_INTENT));
                context.stopService(intentService);
            } catch (SecurityException ex) {
                KidsLog.d(TAG, "No permission to stop services started by intent" + INCALL_HANDLER_SERVICE_INTENT);
            }
        }
    }

    /**
     * Every package is checked even after the first miss, so each missing one gets logged; the
     * result is true only when all are installed. The optional packages are added only when their
     * feature is supported.
     */
    public static boolean hasKidsModePackage(Context context) {
        PackageManager pm = context.getPackageManager();
        // The array is copied into a new ArrayList because Arrays.asList returns a fixed-size
        // list, on which add would throw UnsupportedOperationException.
        List<String> packageNameList =  new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.app_list_kidsmode)));
        if (InstallerUtilities.isSupportKidsStore(context)) {
            packageNameList.add("com.sec.android.app.kidsapps");
        }
        if (SettingsUtils.isVoiceCapable(context)) {
            packageNameList.add("com.sec.kidsplat.phone");
        }
        if (InstallerUtilities.isSupportKidsWorld(context)) {
            packageNameList.add("com.bluepin.kidsworldkrinkidsmode");
        }
        boolean result = true;
        for (int i = 0; i < packageNameList.size(); i++) {
            try {
                // The returned ApplicationInfo is discarded. Only the NameNotFoundException
                // matters, and it marks the package as missing.
                pm.getApplicationInfo(packageNameList.get(i), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                KidsLog.d(TAG, "Package not found : " + packageNameList.get(i));
                result = false;
            }
        }
        KidsLog.d(TAG, "hasKidsModePackage() : return " + result);
        return result;
    }

    public static boolean is46003Numberic(Context context) {
        // getSystemService may return null here, and in that case the method returns false.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            // getNetworkOperator gives the numeric operator code of the registered network, or an
            // empty string when not registered. Only an exact match with 46003 returns true.
            String networkOperator = telephony.getNetworkOperator();
            KidsLog.e(TAG, "telephony.getNetworkOperator() : " + networkOperator);
            if ("46003".equals(networkOperator)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUserInCallState(Context context) {
        boolean isCallingOnPhone = false;
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // With exactly two phone slots, each slot's state is read separately; any other slot count
        // falls back to the default call state. Ringing and off-hook both differ from idle, so an
        // incoming ring on either slot counts as being in a call.
        if (mTelephonyManager.getPhoneCount() == 2) {
            KidsLog.i(TAG, " Two Sim cards");
            int sim1State = SemSystem.semGetCallState(mTelephonyManager, 0);
            int sim2State = SemSystem.semGetCallState(mTelephonyManager, 1);

            if (sim1State != TelephonyManager.CALL_STATE_IDLE || sim2State != TelephonyManager.CALL_STATE_IDLE) {
                isCallingOnPhone = true;
            }
        } else {
            if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                KidsLog.i(TAG, "Single sim call state occured");
                isCallingOnPhone = true;
            }
        }
        return isCallingOnPhone;
    }

    private static boolean isBatteryLevelBelowMinimum(Context context) {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the
        // last battery intent without keeping a receiver, so nothing needs to be unregistered. A
        // null result means no such broadcast has been sent yet, and the method then returns
        // false.
        final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean isBatteryLevelMinimum = false;
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Missing extras default to -1, so a missing level counts as below the minimum.
            // Example: level 3 on battery gives true, level 3 on USB gives false, and level 40
            // gives false whatever the power source.
            int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Are we charging / charged?
            isBatteryLevelMinimum = (level < BATTERY_LEVEL_MINIMUM) && plugged != BatteryManager.BATTERY_PLUGGED_AC
                    && plugged != BatteryManager.BATTERY_PLUGGED_USB;
        }
        return isBatteryLevelMinimum;
    }

    private static boolean isHardwareKeyboardAvailable(Context context) {
        // True only when the floating feature flag is set and the current configuration reports
        // the keyboard cover state as 1.
        boolean isEnabled = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD");
        return isEnabled && SemSystem.getSemMobileKeyboardCovered(context.getResources().getConfiguration()) == 1;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so at most one dialog
     * appears. Type 1 is a call in progress, 2 is low battery and 3 is an attached keyboard cover.
     * Returns true only when none of them applies.
     */
    public static boolean arePreConditionsMet(Activity activity) {
        boolean preconditionsMet = false;
        if (isUserInCallState(activity)) {
            KidsLog.i(TAG, "!= TelephonyManager.CALL_STATE_IDLE");
            showErrorDialog(activity, 1);
        } else if (isBatteryLevelBelowMinimum(activity)) {
            KidsLog.i(TAG, "!= TelephonyManager.CALL_STATE_IDLE");
            showErrorDialog(activity, 2);
        } else if (KidsModeUtilities.isHardwareKeyboardAvailable(activity)) {
            KidsLog.i(TAG, "!= TelephonyManager.CALL_STATE_IDLE");
            showErrorDialog(activity, 3);
        } else {
            preconditionsMet = true;
        }
        return preconditionsMet;
    }

    public static void showErrorDialog(Context context, int value) {
        Intent intent = new Intent();
        // Targets an explicit class in this app's package, and the type extra selects which error
        // the dialog shows. A missing activity is logged and the exception is not rethrown.
        intent.setClassName(TORVEREL_PACKAGE_NAME, TORVEREL_PACKAGE_NAME + ".TorveRelDialog");
        intent.putExtra("type", value);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            KidsLog.e(TAG, "Not found activity ", ex);
        }
    }

    public static void clearDefaultLauncher(Context context) {
        KidsLog.d(TAG, "clearDefaultLauncher");

        PackageManager pm = context.getPackageManager();
        // clear default launcher setting
        Intent intentMain = new Intent(Intent.ACTION_MAIN);
        intentMain.addCategory(Intent.CATEGORY_HOME);
        // Every package that answers the HOME intent has its preferred activities cleared, so a
        // default home choice the user saved earlier no longer applies to the start below.
        List<ResolveInfo> list = pm.queryIntentActivities(intentMain, 0);
        for (ResolveInfo resolveInfo : list) {
            pm.clearPackagePreferredActivities(resolveInfo.activityInfo.packageName);
        }

        // initiate home
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK lets this start succeed from a non-activity context, such as a
        // service or the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            KidsLog.e(TAG, "setSELauncher occured ActivityNotFoundException");
        }
    }

    public static boolean isOorLater() {
        // O is API level 26, so the method returns true on 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        return false;
    }

    public static boolean isTorveRelRunning(Context context) {
        ActivityManager mActivityManager;
        boolean isTorveRelRunning = false;
        if (context != null) {
            try {
                mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks is called twice; the null check uses the first call's result,
                // and the loop uses the second.
                if (mActivityManager != null && mActivityManager.getRunningTasks(1) != null) {
                    List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(1);
                    for (ActivityManager.RunningTaskInfo task : taskList) {
                        // Only the front task is inspected. It counts when its top package is
                        // exactly this app or contains the setup controller package name. A null
                        // context, or a SecurityException from the task query, leaves the result
                        // false.
                        if (task != null && (task.topActivity.getPackageName().equals("com.sec.android.app.torverel") ||
                                task.topActivity.getPackageName().contains("com.sec.kidsplat.parentalcontrol.controller"))) {
                            isTorveRelRunning = true;
                        }
                    }
                }
            } catch (SecurityException e) {
                KidsLog.d(TAG, "It was throw a java.lang.SecurityException when trying to get the Top task Activity");
            }
        } else {
            KidsLog.d(TAG, "The context is null");
        }
        return isTorveRelRunning;
    }

    public static ArrayList<Integer> getKidsIdList(Context context) {
        ArrayList<Integer> kidIdList = new ArrayList<Integer>();
        String[] projection = new String[] {
            "_id"
        };
        // Returns an empty list when the query gives no cursor or no rows. Ids come in whatever
        // order the provider returns them.
        Cursor cursor = context.getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI, projection, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                kidIdList.add(cursor.getInt(cursor.getColumnIndex("_id")));
            }
            cursor.close();
        }
        return kidIdList;
    }

    public static int getAppCountPerPage(Context context) {
        // Number of apps on one page of the apps grid, read from resources, so it can differ
        // between resource configurations.
        return context.getResources().getInteger(R.integer.app_count_per_page);
    }

    private static void enableHidableStubApps(Context context) {
        ArrayList<Integer> kidIdList = KidsModeUtilities.getKidsIdList(context);
        List<String> pkgList = new ArrayList<String>();
        pkgList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.default_stubapp_list)));

        if (InstallerUtilities.isSupportUSstubApps(context)) {
            pkgList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.default_stubapp_list_us)));
        }
        if (InstallerUtilities.isSupportLegoLife(context)) {
            pkgList.add("com.lego.common.legolife");
        }

        ArrayList<ContentValues> valueList = new ArrayList<>();
        for (int kidId : kidIdList) {
            ContentValues values;
            String[] projection = new String[] {
                    "kid_id",
                    "pageNo",
                    "title"
            };

            String whereClause = "kid_id = ?";
            String[] selectionArgs = new String[] { "" + kidId };
            String sortOrder = "pageNo DESC";
            Cursor cursor = context.getContentResolver().query(ProviderContract.ApplicationWhiteListContract.CONTENT_URI,
                    projection, whereClause, selectionArgs, sortOrder);
            ArrayList<String> titleList = new ArrayList<>();
            int pageNo = 0;
            if (cursor != null) {
                int countPerPage = 0;
                String appName = null;
                // count the apps on the last page
                while (cursor.moveToNext()) {
                    if (cursor.isFirst()) {
                        pageNo = cursor.getInt(cursor.getColumnIndex("pageNo"));
                    }
                    if (pageNo == cursor.getInt(cursor.getColumnIndex("pageNo"))) {
                        countPerPage++;
                    }
                    appName = cursor.getString(cursor.getColumnIndex("title"));
                    titleList.add(appName);
                }
                for (int i = 0; i < pkgList.size(); i++) {
                    if (!titleList.contains(pkgList.get(i))) {
                        if (countPerPage >= KidsModeUtilities.getAppCountPerPage(context)) {
                            pageNo++;
                            countPerPage = 0;
                        }
                        String pkgName = pkgList.get(i);
                        boolean isInstalled = ManageAppsActivity.isPackageInstalled(pkgName, context);
                        values = new ContentValues();
                        values.put("kid_id", kidId);
                        values.put("cell", -1);
                        values.put("title", pkgList.get(i));
                        if (isInstalled && pkgName.equals("org.pbskids.video.kidscontrol")) {
                            values.put("componentName",
                                    pkgList.get(i) + "/org.pbskids.video.LogoActivity");
                        } else {
                            values.put("componentName", isInstalled
                                    ? StubAppConfig.getComponentName(context, pkgList.get(i)).flattenToString() : "");
                        }
                        values.put("pageNo", pageNo);
                        values.put("position", 0);
                        valueList.add(values);
                        countPerPage++;
                    }
                }
                cursor.close();
            }
        }

        context.getContentResolver().bulkInsert(ProviderContract.ApplicationWhiteListContract.CONTENT_URI,
                valueList.toArray(new ContentValues[valueList.size()]));
        context.getContentResolver().notifyChange(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, null);
    }

    /**
     * Refreshes the componentName of stub app rows already in each kid's whitelist, according to
     * whether each package is installed now. No row is inserted, moved or deleted.
     */
    public static void updateHidableStubAppInstallStatus(Context context) {
        ArrayList<Integer> kidIdList = KidsModeUtilities.getKidsIdList(context);
        List<String> pkgList = new ArrayList<String>();
        // Builds the same package set each time: the default list, then the US list when
        // supported, then one extra package when supported. It is copied into an ArrayList so add
        // can be used.
        pkgList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.default_stubapp_list)));
        if (InstallerUtilities.isSupportUSstubApps(context)) {
            pkgList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.default_stubapp_list_us)));
        }
        if (InstallerUtilities.isSupportLegoLife(context)) {
            pkgList.add("com.lego.common.legolife");
        }

        // One whitelist query per kid. With no kids the loop body never runs and nothing is
        // updated.
        for (int kidId : kidIdList) {
            String[] projection = new String[] { "kid_id",
                    "title", "componentName" };
            String whereClause = "kid_id = ?";
            String[] selectionArgs = new String[] { "" + kidId };
            Cursor cursor = context.getContentResolver().query(ProviderContract.ApplicationWhiteListContract.CONTENT_URI,
                    projection, whereClause, selectionArgs, null);
            ArrayList<String> titleList = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String appName = cursor.getString(cursor.getColumnIndex("title"));
                    titleList.add(appName);
                }
                for (int i = 0; i < pkgList.size(); i++) {
                    ContentValues values = new ContentValues();
                    // Only packages already listed for this kid are updated; packages not in the
                    // title list are skipped.
                    if (titleList.contains(pkgList.get(i))) {
                        boolean isInstalled = ManageAppsActivity.isPackageInstalled(pkgList.get(i), context);
                        KidsLog.d(TAG, "stub installation check, pkgName: " + pkgList.get(i) + " isInstalled: " + isInstalled);
                        String pkgName = pkgList.get(i);

                        // An installed package gets its component from StubAppConfig, except one
                        // package that is pinned to a fixed LogoActivity. A package that is not
                        // installed gets an empty componentName.
                        if (isInstalled && pkgName.equals("org.pbskids.video.kidscontrol")) {
                            values.put("componentName",
                                    pkgList.get(i) + "/org.pbskids.video.LogoActivity");
                        } else {
                            values.put("componentName", isInstalled
                                    ? StubAppConfig.getComponentName(context, pkgList.get(i)).flattenToString() : "");
                        }

                        // Matches rows by kid and title, so every row with that title for this kid
                        // gets the same componentName.
                        String whereClause2 = "kid_id = ? and title = ?";
                        String[] selectionArgs2 = new String[] { "" + kidId, pkgList.get(i) };
                        context.getContentResolver().update(ProviderContract.ApplicationWhiteListContract.CONTENT_URI, values,
                                whereClause2, selectionArgs2);
                    }
                }

                // The cursor is closed only after all the updates for this kid, and only when the
                // query returned one.
                cursor.close();
            }
        }
    }

}
