/*
 * Answers questions about the B2B custom plugin from the "B2BCustom" preference file: whether one
 * is recorded, installed, newer than what was last applied, or needs a newer host app.
 * getCustomType combines these checks into one decision, and clearCustomDataForUpdate resets the
 * stored state before a re-apply. The cached sCustomApplied flag is filled from preferences when
 * the class loads and changes only through setCustomApplied, so callers must call it again after
 * writing plugin_path. Version checks read the installed package's version name and its SDK
 * metadata, then compare them part by part with compareVersionNames.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

public class CustomUtils {
    private static final String TAG = CustomUtils.class.getSimpleName();

    private static final String DIR_CUSTOM = "/custom";
    private static final String KEY_SDK_VERSION = "com.sec.android.app.torverel.SDK.version";
    public static final String SUPPORT_SDK_VERSION = "12.1.99";
    private static final String SDK_INIT_VERSION = "11.0.00";
    private static boolean sCustomApplied;   // whether a custom package is recorded in preferences

    static {
        // Runs once when the class is first loaded, so the preference store must already be usable
        // then.
        setCustomApplied();
    }

    public enum CUSTOM_TYPE {
        INITIAL,
        UPDATE,
        DUPLICATE,
        NONE
    }

    public static void setCustomApplied() {
        String customPackage = getCustomPackageName();
        // A missing value and the literal string "null" both mean no custom package.
        // isCustomInvalid, needFirstCustomApply and isCustomAppInstalled test for the same "null"
        // sentinel.
        sCustomApplied = !TextUtils.isEmpty(customPackage) && !"null".equals(customPackage);
    }

    public static String getCustomPackageName() {
        return PreferencesHelper.getInstance().getStringPref("B2BCustom", "plugin_path");
    }

    public static String getCustomSignatureKey() {
        return PreferencesHelper.getInstance().getStringPref("B2BCustom", "custom_signature_key");
    }

    public static String getCustomSdkVersion() {
        return PreferencesHelper.getInstance().getStringPref("B2BCustom", "custom_sdk_version");
    }

    public static String getCustomVersionName() {
        return PreferencesHelper.getInstance().getStringPref("B2BCustom", "plugin_version_name");
    }

    public static boolean isCustomApplied() {
        return sCustomApplied;
    }

    public static void deleteCustomFiles() {
        KidsLogCustom.w(TAG, "delete Custom Resources");

        Context context = AndroidDevice.getInstance().getContext();
        String customPath = context.getApplicationInfo().dataDir + DIR_CUSTOM;
        // Removes the whole custom directory under the app's data dir, including any nested files.
        FileUtils.deleteRecursiveFile(customPath);
    }

    private static void clearCustomPreferences() {
        String pluginPath = PreferencesHelper.getInstance().getStringPref("B2BCustom", "plugin_path");
        String customSignatureKey = PreferencesHelper.getInstance().getStringPref("B2BCustom", "custom_signature_key");
        // Clearing the whole file also drops apply_success, the recorded version name,
        // custom_sdk_version and support_sdk_version. The package path and signature key are read
        // first and written back, so the package stays identified while needFirstCustomApply holds
        // for it again.
        PreferencesHelper.clearPrefs(AndroidDevice.getInstance().getContext(), "B2BCustom", Context.MODE_PRIVATE);
        PreferencesHelper.getInstance().setStringPrefs("B2BCustom", "plugin_path", pluginPath);
        PreferencesHelper.getInstance().setStringPrefs("B2BCustom", "custom_signature_key", customSignatureKey);

        // start_image_value lives outside the B2BCustom file, so it is removed separately.
        PreferencesHelper.removePrefs(AndroidDevice.getInstance().getContext(), "start_image_value");
    }

    public static void clearCustomDataForUpdate() {
        deleteCustomFiles();
        clearCustomPreferences();
    }

    public static boolean isCustomAppInstalled(Context context) {
        String hasRawConfig;
        String customPackage = getCustomPackageName();

        // With nothing recorded in preferences, the Knox configuration is asked for a custom app
        // instead.
        if (customPackage == null) {
            hasRawConfig = KnoxConfigurationUtils.hasKnoxConfigurationCustomApp(context);
        } else {
            hasRawConfig = customPackage;
        }

        // Only the literal "null" makes this false. Any other value counts as installed, including
        // a null returned by the Knox lookup.
        return !"null".equals(hasRawConfig);
    }

    public static boolean isCustomAppUpdated(Context context) {
        String customPackage = getCustomPackageName();
        // A package whose signature does not match the stored key, or that Knox marks deletable,
        // is never reported as updated.
        if (isCustomInvalid(context, customPackage)) {
            return false;
        }

        String customPluginVersion = PackageManagerUtils.getPackageVersionName(context, customPackage);    //installed custom plugin version
        // Versions are compared part by part, numerically where possible, against the version name
        // recorded when the custom was last applied.
        if (customPluginVersion != null && compareVersionNames(customPluginVersion, getCustomVersionName()) > 0) {
            return true;
        }

        // The installed SDK metadata counts as newer if it beats either the recorded custom SDK
        // version or the applied support version. The latter defaults to 11.0.00, so any installed
        // 11.1 counts as newer when nothing is recorded.
        String customSdkVersion = getSdkVersion(context, customPackage);
        if (customSdkVersion != null && (compareVersionNames(customSdkVersion, getCustomSdkVersion()) > 0
                || compareVersionNames(customSdkVersion, getCustomAppliedSdkVersion()) > 0)) {
            return true;
        }

        return false;
    }

    /**
     * Returns negative, zero or positive like compareTo. A shorter name is padded with "0" parts,
     * so "1.0" equals "1", and "12.1.99" is less than "12.2" because 1 < 2 in the second part.
     */
    public static int compareVersionNames(String left, String right) {
        String[] leftParts = left.split("\\.");
        String[] rightParts = right.split("\\.");
        for (int i = 0; i < Math.max(leftParts.length, rightParts.length); i++) {
            String leftPart = i < leftParts.length ? leftParts[i] : "0";
            String rightPart = i < rightParts.length ? rightParts[i] : "0";
            int result;
            try {
                // Numeric parsing makes "2.10" greater than "2.9", which plain string order would
                // reverse.
                result = Long.compare(Long.parseLong(leftPart), Long.parseLong(rightPart));
            } catch (NumberFormatException e) {
                // If either part is not a number, the parts are compared as strings, so "1a" is
                // less than "1b".
                result = leftPart.compareTo(rightPart);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static String getSdkVersion(Context context, String packageName) {
        String sdkVersion = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                sdkVersion = ai.metaData.getString(KEY_SDK_VERSION);
                KidsLog.i(TAG, "packageName : " + packageName + " installedSdkVersion : " + sdkVersion);
            } else {
                KidsLog.d(TAG, "getSdkVersion. metaData is null");
            }

        } catch (Exception e) {
            KidsLog.w(TAG, "getSdkVersion. " + e.getMessage());
        }

        return sdkVersion;
    }

    private static String getCustomAppliedSdkVersion() {
        String appliedSdkVersion = PreferencesHelper.getInstance().getStringPref("B2BCustom", "support_sdk_version");
        KidsLogCustom.i(TAG, "getCustomAppliedSdkVersion appliedSdkVersion : " + appliedSdkVersion);

        // Falls back to 11.0.00 when no support version has been stored, for example right after
        // clearCustomPreferences.
        return appliedSdkVersion == null ? SDK_INIT_VERSION : appliedSdkVersion;
    }

    private static boolean isCustomInvalid(Context context, String customPackage) {
        return !isSameSignatureKeyWithCustom(context, customPackage) || KnoxConfigurationUtils.isDeletablePackage(customPackage);
    }

    public static boolean isSameSignatureKeyWithCustom(Context context, String packageName) {
        String customSignatureKey = getCustomSignatureKey();

        // Without a stored key this is always false, so isCustomInvalid then treats the package as
        // invalid.
        return customSignatureKey != null && customSignatureKey.equals(PackageManagerUtils.getSignatures(context, packageName));
    }

    private static boolean needFirstCustomApply() {
        String customPackage = PreferencesHelper.getInstance().getStringPref("B2BCustom", "plugin_path");
        if (customPackage == null) {
            // Same Knox fallback as isCustomAppInstalled, used before anything has been recorded.
            customPackage = KnoxConfigurationUtils.hasKnoxConfigurationCustomApp(AndroidDevice.getInstance().getContext());
        }
        String customApplySuccess = PreferencesHelper.getInstance().getStringPref("B2BCustom", "apply_success");
        KidsLog.i(TAG, "customPackage : " + customPackage + ", customApplySuccess : " + customApplySuccess);
        // A first apply is needed while some package is known and apply_success has not been
        // stored as "true".
        return !"null".equals(customPackage) && !"true".equals(customApplySuccess);
    }

    private static boolean needCustomUpdate() {
        // Only a custom that is already recorded can need an update, and the cached flag is
        // checked first.
        return isCustomApplied() && isCustomAppUpdated(AndroidDevice.getInstance().getContext());
    }

    public static boolean needToSamsungKidsForceUpdateForCustom (Context context) {  //when the custom app's SDK version is higher than SUPPORT_SDK_VERSION
        if (!isCustomApplied()) {
            return false;
        }

        String customPackage = getCustomPackageName();
        if (isCustomInvalid(context, customPackage)) {
            return false;
        }

        // A null version means there is no metadata or the lookup failed, which never forces an
        // update.
        String sdkVersion = getSdkVersion(context, customPackage);
        if (sdkVersion == null || SUPPORT_SDK_VERSION.compareTo(sdkVersion) >= 0) {
            return false;
        }

        return true;
    }

    /**
     * The checks run in order of precedence. A duplicate wins over a first apply, which wins over
     * an update, so only one type is returned even when several conditions hold.
     */
    public static CUSTOM_TYPE getCustomType() {

        if (KnoxConfigurationUtils.hasDuplicatedVelveVio(AndroidDevice.getInstance().getContext())) {
            return CUSTOM_TYPE.DUPLICATE;
        }

        if (needFirstCustomApply()) {
            return CUSTOM_TYPE.INITIAL;
        }

        if (needCustomUpdate()) {
            return CUSTOM_TYPE.UPDATE;
        }

        return CUSTOM_TYPE.NONE;
    }
}
