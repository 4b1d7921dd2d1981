/*
 * Toggles the ComponentBox.KidsAppsMode component through PackageManagerUtils. Before enabling it,
 * records which other launcher was the default.
 */
package com.sec.android.app.torverel.common.appsutils;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.sec.android.app.torverel.common.keybox.ComponentBox;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.utils.KidsLog;

public class AppsComponentUtils {
    private static final String TAG = AppsComponentUtils.class.getSimpleName();

    public static void disableComponent(Context context) {
        PackageManagerUtils.enableComponent(context, ComponentBox.KidsAppsMode, false);
    }

    public static void enableComponentIfNeeded(Context context) {
        int state = context.getPackageManager().getComponentEnabledSetting(ComponentBox.KidsAppsMode);
        // 1 is PackageManager.COMPONENT_ENABLED_STATE_ENABLED, so the default and disabled states
        // both lead to enabling; an already enabled component returns without touching
        // preferences.
        if (1 != state) {
            ResolveInfo homeAppResolveInfo = AppUtils.getCurrentDefaultLauncher(context);
            // Saves the default launcher's package and class under two preference keys unless it
            // is the excluded package; if no default is found, nothing is saved but the component
            // is still enabled.
            if (homeAppResolveInfo != null && !"com.sec.android.app.launcher".equals(homeAppResolveInfo.activityInfo.packageName)) {
                KidsLog.i(TAG, "Current default home : " + homeAppResolveInfo.activityInfo.packageName);
                PreferencesHelper.setStringPrefs(context, "old3rdPartyDefaultLauncherPackagename", homeAppResolveInfo.activityInfo.packageName);
                PreferencesHelper.setStringPrefs(context, "old3rdPartyDefaultLauncherClassname", homeAppResolveInfo.activityInfo.name);
            }
            PackageManagerUtils.enableComponent(context, ComponentBox.KidsAppsMode, true);
        }
    }
}
