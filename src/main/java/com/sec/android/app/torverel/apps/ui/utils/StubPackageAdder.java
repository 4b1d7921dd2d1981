/*
 * Decides what the home screen does when a package is installed or updated. doAddAction drops
 * fresh installs from an unlisted installer or blocked apps and records allowed custom apps. It
 * stops at a plain refresh for packages that are not stub apps, have no launcher activity and have
 * no custom home app model. Otherwise it enables the phone or browser component for those two
 * packages, then adds or updates the app through IAppsListener and reports the finished download.
 * CustomInstalledPackageAdder calls the package-private helpers directly.
 */
package com.sec.android.app.torverel.apps.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.android.app.torverel.apps.ui.abst.IPackageAdder;
import com.sec.android.app.torverel.common.appsutils.StubAppLoader;
import com.sec.android.app.torverel.common.keybox.ComponentBox;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.DefaultAppSetter;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.custom.CustomDataCacheManager;
import com.sec.android.app.torverel.install.domain.StubDownloadManager;
import com.sec.android.app.torverel.sandbox.SandBoxManager;
import com.sec.android.app.torverel.theme.ThemeManager;

import java.util.List;

/**
 * IPackageAdder for Stub Installed Package
 */

public class StubPackageAdder implements IPackageAdder {
    private Context mContext;
    private IAppsListener mListener;
    private String mPackageName;
    /**
     * Installer package name; it is null when the three-argument constructor is used.
     */
    private String mInstaller;

    StubPackageAdder(@NonNull Context context, @NonNull IAppsListener listener, @NonNull String packageName) {
        // With a null installer, isInstalledFromOutside is true, so doAddAction returns early for
        // any fresh install built through this constructor.
        this(context, listener, packageName, null);
    }

    public StubPackageAdder(@NonNull Context context, @NonNull IAppsListener listener, @NonNull String packageName, String installer) {
        mContext = context;
        mListener = listener;
        mPackageName = packageName;
        mInstaller = installer;
    }

    private void addApp() {
        mListener.onInsertOrUpdateApp(mPackageName);
    }

    private void enableKidsBrowserComponent() {
        // The service starts only when the browser component is disabled, but on Android 10 and
        // above the default browser is set every time.
        if (!AppUtils.isComponentEnabled(mContext, ComponentBox.Browser)) {
            IntentUtils.startKidsBrowserService(mContext, true, ThemeManager.getInstance().getURL());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DefaultAppSetter.setDefaultBrowserAppAsKidsBrowser(mContext, SandBoxManager.getInstance().getCustomBlockedApps().contains("com.sec.kidsplat.kidsbrowser"));
        }
    }

    private void enableKidsPhoneComponent() {
        if (!AppUtils.isComponentEnabled(mContext, ComponentBox.Phone)) {
            IntentUtils.startKidsPhoneService(mContext, true);
            // Blocks the calling thread until the phone component is enabled, so the app is added
            // only after that.
            AppUtils.waitUntilComponentEnabled(mContext, ComponentBox.Phone);
        }
    }

    private void finishDownload() {
        StubDownloadManager.downloadFinished(mPackageName);
    }

    private void insertCustomAllowlistApp(String packageName) {
        // Only packages that are neither blocked-prefix apps nor system apps are recorded.
        if (!AppUtils.isBlockedPrefixApp(mContext, packageName) &&
                !AppUtils.isSystemApp(mContext, packageName)) {
            insertCustomSandBoxDB();
        }
    }

    private boolean isBlockedApp() {
        // An app is blocked only when all four conditions hold; if any one fails, the install goes
        // through.
        return !StubAppLoader.getInstance().isStubApp(mPackageName)
                && CustomDataCacheManager.getInstance().getAddedCustomHomeAppModel(mPackageName) == null
                && AppUtils.isBlockedPrefixApp(mContext, mPackageName)
                && !AppUtils.isAllowedContentPageApp(mContext, mPackageName);
    }

    private boolean isInstalledFromOutside() {
        // Any installer other than these three, null included, counts as outside.
        return !"com.sec.android.app.torverel".equals(mInstaller)
                && !"com.sec.android.app.samsungapps".equals(mInstaller)
                && !"com.samsung.kidsplay".equals(mInstaller);
    }

    private boolean isLaunchableApp() {
        boolean ret = false;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists every launcher activity on the device and scans it for this package; an empty list
        // gives false.
        List<ResolveInfo> pkgAppsList = mContext.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo info : pkgAppsList) {
            if (mPackageName.equals(info.activityInfo.packageName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private void updateApp() {
        mListener.onUpdateApp(mPackageName);
    }

    @Override
    public void doAddAction(boolean isUpdated) {
        // Updates bypass both filters; for example, a fresh install with a null installer returns
        // here.
        if (!isUpdated && (isInstalledFromOutside() || isBlockedApp())) {
            return;
        }

        // On a fresh install with a custom setup applied, the package is added to the custom list
        // if it is allowed.
        if (!isUpdated && CustomUtils.isCustomApplied()) {
            insertCustomAllowlistApp(mPackageName);
        }

        // Refresh-only packages return before component enabling and finishDownload, so
        // StubDownloadManager is not told about them.
        if (isHomeRefreshOnly(mPackageName)) {
            refreshHomeApps();
            return;
        }

        if ("com.sec.kidsplat.phone".equals(mPackageName)) {
            enableKidsPhoneComponent();
        } else if ("com.sec.kidsplat.kidsbrowser".equals(mPackageName) && AppUtils.isMyBrowserVersionOver103(mContext)) {
            enableKidsBrowserComponent();
        }

        updateHomeApps(isUpdated);

        // Runs after the listener has been told to add or update the app.
        finishDownload();
    }

    void insertCustomSandBoxDB() {
        SandBoxManager.getInstance().insertCustomInstalledApp(mPackageName);
    }

    boolean isHomeRefreshOnly(String packageName) {
        // True only for a non-stub package with no launcher activity and no custom home model.
        return !StubAppLoader.getInstance().isStubApp(packageName)
                && !isLaunchableApp()
                && CustomDataCacheManager.getInstance().getAddedCustomHomeAppModel(packageName) == null;
    }

    void refreshHomeApps() {
        mListener.onRefreshTorveRel(false);
    }

    void updateHomeApps(boolean isUpdated) {
        // Fresh installs go to onInsertOrUpdateApp and updates go to onUpdateApp.
        if (!isUpdated) {
            addApp();
        } else {
            updateApp();
        }
    }
}
