/*
 * Builds the app list straight from the package manager, ignoring the user id and storing nothing.
 */
package com.sec.android.app.torverel.apps.dataprovider;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sec.android.app.torverel.apps.model.db.KidsApp;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public class AppsStubProvider implements IKidsAppDao {

    private static final String TAG = "TorveRel:AppsStubProvider";

    private final PackageManager mPackageManager;

    public AppsStubProvider(PackageManager packageManager) {
        this.mPackageManager = packageManager;
    }

    @Override
    public List<KidsApp> getAvailableKidsApps(final int forUserId) {
        // Every installed application is checked; those without a launch intent, or whose intent
        // resolves to no activity, are logged and skipped.
        List<ApplicationInfo> installedApps = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        List<KidsApp> kidsApps = new ArrayList<>();
        for (ApplicationInfo applicationInfo : installedApps) {
            Intent launchIntentForPackage = mPackageManager.getLaunchIntentForPackage(applicationInfo.packageName);
            if (launchIntentForPackage == null) {
                KidsLog.d(TAG, "Unable to get application as intent is null");
                continue;
            }
            ComponentName component = launchIntentForPackage.resolveActivity(mPackageManager);

            if (component == null) {
                KidsLog.d(TAG, "Unable to get application as component name is null");
                continue;
            }
            // The component pairs the package name with the class of the activity the launch
            // intent resolves to.
            KidsApp app = new KidsApp(new ComponentName(applicationInfo.packageName, component.getClassName()));
            app.setIconDrawable(applicationInfo.loadIcon(mPackageManager));
            app.setTitle(applicationInfo.loadLabel(mPackageManager).toString());
            // Each listed app is reported as not yet unpacked.
            app.setUnpacked(false);
            kidsApps.add(app);
        }

        return kidsApps;
    }

    /**
     * Changes are discarded, so unpacked flags set on these apps are not persisted here.
     */
    @Override
    public void updateApps(final int forUserId, final KidsApp... updatedApps) {
        //do nothing
    }
}
