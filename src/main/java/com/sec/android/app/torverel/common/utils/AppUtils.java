/*
 * Static queries over PackageManager that decide which launcher apps may be shown, look up labels
 * and the default home app, and compare installed version codes with fixed thresholds. They also
 * check install source and system status, and wait for a component to become enabled.
 * getAllowableAppList is the main filter. It combines the allow and block checks below with string
 * arrays from resources and with the home and dialer package lists from PackageManagerUtils.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.sec.android.app.torverel.R;
import com.sec.garririo.utils.KidsLog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * Starts from every launcher activity and edits that same list in place. Order matters: an
     * entry found in the allowed-system or allowed-content-page array is kept before any block
     * check runs, so those arrays override the system, prefix, home and dialer blocks. Other
     * entries are dropped if blocked, and last if listed in packages_content_page. For example, a
     * system app missing from the allowed-system list is removed, while the same app on that list
     * stays.
     */
    public static List<ResolveInfo> getAllowableAppList(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);
        List<String> homeAppPackages = PackageManagerUtils.getHomePackagesList(context);
        List<String> dialerAppPackages = PackageManagerUtils.getDialerPackagesList(context);
        String[] packagesInContentPage = context.getResources().getStringArray(R.array.packages_content_page);

        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<ResolveInfo> iterator = packages.iterator(); iterator.hasNext(); ) {
            ResolveInfo info = iterator.next();
            String packageName = info.activityInfo.packageName;

            if (isAllowedSystemApp(context, info) || isAllowedContentPageApp(context, packageName)) {
                continue;
            }

            if (isSystemApp(info) || isBlockedPrefixApp(context, packageName)
                    || homeAppPackages.contains(packageName) || dialerAppPackages.contains(packageName)) {
                iterator.remove();
                continue;
            }

            if (packageName != null) {
                for (String packageInContentPage : packagesInContentPage) {
                    if (packageName.equals(packageInContentPage)) {
                        iterator.remove();
                    }
                }
            }
        }

        return packages;
    }

    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, 0);
        }  catch (PackageManager.NameNotFoundException e) {
            KidsLog.w(TAG, "getAppLabel. " + e.getMessage());
        }
        // A package that is not installed yields an empty label, after logging.
        return (info != null) ? pm.getApplicationLabel(info).toString() : "";
    }

    public static int getAppNameResId() {
        return OperatorUtils.getJapanResIdIfNeeded(R.string.app_name);
    }

    /**
     * Resolves the HOME intent with MATCH_DEFAULT_ONLY. When no single default home app is set,
     * the result can be the system chooser instead of a launcher, or null.
     */
    public static ResolveInfo getCurrentDefaultLauncher(Context context) {
        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static String getPackageNameByComponent(String comNameString) {
        String result = comNameString;
        // Keeps the text before the first '/', so "com.a/.Main" becomes "com.a". A string without
        // '/' is returned unchanged.
        while (result.contains("/"))
            result = result.substring(0, result.indexOf("/"));
        return result;
    }

    public static boolean isAllowedContentPageApp(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }

        // Exact, case-sensitive match against the resource array. A null or empty name is never
        // allowed.
        return Arrays.stream(context.getResources().getStringArray(R.array.packages_content_page_is_allowed))
                .anyMatch(packageName::equals);
    }

    static boolean isAllowedSystemApp(Context context, ResolveInfo info) {
        // Exact match of the activity's package against the allowed-system resource array.
        String[] packagesForSystem = context.getResources().getStringArray(R.array.packages_system_is_allowed);
        for (String packageName : packagesForSystem) {
            if (info.activityInfo.packageName.equals(packageName))
                return true;
        }
        return false;
    }

    public static boolean isBlockedPrefixApp(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }

        // Prefix match: a prefix "com.x." blocks "com.x.game" but not "com.xy".
        return Arrays.stream(context.getResources().getStringArray(R.array.blocked_packages_prefix))
                .anyMatch(packageName::startsWith);
    }

    public static boolean isComponentEnabled(@NonNull Context context, @NonNull ComponentName componentName) {
        // Only the explicit ENABLED state counts. COMPONENT_ENABLED_STATE_DEFAULT gives false even
        // when the manifest enables the component.
        final int result = context.getPackageManager().getComponentEnabledSetting(componentName);
        return PackageManager.COMPONENT_ENABLED_STATE_ENABLED == result;
    }

    public static boolean isMyBrowserVersionOver103(Context context) {
        long versionCode = PackageManagerUtils.getPackageVersionCode(context,
                "com.sec.kidsplat.kidsbrowser");
        KidsLog.i(TAG, "isMyBrowserVersionOver103 versionCode : " + versionCode);
        // Integer division by 10000000: 1030000000 gives 103 and passes, while 1029999999 gives
        // 102 and fails.
        return (versionCode / 10000000) >= 103;
    }

    public static boolean isNotMyPhoneForPOS(Context context) {
        long myPhoneVersion = PackageManagerUtils.getPackageVersionCode(context,
                "com.sec.kidsplat.phone");
        KidsLog.i(TAG, "isNotMyPhoneForPOS version : " + myPhoneVersion);
        // Needs a positive code whose quotient by 100000000 is below 10. For example, 950000000
        // gives 9 and returns true, and 1000000000 gives 10 and returns false. A code of 0 or less
        // returns false.
        return myPhoneVersion > 0 && ((myPhoneVersion / 100000000) < 10);
    }

    public static boolean isNotNativeAppForQOS(Context context, String packageName) {
        long nativeAppVersion = PackageManagerUtils.getPackageVersionCode(context, packageName);
        KidsLog.i(TAG, "isNotForQOS version : " + nativeAppVersion);
        // Same pattern with divisor 10000000 and limit 102: 1010000000 gives 101 and returns true.
        // Non-positive codes return false.
        return nativeAppVersion > 0 && ((nativeAppVersion / 10000000) < 102);
    }

    public static boolean isNotSamsungKidsPlusForTorveRel(Context context) {
        long version = PackageManagerUtils.getPackageVersionCode(context, "com.samsung.kidsplay");
        KidsLog.i(TAG, "isNotSamsungKidsPlusForTorveRel version : " + version);
        // True only for version codes from 1 to 9999.
        return version > 0 && (version < 10000);
    }

    /**
     * getInstallSourceInfo exists only from API 30, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static boolean isPackageInstalledByTorveRel(Context context, String packageName) {
        try {
            InstallSourceInfo info = context.getPackageManager().getInstallSourceInfo(packageName);
            String installerPackageName = info.getInstallingPackageName();
            KidsLog.i(TAG, packageName + " is installed by " + installerPackageName);
            // A null installer, meaning none is recorded, counts the same as the fixed installer
            // name.
            return "com.sec.android.app.torverel".equals(installerPackageName) || installerPackageName == null;
        } catch (IllegalArgumentException | PackageManager.NameNotFoundException exception) {
            KidsLog.w(TAG, packageName + " is not existed now.");
        }
        // Reached when the package is missing or its name is rejected.
        return false;
    }

    public static boolean isSamsungKidsDefaultLauncher(Context context) {
        // Compares only the package of the resolved home activity.
        String launcher = AppUtils.getCurrentDefaultLauncher(context).activityInfo.packageName;
        return "com.sec.android.app.torverel".equals(launcher);
    }

    public static boolean isSystemApp(Context context, String packageName) {
        boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.w(TAG, "failed to check isSystemApp. " + e.getMessage());
        }
        // An unknown package reports false, after logging.
        return result;
    }

    static boolean isSystemApp(ResolveInfo resInfo) {
        ApplicationInfo applicationInfo = resInfo.activityInfo.applicationInfo;
        int mask = ApplicationInfo.FLAG_SYSTEM;
        // Reads the flags already carried by the ResolveInfo, so no lookup or exception is
        // involved. For the single FLAG_SYSTEM bit, this equals a nonzero test.
        return (applicationInfo.flags & mask) == mask;
    }

    /**
     * Polls the component state on the calling thread and blocks it for up to about ten seconds.
     */
    public static boolean waitUntilComponentEnabled(@NonNull Context context, @NonNull ComponentName componentName) {
        KidsLog.i(TAG, "wait component enabled : " + componentName.flattenToString());
        final PackageManager pkgManager = context.getPackageManager();
        final long startedTime = SystemClock.elapsedRealtime();

        int result = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

        do {
            try {
                // Sleeping before the first read means even a component that is already enabled
                // costs about 100 ms. Any exception, including InterruptedException from the
                // sleep, ends the wait with false.
                Thread.sleep(100);
                result = pkgManager.getComponentEnabledSetting(componentName);
            } catch (Exception exception) {
                KidsLog.w(TAG, "waitUntilComponentEnabled" + exception.getMessage());
                return false;
            }
        } while (PackageManager.COMPONENT_ENABLED_STATE_ENABLED != result &&
                (SystemClock.elapsedRealtime() - startedTime) <= 10000 /* TIME_OUT */);

        KidsLog.i(TAG, "Component enabled" +
                " - result : " + result + " delayed : " + (SystemClock.elapsedRealtime() - startedTime));
        // The loop stops once the component is enabled or once more than 10000 ms of
        // elapsedRealtime have passed; that clock ignores wall-clock changes. A component enabled
        // at the third read returns true after roughly 300 ms, and a timeout returns false.
        return PackageManager.COMPONENT_ENABLED_STATE_ENABLED == result;
    }
}
