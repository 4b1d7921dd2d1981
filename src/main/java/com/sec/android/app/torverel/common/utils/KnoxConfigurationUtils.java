/*
 * Finds activities that answer the custom SDK intent and decides which belong to a Knox-configured
 * custom app. The result is stored in the "B2BCustom" preference "plugin_path", with the string
 * "null" used when nothing is found. hasKnoxConfigurationCustomApp returns the package found, or
 * "null". hasDuplicatedVelveVio reports whether more than one resolved activity qualifies. A
 * candidate qualifies when its metadata names the Kids Home SDK and at least one of three checks
 * passes: its installer, its signature, or a Knox app query.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.sec.android.app.torverel.common.knox.data.KnoxAppLocalSource;
import com.sec.android.app.torverel.common.knox.data.KnoxAppProviderQueryParamMgr;
import com.sec.android.app.torverel.common.knox.domain.QueryKnoxApp;
import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.data.concrete.RemoteDataSource;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class KnoxConfigurationUtils {

    private static final String TAG = KnoxConfigurationUtils.class.getSimpleName();
    private static final String KEY_SDK = "com.sec.android.app.torverel.SDK";
    private static final String KIDS_HOME_SDK = "Samsung Kids Home SDK";

    private static final String INSTALLED_BY_API = "android";
    private static final String INSTALLED_BY_SILENT = "com.sec.knox.kccagent";

    /**
     * Shared between isDeletablePackage and its callback. It is reset to true before each query
     * and read right after execute returns, so it is false only if onSuccess has stored false by
     * then.
     */
    private static Boolean sIsDeletablePackage = true;

    private static List<ResolveInfo> getCustomApps(Context context) {
        Intent customSDK = new Intent("com.sec.android.app.torverel.SDK.FIND_CUSTOM")
                .addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(customSDK, 0);
        KidsLog.i(TAG, "Custom sdk count : " + list.size());
        return list;
    }

    /**
     * Counts once per resolved activity, so two qualifying activities in one package count as two.
     * It throws NameNotFoundException if a listed package can no longer be looked up.
     */
    private static int getCustomSdkCount(Context context, List<ResolveInfo> list) throws PackageManager.NameNotFoundException {
        int count = 0;

        for (ResolveInfo item : list) {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(item.activityInfo.packageName, PackageManager.GET_META_DATA);

            if (isKnoxCustomApp(context, info)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Resets the stored plugin path to the string "null" and returns that same string, so callers
     * see one sentinel both stored and returned.
     */
    private static String getNonCustomPathAfterInit() {
        PreferencesHelper.getInstance().setStringPrefs("B2BCustom", "plugin_path", "null");
        return "null";
    }

    public static boolean hasDuplicatedVelveVio(Context context) {
        List<ResolveInfo> list = getCustomApps(context);

        // Any failure, including a package lookup error, is reported as no duplicate.
        try {
            int customSdkCount = getCustomSdkCount(context, list);
            return customSdkCount > 1;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static String hasKnoxConfigurationCustomApp(Context context) {
        List<ResolveInfo> list = getCustomApps(context);

        // An empty query result resets the stored path. When candidates exist but none qualifies,
        // parseCustomSDK returns "null" and leaves the stored path unchanged.
        if (list.isEmpty()) {
            KidsLog.i(TAG, "Custom app is not installed.");
            return getNonCustomPathAfterInit();
        }

        try {
            return parseCustomSDK(context, list);
        } catch (PackageManager.NameNotFoundException e) {
            return getNonCustomPathAfterInit();
        }
    }

    public static boolean isDeletablePackage(String pkgName) {
        QueryKnoxApp queryKnoxApp = new QueryKnoxApp(new BaseRepository(new RemoteDataSource(), new KnoxAppLocalSource()));
        ConcreteProviderParameter providerParameter = new KnoxAppProviderQueryParamMgr().makeProviderParameter(pkgName);
        // Starts from true so that an error callback leaves the package treated as deletable.
        sIsDeletablePackage = true;
        UseCaseHandler.getInstance().execute(queryKnoxApp, providerParameter, new UseCase.UseCaseCallback<QueryKnoxApp.ResponseData>() {
            @Override
            public void onError(QueryKnoxApp.ResponseData responseData) {
                KidsLog.e(TAG, "Fail to QueryKnoxApp - query result is null or empty");
            }

            @Override
            public void onSuccess(QueryKnoxApp.ResponseData responseData) {
                KidsLog.i(TAG, "Succeeded to QueryKnoxApp");
                // Only the first app in the response decides the result.
                sIsDeletablePackage = responseData.getApps().get(0).isDeletable();
            }
        }, false);
        KidsLog.i(TAG, "pkgName : " + pkgName + ", isDeletable : " + sIsDeletablePackage);
        return sIsDeletablePackage;
    }

    private static boolean isInstalledByKnoxConfiguration(Context context, String pkgName) {
        // Only the installer names "android" and "com.sec.knox.kccagent" count. A null installer
        // matches neither.
        String str = context.getPackageManager().getInstallerPackageName(pkgName);

        // This is to check if the custom app is installed by API or Silent, which are managed by knox configuration.
        return INSTALLED_BY_API.equals(str) || INSTALLED_BY_SILENT.equals(str);
    }

    private static boolean isKnoxCustomApp(Context context, ApplicationInfo info) {
        Bundle metaData = info.metaData;

        if (metaData == null) {
            return false;
        }

        if (KIDS_HOME_SDK.equals(metaData.getString(KEY_SDK))) {
            // Priority 1 : If apk is installed by kcc.
            // Priority 2 : If is same signature key with kids home.
            // priority 3 : If is not deletable.
            return isInstalledByKnoxConfiguration(context, info.packageName)
                    || CustomUtils.isSameSignatureKeyWithCustom(context, info.packageName)
                    || !isDeletablePackage(info.packageName);
        }

        return false;
    }

    /**
     * Scans candidates in query order and stops at the first that qualifies, so later matches are
     * ignored. It looks up package info for each item before checking it, so a missing package
     * aborts the whole scan with NameNotFoundException.
     */
    private static String parseCustomSDK(Context context, List<ResolveInfo> list) throws PackageManager.NameNotFoundException {
        String pn = "null";
        String version = "null";

        for (ResolveInfo item : list) {
            String checkingPkgName = item.activityInfo.packageName;
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(checkingPkgName, 0);
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(checkingPkgName, PackageManager.GET_META_DATA);

            if (isKnoxCustomApp(context, info)) {
                version = packageInfo.versionName;
                pn = info.packageName;
                KidsLog.i(TAG, version + " version " + checkingPkgName + " is installed by KnoxConfiguration.");
                break;
            }
        }

        // The preference is written only when a qualifying package was found.
        if (!"null".equals(pn)) {
            // Store the found custom package as the plugin path.
            PreferencesHelper.getInstance().setStringPrefs("B2BCustom", "plugin_path", pn);
        }

        KidsLog.i(TAG, version + " version " + pn + " is installed by KnoxConfiguration.");

        return pn;
    }
}
