/*
 * Wraps PackageManager lookups: whether a package is installed, its version code, version name and
 * target SDK, a SHA-256 fingerprint of its signing certificate, which activity launches it, which
 * packages answer dial or home intents, toggling a component's enabled state, and a permission's
 * revoked-by-user-fixed state. Most methods catch exceptions, log them through KidsLog and return
 * a sentinel (null, -1, an empty string or false), so callers must check for those values. Launch
 * lookups chain: getFlattenedCompName calls getComponentName, which checks isPackageExist, tries
 * the launch intent, then falls back to getMainActivityName's scan of main activities.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import androidx.annotation.NonNull;

import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.stream.Collectors;
import com.samsung.android.compat.SemSystem;

public class PackageManagerUtils {
    private static final String TAG = PackageManagerUtils.class.getSimpleName();

    /**
     * Hashes the certificate's encoded bytes with SHA-256 and returns them as 64 uppercase hex
     * characters with no separators, since the digest is 32 bytes.
     */
    private static String convertKeyValueToString(@NonNull Signature signature) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(signature.toByteArray());
        byte[] digest = messageDigest.digest();
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // Adding 0x100 forces three hex digits so substring(1) keeps exactly two and leading
            // zeros survive: byte 0x0A gives 0x10A, "10a", then "0a"; masking with 0xff first
            // turns a negative byte such as -1 into 255, giving "ff".
            builder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return builder.toString().toUpperCase();
    }

    /**
     * DONT_KILL_APP asks the system not to kill the owning app when the state changes; any
     * exception is logged and swallowed, so the caller gets no signal that the change failed.
     */
    public static void enableComponent(Context context, ComponentName componentName, boolean isEnabled) {
        try {
            context.getPackageManager().setComponentEnabledSetting(componentName, isEnabled ?
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            KidsLog.w(TAG, "enableComponent. " + e.getMessage());
        }
    }

    public static ComponentName getComponentName(Context context, String packageName) {
        // A package that is not installed returns null before any launch lookup.
        if (!isPackageExist(context, packageName)) {
            return null;
        }

        PackageManager pm = context.getPackageManager();

        try {
            if (pm.getLaunchIntentForPackage(packageName) != null) {
                // Resolves the package's launcher intent to the concrete activity that would
                // handle it.
                return pm.getLaunchIntentForPackage(packageName).resolveActivity(pm);
            } else {
                // Without a launch intent, falls back to the first ACTION_MAIN activity of the
                // package; this lookup uses the AndroidDevice context rather than the context
                // argument, and getMainActivityName returns null when no activity matches.
                return new ComponentName(packageName, getMainActivityName(AndroidDevice.getInstance().getContext(), packageName));
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "getComponentName. " + e.getMessage());
            return null;
        }
    }

    /**
     * Lists the package of each activity that takes a default-category ACTION_DIAL intent; the
     * list is not de-duplicated, so a package with several matching activities appears once per
     * activity.
     */
    public static List<String> getDialerPackagesList(Context context) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return context.getPackageManager().queryIntentActivities(dialIntent,
                        PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER).stream()
                .map(info -> info.activityInfo.packageName).collect(Collectors.toList());
    }

    /**
     * Gives the launch component as "package/class" via flattenToString, or an empty string, never
     * null, when no component is found.
     */
    public static String getFlattenedCompName(String packageName) {
        final ComponentName componentName = getComponentName(AndroidDevice.getInstance().getContext(), packageName);
        return componentName != null ? componentName.flattenToString() : "";
    }

    /**
     * Queries activities handling ACTION_MAIN with CATEGORY_HOME; GET_RESOLVED_FILTER makes each
     * result carry the intent filter it matched.
     */
    public static List<ResolveInfo> getHomeActivities(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        return context.getPackageManager().queryIntentActivities(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
    }

    public static List<String> getHomePackagesList(Context context) {
        return getHomeActivities(context).stream().map(info -> info.activityInfo.packageName)
                .collect(Collectors.toList());
    }

    /**
     * Starts from an already resolved activity: prefers the target of the package's launch intent
     * and otherwise uses the ResolveInfo's own activity; null comes back only when an exception is
     * thrown.
     */
    public static ComponentName getLaunchComponentName(Context context, ResolveInfo resolveInfo) {
        PackageManager pm = context.getPackageManager();

        try {
            Intent launchIntent = pm.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);

            if (launchIntent != null) {
                return launchIntent.resolveActivity(pm);
            } else {
                return new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "getLaunchComponentName. " + e.getMessage());
            return null;
        }
    }

    /**
     * essentialTitle is compared against package names; returns the class name of the first
     * ACTION_MAIN activity of that package, in PackageManager's result order, or null if none
     * matches. Flags 0 apply no extra filtering.
     */
    public static String getMainActivityName(Context context, String essentialTitle) {
        final Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launchIntent, 0);

        for (ResolveInfo app : activities) {
            if (app.activityInfo.packageName.equals(essentialTitle)) {
                KidsLog.i(TAG, "insertStubToAllowlist - Essential TITLE [" + essentialTitle
                        + "], COMPONENT [" + app.activityInfo.name + "]");
                return app.activityInfo.name;
            }
        }

        return null;
    }

    /**
     * Returns targetSdkVersion, or -1 when getPackageInfo throws for a missing package (caught
     * below) or the info has no applicationInfo.
     */
    public static int getPackageSdkVersion(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null && info.applicationInfo != null) {
                KidsLog.i(TAG, packageName + " is existed : sdkVersion is " + info.applicationInfo.targetSdkVersion);
                return info.applicationInfo.targetSdkVersion;
            } else {
                KidsLog.w(TAG, "getPackageSdkVersion() Package not found : " + packageName);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "getPackageSdkVersion. Exception : " + e.getMessage());
        }

        return -1;
    }

    /**
     * Returns the full long version code, or -1 when the lookup fails;
     * SamsungKidsUtils.needForceUpdate splits this number into its leading major/minor digits and
     * its last digit.
     */
    public static long getPackageVersionCode(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        long installedVersion = -1;

        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                KidsLog.i(TAG, "packageName : " + packageName + " installedVersion : " + info.getLongVersionCode());
                installedVersion = info.getLongVersionCode();
            } else {
                KidsLog.w(TAG, "Package not found : " + packageName);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "getPackageVersionCode. Exception : " + packageName);
        }

        return installedVersion;
    }

    /**
     * Returns the manifest versionName, or null when the package is missing or the lookup throws.
     */
    public static String getPackageVersionName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String versionName = null;

        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                KidsLog.i(TAG, "packageName : " + packageName + " installedVersionName : " + info.versionName);
                versionName = info.versionName;
            } else {
                KidsLog.w(TAG, "Package not found in getPackageVersionName: " + packageName);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "getPackageVersionName. Exception : " + packageName);
        }

        return versionName;
    }

    /**
     * Returns the SHA-256 fingerprint of the first entry of the chosen signer array, or null on
     * any failure.
     */
    public static String getSignatures(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] signatures;
            if (packageInfo != null) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                // With several signers the APK content signers are used, otherwise the certificate
                // history; a null anywhere along the way, including packageInfo, ends in the catch
                // and a null result.
                if (signingInfo.hasMultipleSigners()) {
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    signatures = signingInfo.getSigningCertificateHistory();
                }
            } else {
                signatures = null;
            }

            return convertKeyValueToString(signatures[0]);
        } catch (Exception e) {
            KidsLog.w(TAG, "getSignatures. " + e.getMessage());
            return null;
        }
    }

    /**
     * getPackageInfo throws for an uninstalled package, which is logged here and yields false.
     */
    public static boolean isPackageExist(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                KidsLog.i(TAG, packageName + " is existed : versionCode " + info.getLongVersionCode());
                return true;
            } else {
                KidsLog.w(TAG, "isPackageExist() Package not found : " + packageName);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "isPackageExist. Exception : " + e.getMessage());
        }

        return false;
    }

    /**
     * Checks this app's own package name through SemSystem.semIsPermissionRevokedByUserFixed; any
     * exception is logged and read as false.
     */
    public static boolean isPermissionRevokedByUserFixed(String permission, Context context) {
        PackageManager packageManager = context.getPackageManager();

        try {
            return SemSystem.semIsPermissionRevokedByUserFixed(packageManager, permission, context.getPackageName());
        } catch (Exception e) {
            KidsLog.w(TAG, "isPermissionRevokedByUserFixed" + e.getMessage());
        }

        return false;
    }

    /**
     * True as soon as any permission in the array passes the single-permission check; an empty
     * array gives false.
     */
    public static boolean isPermissionRevokedByUserFixed(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (isPermissionRevokedByUserFixed(permission, context)) {
                return true;
            }
        }
        return false;
    }
}
