/*
 * Downloads the APK of each app listed in a StubAppConfig on a background thread, then installs
 * them one at a time. doInBackground resumes or restarts each download over HTTP and reports
 * progress and numeric status codes to the caller's Handler as Bundles. onPostExecute posts the
 * first install to the main thread, and each installer callback starts the next app that needs an
 * update. When every such app is installed, the HOME launcher remembered at construction is made
 * preferred again and status 8 is sent. Progress counters, mCurrentIndex, the per-app request and
 * result arrays and the cancel flag are shared by these steps.
 */
package com.sec.kidsplat.installer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.android.app.torverel.install.domain.MultiUserInstaller;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class UpdateDownloadTask extends AsyncTask<String, Void, String> {
    /**
     * One file helper per config app, at the same index as the app in the config; the constructor
     * fills it before any size check or download.
     */
    ArrayList mFileUtils;
    private static final String TAG = "UpdateDownloadTask";
    private static final String TW_LAUNCHER = "com.sec.android.app.launcher";
    private Handler mHandler;
    private Context mContext;
    /**
     * Denominator for every ratio message; the ratio is mDownloadSize * 100 / mTotalSize.
     */
    private double mTotalSize;
    /**
     * Running byte count across all apps. It holds bytes already on disk, sizes of skipped
     * complete files and newly read bytes.
     */
    private double mDownloadSize;
    /**
     * mID, mDownloadUri and mResult are parallel lists: position j of each belongs to the same
     * package. All three are echoed back in every DOWNLOAD_STATUS message.
     */
    private ArrayList mID;
    private ArrayList mDownloadUri;
    private ArrayList mResult;
    /**
     * Cleared once a Range resume is requested; it only changes what is logged about sizes.
     */
    private boolean mFirstDownload = true;
    /**
     * Per-app flag. It starts true, doInBackground overwrites it with each attempted download's
     * result, and installApk clears it before starting an installer, so an index starts at most
     * one install.
     */
    private boolean[] mRequestInstallation;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task, so
     * construction must happen on a Looper thread; install Runnables run there.
     */
    private Handler mMainHandler = new Handler();
    /**
     * When true, the first existing local file that downloadApk meets is deleted rather than
     * resumed; it is then cleared.
     */
    private boolean mStartFromFirst = false;
    /**
     * Set only by cancel(); read by the download loop, by each read chunk, and by onPostExecute.
     */
    private boolean mFlagCancel = false;
    StubAppConfig.Config mConfig;
    /**
     * Package of the HOME activity resolved at construction; completeKidsPlatformInstall makes it
     * preferred again.
     */
    private String mCurrentLauncher;
    /**
     * Index of the app whose install is in progress; the installer callback reads it to know which
     * result and file to update.
     */
    int mCurrentIndex;
    /**
     * Both maps are keyed by package id from mID and hold the download URI and the server result
     * code.
     */
    private HashMap mDownloadUriMap;
    private HashMap mResultMap;
    /**
     * Per-app install outcome: -1 until the callback runs, 1 on success, 0 on failure.
     */
    int[] mInstallResult;

    /**
     * Order matters here: file helpers are prepared before deleteDifferentSizeFile reads their
     * lengths, and the arrays are sized by the config's app count. If downloadUri or result is
     * shorter than id, get(j) throws; a duplicate id keeps the values of its last position. The
     * launcher is captured before any install can change it.
     */
    UpdateDownloadTask(Context context, Handler handler, ArrayList id, ArrayList result, ArrayList downloadUri, Boolean startFromFirst,
            StubAppConfig.Config config, double totalSize) {
        mFileUtils = new ArrayList<HFileUtil>();
        mID = new ArrayList();
        this.mDownloadUri = new ArrayList();
        this.mResult = new ArrayList();
        mCurrentLauncher = null;
        mDownloadUriMap = new HashMap();
        mResultMap = new HashMap();
        KidsLog.d("UpdateDownloadTask", "UpdateDownloadTask()");
        mContext = context;
        mConfig = config;
        mTotalSize = totalSize;
        mDownloadSize = 0;
        mCurrentIndex = 0;
        this.mRequestInstallation = new boolean[mConfig.getAppCount()];
        this.mInstallResult = new int[mConfig.getAppCount()];
        for (int i = 0; i < mConfig.getAppCount(); i++) {
            this.mRequestInstallation[i] = true;
            this.mInstallResult[i] = -1;
            mFileUtils.add(new HFileUtil(context, mConfig.getAppNameList(i)));
            ((HFileUtil) mFileUtils.get(i)).prepare();
        }
        // Example: the config size is 5,000,000 and the local file holds 3,200,000 bytes, so the
        // file is removed. A file whose length matches is kept, and doInBackground later skips
        // downloading it.
        deleteDifferentSizeFile();
        mHandler = handler;
        mID = id;
        this.mDownloadUri = downloadUri;
        this.mResult = result;
        for (int j = 0; j < mID.size(); j++) {
            mDownloadUriMap.put(mID.get(j), this.mDownloadUri.get(j));
            mResultMap.put(mID.get(j), this.mResult.get(j));
        }
        mStartFromFirst = startFromFirst;
        saveCurrentLauncherComponent();
    }

    /**
     * Tries each key of the signature map in turn and returns true at the first signature that
     * validates the APK. It returns false if none match or the map is empty.
     */
    private boolean checkApkSignature(File file) {
        boolean chsnged = false;
        SigChecker sigchecker = new SigChecker(mContext);
        KidsLog.d("UpdateDownloadTask", "checkApkSignature()");
        for (String sigKey : (Set<String>) mConfig.getSignatureMap().keySet()) {
            if (!sigchecker.validate(file.getAbsolutePath(), mConfig.getSignature(sigKey))) {
                chsnged = false;
            } else {
                chsnged = true;
                break;
            }
        }
        return chsnged;
    }

    /**
     * Runs from the installer callback once isInstallComplete reports that every app needing an
     * update is installed.
     */
    final void completeKidsPlatformInstall() {
        KidsLog.d("UpdateDownloadTask", "completeKidsPlatformInstall()");
        setCurrentLauncher();

        KidsLog.d("UpdateDownloadTask", "completeKidsPlatformInstall() : STATUS_DOWNLOADED_ALL_COMPLETED");
        sendMessage("DOWNLOAD_STATUS", 8);
    }

    private void deleteDifferentSizeFile() {
        KidsLog.d("UpdateDownloadTask", "deleteDifferentSizeFile");
        for (int i = 0; i < mConfig.getAppCount(); i++) {
            // A mismatch in either direction, shorter or longer, deletes the file. A failed delete
            // is only logged, and the file stays.
            if (mConfig.getPackageSizeList(i) != ((HFileUtil) mFileUtils.get(i)).length()) {
                if (!((HFileUtil) mFileUtils.get(i)).delete()) {
                    KidsLog.e("UpdateDownloadTask", "Error deleting file " + ((HFileUtil) mFileUtils.get(i)).getFileName());
                }
            } else {
                KidsLog.d("UpdateDownloadTask", "server and local file size is same : " + ((HFileUtil) mFileUtils.get(i)).getFileName());
            }
        }
    }

    /**
     * Returns true without touching the network when the app needs no update. It returns false
     * when the package is not downloadable, on a bad response, on any I/O failure and on
     * cancellation. It returns true only after the stream is read to its end.
     */
    private boolean downloadApk(int index, boolean withNoProxy) {
        String packageName = mConfig.getPackageNameList(index);
        if (mConfig.getNeedToBeUpdatedAppList(index) == false) {
            KidsLog.d("UpdateDownloadTask", "downloadApk() : skip download " + packageName + " because lastest version has already installed");
            return true;
        }
        KidsLog.d("UpdateDownloadTask",  "downloadApk(), index : "+index+", package name : "
        + mConfig.getPackageNameList(index)+ ", resultCode : "
        + (String) mResultMap.get(packageName) + ", withNoProxy : " + withNoProxy);
        KidsLog.d("UpdateDownloadTask", "URI :  " + (String) mDownloadUriMap.get(packageName));

        boolean downloadResult = false;
        InputStream downStream = null;
        HttpURLConnection urlConn = null;
        // The first app restarts the progress count. Bytes already on disk are then added, so a
        // resumed file is not counted twice.
        if (index == 0) {
            this.mDownloadSize = 0.0d;
        }
        // Requires a non-empty package name, a known URI and a server result code of exactly "1".
        if (isDownloadablePackage(index)) {
            File file = ((HFileUtil) mFileUtils.get(index)).getFile();
            if (file != null) {
                try {
                    long alreadyDownSize = file.length();
                    this.mDownloadSize += (double) alreadyDownSize;
                    URL server = new URL((String) mDownloadUriMap.get(packageName));

                    // The no-proxy path pairs with the longer timeout below. The other path leaves
                    // proxy choice to the platform defaults.
                    if (withNoProxy) {
                        urlConn = (HttpURLConnection) server.openConnection(Proxy.NO_PROXY);
                    } else {
                        urlConn = (HttpURLConnection) server.openConnection();
                    }

                    if (file.exists()) {
                        if (mStartFromFirst) {
                            if (!file.delete()) {
                                KidsLog.e("UpdateDownloadTask", "Error deleting file " + file.getName());
                            }
                            mStartFromFirst = false;
                        } else {
                            // Resume the partial download from where the local file ends
                            urlConn.setRequestProperty("Range", "bytes=" + file.length() + "-");
                            mFirstDownload = false;
                        }
                    }

                    if (urlConn != null) {
                        // Values are in seconds and become milliseconds below: 30,000 normally, or
                        // 120,000 with no proxy.
                        int NET_TIMEOUT_INTERVAL = 30;
                        if (withNoProxy) {
                            NET_TIMEOUT_INTERVAL = 120;
                        }
                        urlConn.setReadTimeout(NET_TIMEOUT_INTERVAL * 1000);
                        urlConn.setConnectTimeout(NET_TIMEOUT_INTERVAL * 1000);
                        urlConn.setRequestMethod("GET");
                        urlConn.setDoInput(true);
                        // getResponseCode sends the request. 200 (whole body) and 206 (partial
                        // content for the Range request) are accepted; any other code sends status
                        // 4 and returns false.
                        int responseCode = urlConn.getResponseCode();
                        if (200 == responseCode || 206 == responseCode) {
                            KidsLog.d("UpdateDownloadTask", "Server response: " + responseCode);
                            downStream = urlConn.getInputStream();
                        } else {
                            KidsLog.e("UpdateDownloadTask", "Bad server response: " + responseCode);
                            downStream = urlConn.getErrorStream();
                            sendMessage("DOWNLOAD_STATUS", 4);
                            return false;
                        }
                        if (mFirstDownload) {
                            KidsLog.d("UpdateDownloadTask", "1st sizeTotal : " + (double) urlConn.getContentLength());
                        } else {
                            KidsLog.d("UpdateDownloadTask", "sizeTotal : "
                                    + (double) (urlConn.getContentLength() + alreadyDownSize) + " sizeDownload : "
                                    + alreadyDownSize);
                        }
                    }

                    // Bytes are appended to what is already
                    // on disk. This is what makes the Range request above resume a file instead of
                    // overwriting it; after the file is deleted for a fresh start, the append
                    // simply creates a new file.
                    try (FileOutputStream fos = mContext.openFileOutput(((HFileUtil) mFileUtils.get(index)).getFileName(), Context.MODE_APPEND)) {
                        // Data is copied in 1024-byte chunks, and a ratio message is sent after
                        // each chunk is written.
                        byte[] buf = new byte[1024];
                        // Status 0 is sent once, before the first chunk.
                        sendMessage("DOWNLOAD_STATUS", 0);
                        while (downStream != null) {
                            int numRead = downStream.read(buf);
                            // read returns -1 at end of stream. A zero count also ends the loop.
                            if (numRead <= 0) {
                                break;
                            }
                            // Cancellation is checked per chunk, so it takes effect within one
                            // read. The bytes already written stay in the file.
                            if (mFlagCancel) {
                                KidsLog.d("UpdateDownloadTask", "CANCELLED(mFlagCancel)");
                                downloadResult = false;
                                return downloadResult;
                            } else if (isCancelled()) {
                                return false;
                            } else {
                                fos.write(buf, 0, numRead);
                                alreadyDownSize += numRead;
                                this.mDownloadSize += (double) numRead;
                                // Example: with 2,500,000 bytes counted and a total of 10,000,000,
                                // the ratio sent is 25. With a total of 0, the double division
                                // gives Infinity or NaN, and the int cast turns these into
                                // Integer.MAX_VALUE or 0.
                                sendMessage("DOWNLOA_RATIO", (int) ((this.mDownloadSize * 100.0d) / this.mTotalSize));
                            }
                        }
                    } catch (Exception e) {
                        KidsLog.d("UpdateDownloadTask", e.getMessage());
                        sendMessage("DOWNLOAD_STATUS", 4);
                        return false;
                    }
                } catch (IOException e2) {
                    KidsLog.e("UpdateDownloadTask", "Download fail - " + e2.getMessage(), e2);
                    sendMessage("DOWNLOAD_STATUS", 4);
                    return false;
                } finally {
                    try {
                        if (downStream != null) {
                            downStream.close();
                        }
                    } catch (IOException e) {
                        KidsLog.e("UpdateDownloadTask", "Error closing files - " + e.getMessage(), e);
                    }
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
                KidsLog.d("UpdateDownloadTask", "Download complete, index : " + index);
                // Status 1 marks one app's download as finished; status 8 marks the whole job as
                // finished.
                sendMessage("DOWNLOAD_STATUS", 1);
                return true;
            }
        } else {
            KidsLog.e("UpdateDownloadTask", "Download condition is fail");
        }
        return false;

    }

    /**
     * Sends status 2, then rejects a missing file (status 5) or one with no matching signature
     * (status 9). Otherwise it starts an asynchronous MultiUserInstaller if the app's request flag
     * is still set. A true result means no exception was thrown, whether or not an installer was
     * started. The real outcome arrives later in onResult.
     */
    final boolean installApk(int index) {
        boolean result = false;
        KidsLog.d("UpdateDownloadTask", "installApk(" + index + ") : " + ((HFileUtil) mFileUtils.get(index)).getAbsolutePath());
        File file = new File(((HFileUtil) mFileUtils.get(index)).getAbsolutePath());
        sendMessage("DOWNLOAD_STATUS", 2);
        if (!file.exists()) {
            KidsLog.d("UpdateDownloadTask", "Cannot find apk.");
            sendMessage("DOWNLOAD_STATUS", 5);
        } else {
            if (!checkApkSignature(file)) {
                KidsLog.d("UpdateDownloadTask", file.getName() + " :: checkSignature fail");
                sendMessage("DOWNLOAD_STATUS", 9);
                return result;
            }
            KidsLog.d("UpdateDownloadTask", file.getName() + " :: checkSignature  success");

            try {

                // Set before the installer starts so the callback updates the right index.
                mCurrentIndex = index;
                try {
                    if (this.mRequestInstallation[index]) {
                        this.mRequestInstallation[index] = false;

                        KidsLog.d("UpdateDownloadTask", ((HFileUtil) mFileUtils.get(index)).getAbsolutePath());


                        ((HFileUtil) mFileUtils.get(index)).makeFileReadable();
                        MultiUserInstaller installer = new MultiUserInstaller(mContext,((HFileUtil)mFileUtils.get(index)).getAbsolutePath());
                        installer.addListener(new MultiUserInstaller.IMultiUserInstallerCallback() {
                            @Override
                            public void onResult(boolean result) {
                                KidsLog.d("UpdateDownloadTask", "MultiUserInstaller path is : " + ((HFileUtil) mFileUtils.get(mCurrentIndex)).getAbsolutePath());
                                KidsLog.d("UpdateDownloadTask", "MultiUserInstaller result is : " + result);
                                if (result) {
                                    mInstallResult[mCurrentIndex] = 1;
                                    if (!((HFileUtil) mFileUtils.get(mCurrentIndex)).delete()) {
                                        KidsLog.e("UpdateDownloadTask", "Error deleting file " + ((HFileUtil) mFileUtils.get(mCurrentIndex)).getFileName());
                                    }
                                    if (isInstallComplete()) {
                                        completeKidsPlatformInstall();
                                    } else if (mCurrentIndex < mConfig.getAppCount() - 1) {
                                        // Move on to the next app that still needs an update
                                        mCurrentIndex++;
                                        for (int i = mCurrentIndex; i < mConfig.getAppCount(); i++) {
                                            if (mConfig.getNeedToBeUpdatedAppList(i)) {
                                                mCurrentIndex = i;
                                                break;
                                            }
                                        }
                                        // This recursive call starts the next install from inside
                                        // the callback, so the apps install one after another,
                                        // each waiting for the previous result.
                                        if (installApk(mCurrentIndex)) {
                                            KidsLog.d("UpdateDownloadTask", mConfig.getAppNameList(mCurrentIndex) + " install is successed 2nd try");
                                            // Status 10 is sent in addition when the install just
                                            // started is for that package.
                                            if (mConfig.getPackageNameList(mCurrentIndex).equals("com.sec.android.app.torverel")) {
                                                sendMessage("DOWNLOAD_STATUS", 10);
                                                return;
                                            }
                                            return;
                                        } else {
                                            KidsLog.d("UpdateDownloadTask", mConfig.getAppNameList(mCurrentIndex) + " install is failed 2nd try");
                                            // If the chained install cannot start, the app is
                                            // reported finished to StubDownloadManager by its app
                                            // name.
                                            StubDownloadManager.downloadFinished(mConfig.getAppNameList(mCurrentIndex));
                                            return;
                                        }
                                    }
                                    return;
                                }
                                // On failure: record 0, delete the APK and send status 5. No later
                                // app is started from here, so the chain stops.
                                KidsLog.d("UpdateDownloadTask", "INSTALL_RESULT_FAILED");
                                mInstallResult[mCurrentIndex] = 0;
                                if (!((HFileUtil) mFileUtils.get(mCurrentIndex)).delete()) {
                                    KidsLog.e("UpdateDownloadTask", "Error deleting file " + ((HFileUtil) mFileUtils.get(mCurrentIndex)).getFileName());
                                }
                                sendMessage("DOWNLOAD_STATUS", 5);

                            }
                        });
                        installer.execute();

                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    sendMessage("DOWNLOAD_STATUS", 5);
                    return false;
                }
                result = true;

            } catch (SecurityException e) {
                e.printStackTrace();
                sendMessage("DOWNLOAD_STATUS", 5);
                result = false;
            }

        }

        return result;
    }

    private boolean isDownloadablePackage(int index) {
        String packageName = mConfig.getPackageNameList(index);
        // The result code is compared with equals, so a null or missing code counts as not
        // downloadable.
        if (TextUtils.isEmpty(packageName) || !mDownloadUriMap.containsKey(packageName) || !mResultMap.containsKey(packageName)
                || !"1".equals(mResultMap.get(packageName))) {
            KidsLog.d("UpdateDownloadTask", "isDownloadablePackage fail[" + packageName + "] mDownloadUriMap() : " + mDownloadUriMap.containsKey(packageName) + ", mResultMap() : " + mResultMap.containsKey(packageName));
            return false;
        }
        return true;
    }

    /**
     * Starts true, so an empty result array counts as complete. Example: with results [1, -1, 1],
     * where index 1 needs no update, it returns true. If index 1 did need an update, it would
     * return false and stop at that index.
     */
    final boolean isInstallComplete() {
        boolean result = true;
        for (int i = 0; i < this.mInstallResult.length; i++) {
            if (this.mInstallResult[i] == 1 || !mConfig.getNeedToBeUpdatedAppList(i)) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        if (result) {
            KidsLog.d("UpdateDownloadTask", "isInstallComplete returns true");
        }
        return result;
    }

    /**
     * Resolves the activity the system would launch for HOME now and keeps only its package name.
     * NoSuchMethodError is the only error caught here.
     */
    private void saveCurrentLauncherComponent() {
        try {
            PackageManager pm = mContext.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            // This returns the activity the system would launch
            // for HOME right now.
            String currentDefaultHome = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            KidsLog.d("UpdateDownloadTask", "currentDefaultHome : " + currentDefaultHome);
            if (currentDefaultHome != null) {
                mCurrentLauncher = currentDefaultHome;
            }
        } catch (NoSuchMethodError e) {
            KidsLog.e("TAG", "NoSuchMethodException " + e, e);
        }
    }

    /**
     * Every message has what = 0 and carries the command name under MESSAGE_CMD. The int goes
     * under the same key as the command. Only DOWNLOAD_STATUS also carries the three id, result
     * and URI lists. With no handler, nothing is sent.
     */
    final void sendMessage(String status, int result) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("MESSAGE_CMD", status);
            if (status.equals("DOWNLOAD_STATUS")) {
                bundle.putInt("DOWNLOAD_STATUS", result);
                bundle.putStringArrayList("id of the message", mID);
                bundle.putStringArrayList("result of the message", mResult);
                bundle.putStringArrayList("uri of the message", mDownloadUri);
            } else if (status.equals("DOWNLOA_RATIO")) {
                bundle.putInt("DOWNLOA_RATIO", result);
            } else if (status.equals("RETURNCODE_ERROR")) {
                bundle.putInt("RETURNCODE_ERROR", result);
            }
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Falls back to TW_LAUNCHER when no launcher was captured at construction.
     */
    private void setCurrentLauncher() {
        if (mCurrentLauncher != null) {
            setPreferredActivity(mCurrentLauncher);
        } else {
            setPreferredActivity(TW_LAUNCHER);
        }

    }

    /**
     * Gathers every HOME activity whose priority is not positive and whose app is enabled, and
     * clears each such package's preferred activities. It then registers newHomeMode as the
     * preferred HOME among the gathered components, using its match value. If newHomeMode is
     * absent, TW_LAUNCHER is used instead. If both are absent, the preferences stay cleared and
     * none is set.
     */
    private void setPreferredActivity(String newHomeMode) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        PackageManager pManager = mContext.getPackageManager();
        List<ResolveInfo> activities = pManager.queryIntentActivities(intent, 65600);
        ComponentName defaultHome = null;
        ComponentName twHome = null;
        ArrayList homeActivities = new ArrayList();
        int twLauncherMatch = 0;
        int defaultHomeMatch = 0;
        // The filter for the new preference matches MAIN with HOME and DEFAULT.
        IntentFilter homeFilter = new IntentFilter("android.intent.action.MAIN");
        homeFilter.addCategory("android.intent.category.HOME");
        homeFilter.addCategory("android.intent.category.DEFAULT");
        KidsLog.d("UpdateDownloadTask", "setPreferredActivity :: newHomeMode:" + newHomeMode);
        for (ResolveInfo info : activities) {
            // A SecurityException on one entry is caught inside the loop, so the remaining entries
            // are still handled.
            try {
                if (info.priority > 0 || !info.activityInfo.applicationInfo.enabled) {
                } else {
                    ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                    homeActivities.add(componentName);
                    pManager.clearPackagePreferredActivities(componentName.getPackageName());
                    if (info.activityInfo.packageName.equals(TW_LAUNCHER)) {
                        twLauncherMatch = info.match;
                        twHome = componentName;
                    }
                    if (info.activityInfo.packageName.equals(newHomeMode)) {
                        defaultHomeMatch = info.match;
                        defaultHome = componentName;
                        KidsLog.d("UpdateDownloadTask", "ReolveInfo : - defaultHome" + info.activityInfo.packageName);
                    } else {
                        pManager.clearPackagePreferredActivities(info.activityInfo.packageName);
                        KidsLog.d("UpdateDownloadTask", "ReolveInfo : - cleared" + info.activityInfo.packageName);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        ComponentName[] components;
        // The component array lists every candidate gathered above, and the chosen one is
        // registered as the preferred choice among them.
        if (defaultHome != null) {
            components = new ComponentName[homeActivities.size()];
            for (int i = 0; i < homeActivities.size(); i++) {
                components[i] = (ComponentName) homeActivities.get(i);
            }
            try {
                pManager.addPreferredActivity(homeFilter, defaultHomeMatch, components, defaultHome);
            } catch (SecurityException se) {
                KidsLog.i("UpdateDownloadTask", "security exception " + se);
            }
        } else if (twHome != null) {
            KidsLog.d("UpdateDownloadTask", "no default home set TW home");
            components = new ComponentName[homeActivities.size()];
            for (int i = 0; i < homeActivities.size(); i++) {
                components[i] = (ComponentName) homeActivities.get(i);
            }
            try {
                pManager.addPreferredActivity(homeFilter, twLauncherMatch, components, twHome);
            } catch (SecurityException se2) {
                KidsLog.i("UpdateDownloadTask", "security exception " + se2);
            }
        }
    }

    /**
     * Only sets the flag. It works alongside AsyncTask's own cancel, and the loops here check
     * both.
     */
    public void cancel() {
        mFlagCancel = true;
    }

    /**
     * The arguments are not used. Each app is skipped if its local file already has the config's
     * size; its size then counts toward progress. Otherwise the app is downloaded, with the
     * no-proxy path chosen by is46003Numberic. The result goes into mRequestInstallation, so a
     * failed download is not installed later. A successfully fetched app that needs an update is
     * registered with StubDownloadManager.
     */
    protected String doInBackground(String... args) {
        KidsLog.d("UpdateDownloadTask", "doInBackground()");
        for (int i = 0; i < mConfig.getAppCount(); i++) {
            if (mFlagCancel) {
                KidsLog.d("UpdateDownloadTask", "download is canceled()");
                break;
            } else if (mConfig.getPackageSizeList(i) == ((HFileUtil) mFileUtils.get(i)).length()) {
                KidsLog.d("UpdateDownloadTask", "skip download because it has already downloaded : " + ((HFileUtil) mFileUtils.get(i)).getFileName());
                mDownloadSize += mConfig.getPackageSizeList(i);
                sendMessage("DOWNLOA_RATIO", (int) ((mDownloadSize * 100.0d) / mTotalSize));
            } else {
                if (KidsModeUtilities.is46003Numberic(mContext)) {
                    mRequestInstallation[i] = downloadApk(i, true);
                } else {
                    mRequestInstallation[i] = downloadApk(i, false);
                }
                KidsLog.d("UpdateDownloadTask", "mRequestInstallation[" + i + "] : " + mRequestInstallation[i]);
                if (mRequestInstallation[i]) {
                    KidsLog.d("UpdateDownloadTask", "doInBackground add package [" + i + "] : " + mConfig.getAppNameList(i));
                    if (mConfig.getNeedToBeUpdatedAppList(i)) {
                        StubDownloadManager.addDownloadingApp(mConfig.getPackageNameList(i));
                    }
                }
                // Cleared after every attempted download, so only the first attempted app can be
                // restarted from scratch.
                mStartFromFirst = false;
            }
        }
        return null;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Installation starts only after the download loop finishes uncancelled. A cancel()
        // through the flag also stops this step.
        if (!isCancelled() && !mFlagCancel) {
            // onPostExecute already runs on the UI thread; posting to mMainHandler runs the
            // install in a later message on that handler's Looper.
            this.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // pos stays 0 when no app needs an update, so installation is attempted at
                    // index 0 in that case.
                    int pos = 0;
                    // Start installing from the first app that needs an update
                    for (int i = 0; i < mConfig.getAppCount(); i++) {
                        if (mConfig.getNeedToBeUpdatedAppList(i)) {
                            pos = i;
                            break;
                        }
                    }
                    // Only the first install is started here; the installer callback chains every
                    // later one.
                    if (installApk(pos)) {
                        KidsLog.d("UpdateDownloadTask", mConfig.getAppNameList(pos) + " install is successed");
                    } else {
                        KidsLog.d("UpdateDownloadTask", mConfig.getAppNameList(pos) + " install is failed");
                        StubDownloadManager.downloadFinished(mConfig.getAppNameList(pos));
                    }
                }
            });
        }
    }
}
