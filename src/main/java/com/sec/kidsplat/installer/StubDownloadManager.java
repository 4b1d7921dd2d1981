/*
 * Tracks app downloads in static state shared across the process: the packages being downloaded,
 * plus per-package APK sizes and signatures. downloadApp starts an UpdateDownloadSingleTask on
 * AsyncTask's shared thread pool and records the package. downloadFinished drops one package from
 * all three collections, and forceFinishToDownload clears them all and raises
 * mForceFinishDownload. isExceededAsyncPoolSize lets callers check the three-download limit before
 * starting another.
 */
package com.sec.kidsplat.installer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sec.android.app.torverel.apps.model.db.KidsApp;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import com.sec.kidsplat.parentalcontrol.R;

public class StubDownloadManager {
    private static final String TAG = StubDownloadManager.class.getSimpleName();
    /**
     * Cleared by each downloadApp call and set by forceFinishToDownload; it stays set until the
     * next download starts.
     */
    public static boolean mForceFinishDownload;

    private static final int MAX_POOL_SIZE = 3;

    /**
     * This is a list, so the same package can be recorded twice, and remove in downloadFinished
     * drops only one occurrence.
     */
    private static ArrayList sDownloadingPackages = new ArrayList();
    private static HashMap sApkSizeMap = new HashMap();
    private static HashMap sSignatureMap = new HashMap();

    public static void addDownloadingApp(String app) {
        sDownloadingPackages.add(app);
    }

    public static void downloadApp(Context context, KidsApp kidsApp, ProgressBar progressBar, Handler handler) {
        mForceFinishDownload = false;

        // The task receives the package name as its only execute argument.
        new UpdateDownloadSingleTask(context, kidsApp, progressBar, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                kidsApp.getComponent().getPackageName());
        addDownloadingApp(kidsApp.getComponent().getPackageName());

    }

    public static void downloadFinished(String app) {
        KidsLog.w(TAG, "downloadFinished : " + app);
        sDownloadingPackages.remove(app);
        sApkSizeMap.remove(app);
        sSignatureMap.remove(app);
    }

    public static void forceFinishToDownload() {
        KidsLog.w(TAG, "forceFinish(), clear all.");
        mForceFinishDownload = true;
        sDownloadingPackages.clear();
        sApkSizeMap.clear();
        sSignatureMap.clear();
    }

    /**
     * Returns 0.0 for a package with no recorded size, for example before updateApkSize or after
     * downloadFinished.
     */
    public static double getApkSize(String app) {
        return !sApkSizeMap.containsKey(app) ? 0.0d : (Double) sApkSizeMap.get(app);
    }

    /**
     * Returns null when no signature was recorded for the package.
     */
    public static String getSignature(String app) {
        return !sSignatureMap.containsKey(app) ? null : (String) sSignatureMap.get(app);
    }

    public static boolean isDownloading() {
        return sDownloadingPackages.size() > 0;
    }

    public static boolean isDownloading(String app) {
        KidsLog.d(TAG, "isDownloading - checking package name : " + app);

        Iterator iterator = sDownloadingPackages.iterator();
        while (iterator.hasNext()) {
            KidsLog.d(TAG, "isDownloading : " + ((String) iterator.next()));
        }
        return sDownloadingPackages.contains(app);
    }

    /**
     * Returns true once three or more packages are recorded. For example, with three downloads
     * running, a fourth request is refused here and a long toast is shown. Every recorded package
     * is logged either way.
     */
    public static boolean isExceededAsyncPoolSize(Context context) {
        boolean ret = sDownloadingPackages.size() >= MAX_POOL_SIZE;
        KidsLog.w(TAG, "isExceededAsyncPoolSize, current pool size : " + sDownloadingPackages.size());
        Iterator iterator = sDownloadingPackages.iterator();
        while (iterator.hasNext()) {
            KidsLog.w(TAG, "Current downloading package : " + ((String) iterator.next()));
        }

        if (ret) {
            Toast.makeText(context, context.getString(R.string.download_limit_exceeded_msg),
                    Toast.LENGTH_LONG).show();
        }

        return ret;
    }

    public static void updateApkSize(String app, double size) {
        sApkSizeMap.put(app, size);
    }

    public static void updateSignature(String app, String signature) {
        sSignatureMap.put(app, signature);
    }

}
