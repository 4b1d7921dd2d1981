/*
 * Tracks stub app downloads through static state shared process-wide: the set of package names in
 * flight, a force-finish flag and one shared Toast. downloadStubApp starts an AsyncTask on the
 * shared thread pool and records the package. downloadFinished drops one package and
 * forceFinishToDownload drops all of them. isDownloadable gates new downloads, refusing a package
 * already in flight or any package once three are tracked, and can optionally show a toast.
 */
package com.sec.android.app.torverel.install.domain;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.garririo.utils.KidsLog;

import java.util.HashSet;
import java.util.Set;

public class StubDownloadManager {
    private static final String TAG = "StubDownloadManager";

    private static final int MAX_POOL_SIZE = 3;
    private static boolean sForceFinishDownload = false;
    /**
     * Entries are added when a download starts and removed on finish, on force finish, or when the
     * limit check finds the package installed.
     */
    private static Set<String> sDownloadingPackages = new HashSet<>();
    private static Toast sToast;

    static void addDownloadingApp(String packageName) {
        sDownloadingPackages.add(packageName);
    }

    private static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
        }
    }

    public static void downloadFinished(String packageName) {
        sDownloadingPackages.remove(packageName);
    }

    public static void downloadStubApp(String pkgName, AsyncTask downloadTask) {
        // Starting any download clears an earlier force-finish request.
        sForceFinishDownload = false;
        // The package name becomes the task's single execute parameter.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pkgName);
        addDownloadingApp(pkgName);
    }

    public static void forceFinishToDownload() {
        sForceFinishDownload = true;
        sDownloadingPackages.clear();
        cancelToast();
        // Cleared so a later cancelToast has no old toast to act on.
        sToast = null;
    }

    public static boolean isDownloadable(Context context, String pkgName, boolean isVisibleToast) {
        return !isDownloading(pkgName) && !isExceededAsyncPoolSize(context, isVisibleToast);
    }

    public static boolean isDownloading(String pkgName) {
        return sDownloadingPackages.contains(pkgName);
    }

    private static boolean isExceededAsyncPoolSize(Context context, boolean isVisibleToast) {
        boolean isReachedMaxLimit = isReachedMaxDownloadableLimit(context);
        KidsLog.i(TAG, "isExceededAsyncPoolSize, current pool size : " + sDownloadingPackages.size()
        + " showToast : " + isVisibleToast);
        if (isVisibleToast && isReachedMaxLimit) {
            showToast(context, R.string.toast_msg_stub_install_exceeded_max);
        }

        return isReachedMaxLimit;
    }

    static boolean isForceFinishDownload() {
        return sForceFinishDownload;
    }

    private static boolean isReachedMaxDownloadableLimit(Context context) {
        // Fast path while fewer than three packages are tracked.
        if (sDownloadingPackages.size() < MAX_POOL_SIZE) {
            return false;
        }

        // At the limit, packages that already exist on the device are pruned before the recheck.
        // For example, if three are tracked and one is installed, two remain and a new download is
        // allowed.
        sDownloadingPackages.removeIf(pkgName -> PackageManagerUtils.isPackageExist(context, pkgName));
        return sDownloadingPackages.size() >= MAX_POOL_SIZE;
    }

    public static void showToast(Context context, @StringRes int textId) {
        cancelToast();

        // Creation and show are posted to the main looper, so this may be called from a worker
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            sToast = Toast.makeText(context, textId, Toast.LENGTH_SHORT);
            sToast.show();
        });
    }
}
