/*
 * Background task that reconciles the custom entries with the packages on the device. It walks
 * every package that has a MAIN activity. Packages already recorded through isInstalled are ticked
 * off, and unrecorded ones whose installer is listed through isInstaller are collected. The
 * collected names go to the controller as new type-32 custom entries, and recorded names not found
 * on the device go to it for deletion. The controller is held weakly; if it has been collected,
 * the task still scans but writes nothing.
 */
package com.sec.android.app.torverel.sandbox.loader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.sandbox.CustomSandBoxInfo;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;
import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class SyncCustomInstalledPackagesTask extends AsyncTask {
    private static final String TAG = SyncCustomInstalledPackagesTask.class.getSimpleName();

    /**
     * Weak so that a pending task does not keep the controller alive.
     */
    private final WeakReference<ISandBoxCustomDBController> mCustomDBControllerRef;
    private final List<SandBoxInfo> mSandBoxList;

    SyncCustomInstalledPackagesTask(@NonNull List<SandBoxInfo> list, @NonNull ISandBoxCustomDBController listener) {
        mSandBoxList = list;
        mCustomDBControllerRef = new WeakReference<>(listener);
    }

    private List<String> getInstalledList(List<SandBoxInfo> list) {
        return list.stream()
                .filter(SandBoxInfo::isInstalled)
                .map(SandBoxInfo::getName)
                .collect(Collectors.toList());
    }

    private List<String> getInstallerList(List<SandBoxInfo> list) {
        return list.stream()
                .filter(SandBoxInfo::isInstaller)
                .map(SandBoxInfo::getName)
                .collect(Collectors.toList());
    }

    private void insertCustomInstalledApps(Set<String> packages) {
        ISandBoxCustomDBController controller = mCustomDBControllerRef.get();
        if (controller != null) {
            controller.insertCustomSandBox(packages.stream()
                    .map(name -> new CustomSandBoxInfo(name, 32))
                    .collect(Collectors.toList()));
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        List<String> installerList = getInstallerList(mSandBoxList);
        // Entries are removed from this list as they are found, so what remains after the loop are
        // recorded packages missing from the device.
        List<String> installedList = getInstalledList(mSandBoxList);
        // A set, so a package with several MAIN activities is queued only once.
        Set<String> appsNeedToInsert = new HashSet<>();

        PackageManager pm = AndroidDevice.getInstance().getContext().getPackageManager();

        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN, null), 0)) {
            String packageName = info.activityInfo.packageName;
            // The installer is looked up for every package, before the installed check.
            String installerPackage = pm.getInstallerPackageName(packageName);

            // Example: recorded installed [a, b], installers [s], and the device has a and c, with
            // c installed by s. a is removed from the installed list and c is queued for
            // insertion; b remains and is sent for deletion.
            if (installedList.contains(packageName)) {
                // Exclude packages having already inserted to DB.
                installedList.remove(packageName);
            } else if (installerList.contains(installerPackage)) {
                // Add packages needed to insert to DB.
                appsNeedToInsert.add(packageName);
            }
        }

        KidsLog.d(TAG, "appsNeedToInsert count is : " + appsNeedToInsert.size());
        if (!appsNeedToInsert.isEmpty()) {
            insertCustomInstalledApps(appsNeedToInsert);
        }

        KidsLog.d(TAG, "appsNeedToDelete count is : " + installedList.size());
        // The reference is read again after the inserts because it may have been cleared in the
        // meantime.
        ISandBoxCustomDBController controller = mCustomDBControllerRef.get();
        if (!installedList.isEmpty() && controller != null) {
            controller.deleteCustomSandBox(installedList);
        }

        return null;
    }
}
