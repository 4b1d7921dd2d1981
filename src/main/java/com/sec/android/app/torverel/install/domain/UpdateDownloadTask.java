/*
 * Downloads an update package for each app in the stub config on a background thread, then
 * installs them one at a time on the main thread. doInBackground walks the apps by index and
 * either counts an already complete file toward progress or downloads it through downloadApk,
 * which opens the connection, checks storage and appends the body to an app-private file.
 * onPostExecute starts a chain in which installApk checks the file's signature and runs
 * MultiUserInstaller, whose callback installs the next pending index. The Handler receives
 * progress, step and error codes as InstallData messages. The per-index arrays, the file-manager
 * list and the running byte count are shared between both phases, and every index means the same
 * app in each of them.
 */
package com.sec.android.app.torverel.install.domain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.sec.android.app.torverel.common.utils.TelephonyUtils;
import com.sec.android.app.torverel.install.utils.InstallFileManager;
import com.sec.android.app.torverel.install.utils.InstallerUtils;
import com.sec.android.app.torverel.install.utils.SignChecker;
import com.sec.android.app.torverel.install.utils.SignCheckerFactory;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("StaticFieldLeak")
public class UpdateDownloadTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = UpdateDownloadTask.class.getSimpleName();

    /**
     * Weak, so the Context can be collected while the task runs; the methods that read it here
     * return false or report 105 when it is gone.
     */
    private final WeakReference<Context> mContextRef;
    private final Handler mHandler;
    private final StubAppConfig mConfig;

    /**
     * In mInstallResult, -1 means still pending, 1 means installed and 0 means failed.
     * getNextUpdateAvailableIndex also returns -1 when no pending index is left.
     */
    private static final int COMPLETE_INSTALL_ALL = -1;
    private static final String DOWNLOAD_RESULT_SUCCESS = "1";
    /**
     * Starts true, then takes downloadApk's result. runInstaller clears it when it starts an
     * installer, so each index is installed at most once.
     */
    private boolean[] mRequestInstallation;
    private int[] mInstallResult;

    /**
     * mDownloadSize is divided by mTotalSize to get a percentage. For example, 10 MB counted out
     * of 50 MB gives (int)(10 * 100 / 50) = 20.
     */
    private double mTotalSize;
    private double mDownloadSize;

    private List<InstallFileManager> mInstallFileManagerList = new ArrayList<>();
    /**
     * Set by cancel() and checked before each app and after each chunk read. It does not call
     * AsyncTask.cancel().
     */
    private boolean mFlagCancel = false;

    /**
     * Both maps are keyed by app ID and filled from the config's download list in initVariables.
     */
    private Map<String, String> mDownloadUriMap = new HashMap<>();
    private Map<String, String> mResultMap = new HashMap<>();

    public UpdateDownloadTask(Context context, Handler handler, StubAppConfig config, double totalSize) {
        mContextRef = new WeakReference<>(context);
        mHandler = handler;
        mConfig = config;
        mTotalSize = totalSize;

        // initVariables must run first, because deleteInvalidFile reads the file-manager list that
        // it builds.
        initVariables(context);
        deleteInvalidFile();
    }

    private void addPackage(int index) {
        KidsLog.i(TAG, "doInBackground add package [" + index + "] : " + mConfig.getAppName(index));
        if (mConfig.isUpdateAvailableIndex(index)) {
            StubDownloadManager.addDownloadingApp(mConfig.getAppID(index));
        }
    }

    /**
     * The file passes if any signature in the config set validates. If none does, including when
     * the set is empty, the file is deleted and false is returned.
     */
    private boolean checkAllSignature(Context context, File file, int index) {
        String filePath = file.getAbsolutePath();
        SignChecker signChecker = SignCheckerFactory.createX509SignChecker(context);

        for (String signature : mConfig.getSignatureSet()) {
            if (signChecker.validate(filePath, signature)) {
                return true;
            }
        }

        mInstallFileManagerList.get(index).delete();
        return false;
    }

    private void deleteInvalidFile() {
        for (int i = 0; i < mConfig.getAppCount(); i++) {
            InstallFileManager installFileManager = mInstallFileManagerList.get(i);
            // A file that exists is kept only when its length matches the configured size exactly
            // and the package manager can parse it with signing info. Any other existing file is
            // deleted.
            if (installFileManager.exists() && !(isProperFileSize(i, installFileManager) && isValidAPKFile(installFileManager))) {
                installFileManager.delete();
            }
        }
    }

    /**
     * Returns true without downloading when no update is available, and false on any failure.
     * doInBackground stores this result in mRequestInstallation.
     */
    private boolean downloadApk(int index, boolean isFirstTrial) {
        String appId = mConfig.getAppID(index);
        if (!mConfig.isUpdateAvailableIndex(index)) {
            KidsLog.i(TAG, "downloadApk() : skip download " + appId + " because latest version has already installed");
            return true;
        }

        KidsLog.i(TAG, "downloadApk(), index : " + index + ", package name : " + mConfig.getAppID(index)
                + ", resultCode : " + mResultMap.get(appId) + ", withNoProxy : " + isFirstTrial);
        KidsLog.i(TAG, "URI :  " + mDownloadUriMap.get(appId));

        // The running byte count restarts when index 0 is downloaded.
        if (index == 0) {
            mDownloadSize = 0;
        }

        if (!isDownloadablePackage(index)) {
            KidsLog.w(TAG, "Download condition is fail");
            return false;
        }

        File file = mInstallFileManagerList.get(index).getFile();
        if (file == null) {
            return false;
        }

        HttpURLConnection connection = getHttpURLConnection(appId, isFirstTrial, file);
        if (connection == null) {
            return false;
        }

        if (!getInputStreamFromConnection(connection, file, index)) {
            return false;
        }

        KidsLog.i(TAG, "Download complete, index : " + index + ", size : " + file.length());
        return true;
    }

    private HttpURLConnection getHttpURLConnection(String appId, boolean isFirstTrial, File file) {
        try {
            URL url = new URL(mDownloadUriMap.get(appId));
            HttpURLConnection connection = (HttpURLConnection) (isFirstTrial ?
                    url.openConnection(Proxy.NO_PROXY) : url.openConnection());

            if (connection != null) {
                // In first-trial mode the connection bypasses any proxy with a 120 s timeout.
                // Otherwise it uses the default proxy with a 30 s timeout.
                final int TIMEOUT = isFirstTrial ? 120 * 1000 : 30 * 1000;
                if (file.exists()) {
                    KidsLog.i(TAG, "file exists() so add setRequestProperty() option - " + file.getName());
                    // Resumes a partial file. A 4096-byte file sends "bytes=4096-", and the
                    // remainder is appended because the file is opened in append mode.
                    connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                }

                connection.setReadTimeout(TIMEOUT);
                connection.setConnectTimeout(TIMEOUT);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
            }
            return connection;

        } catch (Exception e) {
            KidsLog.w(TAG, "Exception failed during getHttpURLConnection - " + e.getMessage());
        }
        return null;
    }

    private boolean getInputStreamFromConnection(HttpURLConnection connection, File file, int index) {
        // Only a 200 or 206 response reads getInputStream(); any other code reports 104 and writes
        // nothing to the file.
        try (InputStream inputStream = (connection.getResponseCode() == HttpURLConnection.HTTP_OK
                || connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) ?
                connection.getInputStream() : null) {
            if (inputStream == null) {
                KidsLog.w(TAG, "Unexpected response code : " + connection.getResponseCode());
                sendErrorMessage(index, 104);
                return false;
            }
            if (file.exists()) {
                // The bytes already on disk are added so that the percentage covers the resumed
                // part.
                mDownloadSize += (double) file.length();
            }

            // For a 206 response, the content length covers only the remaining bytes.
            if (!isAvailableStorageForUpdate(connection.getContentLength())) {
                KidsLog.w(TAG, "Not enough shortage for update");
                sendErrorMessage(index, 106);
                return false;
            } else if (!writeFileFromInputStream(mInstallFileManagerList.get(index).getFileName(), inputStream)) {
                return false;
            }
            return true;

        } catch (IOException e) {
            KidsLog.w(TAG, "Failed to getInputStreamFromConnection - " + e.getMessage());
            sendErrorMessage(index, 104);
        } finally {
            // Runs on every path, including the early returns and IOException.
            connection.disconnect();
        }

        return false;
    }

    /**
     * Scans from index upward for an entry that is still -1 and has an update available. Indexes
     * that failed (0) or are installed (1) are skipped. For example, with results {1, 0, -1} and
     * index 1, it returns 2 if that app is update-available.
     */
    private int getNextUpdateAvailableIndex(int index) {
        for (int nextInstallIndex = index; nextInstallIndex < mInstallResult.length; nextInstallIndex++) {
            if (mInstallResult[nextInstallIndex] == COMPLETE_INSTALL_ALL && mConfig.isUpdateAvailableIndex(nextInstallIndex)) {
                KidsLog.i(TAG, "getNextUpdateAvailableIndex return " + nextInstallIndex + ", package name : "
                        + mConfig.getAppID(nextInstallIndex) + ", isInstallComplete : " + mInstallResult[nextInstallIndex]
                        + ", getResultCode : " + mConfig.getResultCode(nextInstallIndex));
                return nextInstallIndex;
            }
        }

        KidsLog.i(TAG, "getNextUpdateAvailableIndex return COMPLETE_INSTALL_ALL");
        return COMPLETE_INSTALL_ALL;
    }

    private void initVariables(Context context) {
        mDownloadSize = 0;

        mRequestInstallation = new boolean[mConfig.getAppCount()];
        mInstallResult = new int[mConfig.getAppCount()];

        for (int i = 0; i < mConfig.getAppCount(); i++) {
            mRequestInstallation[i] = true;
            mInstallResult[i] = COMPLETE_INSTALL_ALL;
            // Creates one manager per app, named by app name, so list positions line up with
            // config indexes.
            mInstallFileManagerList.add(new InstallFileManager(context, mConfig.getAppName(i)));
            mInstallFileManagerList.get(i).prepare();
        }

        for (int i = 0; i < mConfig.getDownloadAppList().size(); i++) {
            mDownloadUriMap.put(mConfig.getDownloadAppList().get(i).getID(), mConfig.getDownloadAppList().get(i).getDownloadURI());
            mResultMap.put(mConfig.getDownloadAppList().get(i).getID(), mConfig.getDownloadAppList().get(i).getResult());
        }
    }

    /**
     * Called on the main thread from onPostExecute or from the installer callback. A missing
     * Context, a cleared install flag, a missing file or a failed signature check each report an
     * error, which ends the chain.
     */
    private void installApk(int index) {
        KidsLog.i(TAG, "installApk(" + index + ") : " + mInstallFileManagerList.get(index).getAbsolutePath());
        Context context = mContextRef.get();
        if (context == null || !mRequestInstallation[index]) {
            sendErrorMessage(index, 105);
            return;
        }

        File file = new File(mInstallFileManagerList.get(index).getAbsolutePath());
        // Step message 11 is sent before the file and signature checks, so it also precedes any
        // error for this index.
        sendMessage(new InstallerUtils.InstallData(11));
        if (!file.exists()) {
            KidsLog.w(TAG, "Cannot find apk");
            sendErrorMessage(index, 105);

        } else if (!checkAllSignature(context, file, index)) {
            KidsLog.w(TAG, "checkSignature fail : " + file.getName());
            sendErrorMessage(index, 103);

        } else {
            // Only the entry whose ID is this app's own package gets its preference reset before
            // installing.
            updatePrefBeforeInstallingSamsungKids(context, index);
            runInstaller(context, index);
        }
    }

    /**
     * Sends 12 when no pending index remains from the given one. Otherwise it installs that index,
     * whose success callback calls back here with the next index.
     */
    private void installNextApk(int index) {
        int nextInstallIndex = getNextUpdateAvailableIndex(index);
        if (nextInstallIndex == COMPLETE_INSTALL_ALL) {
            sendMessage(new InstallerUtils.InstallData(12));
        } else {
            installApk(nextInstallIndex);
        }
    }

    private boolean isAvailableStorageForUpdate(long downloadSize) {
        // Requires the content length plus a fixed 209715200-byte (200 MiB) reserve. A 30 MiB
        // download needs more than 230 MiB available. An unknown length of -1 leaves just the
        // reserve.
        return AndroidDevice.getInstance().getAvailableMemory() > downloadSize + 209715200L;
    }

    private boolean isDownloadablePackage(int index) {
        String appId = mConfig.getAppID(index);
        return (!TextUtils.isEmpty(appId) && mDownloadUriMap.containsKey(appId) && mResultMap.containsKey(appId)
                && DOWNLOAD_RESULT_SUCCESS.equals(mResultMap.get(appId)));
    }

    private boolean isProperFileSize(int index, InstallFileManager file) {
        // Exact byte equality: a file one byte short counts as incomplete.
        return mConfig.getAppSize(index) == file.length();
    }

    private boolean isValidAPKFile(InstallFileManager file) {
        Context context = mContextRef.get();
        if (context == null) {
            return false;
        }

        // Returns null for anything the package manager cannot parse as an archive.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_SIGNING_CERTIFICATES);

        return packageInfo != null && packageInfo.signingInfo != null;
    }

    private void notifyAfterInstalling(int index, boolean result) {
        KidsLog.i(TAG, "result is : " + result);
        // The file is deleted whether or not the install succeeded.
        mInstallFileManagerList.get(index).delete();

        if (result) {
            mInstallResult[index] = 1;
            // Only success continues the chain. The failure branch reports 105 and starts no
            // further installs.
            installNextApk(index + 1);

        } else {
            KidsLog.w(TAG, "INSTALL_RESULT_FAILED");
            sendErrorMessage(index, 105);
        }
    }

    private void runInstaller(Context context, int index) {
        try {
            // Clearing the flag before starting means a repeated call for the same index does
            // nothing.
            if (mRequestInstallation[index]) {
                mRequestInstallation[index] = false;
                // The file is made readable before MultiUserInstaller receives its path.
                mInstallFileManagerList.get(index).makeFileReadable();
                KidsLog.i(TAG, " index is " + index + ", Install file : " + mInstallFileManagerList.get(index)
                        .getAbsolutePath());
                MultiUserInstaller installer = new MultiUserInstaller(context,
                        mInstallFileManagerList.get(index).getAbsolutePath());
                // The listener is how the next install is started, via notifyAfterInstalling.
                installer.addListener(result -> notifyAfterInstalling(index, result));
                installer.execute();
            }
        } catch (IllegalArgumentException illEx) {
            KidsLog.w(TAG, "installApk IllegalArgumentException : " + illEx.getMessage());
            sendErrorMessage(index, 105);
        } catch (SecurityException secEx) {
            KidsLog.w(TAG, "installApk SecurityException : " + secEx.getMessage());
            sendErrorMessage(index, 105);
        }
    }

    private void sendErrorMessage(int index, int errorCode) {
        // Marks the index as failed and unavailable in the config, so getNextUpdateAvailableIndex
        // skips it from then on.
        mInstallResult[index] = 0;
        mConfig.setUnavailableAppIndex(index);

        // Only codes 103 and 105 also end the app's entry in StubDownloadManager.
        if (errorCode == 103 || errorCode == 105) {
            stopDownloadDueToInstallFail(index);
        }

        sendMessage(new InstallerUtils.InstallData(errorCode));
    }

    private void sendMessage(InstallerUtils.InstallData item) {
        // With no Handler, every progress, step and error message is dropped.
        if (mHandler != null) {
            InstallerUtils.sendMessage(mHandler, item);
        }
    }

    private void stopDownloadDueToInstallFail(int index) {
        KidsLog.w(TAG, mConfig.getAppID(index) + " install is failed");
        StubDownloadManager.downloadFinished(mConfig.getAppID(index));
    }

    private void updatePrefBeforeInstallingSamsungKids(Context context, int index) {
        if ("com.sec.android.app.torverel".equals(mConfig.getAppID(index))) {
            InstallerUtils.initNeedToUpdatePref(context);
        }
    }

    private boolean writeFileFromInputStream(String fileName, InputStream inputStream) {
        Context context = mContextRef.get();
        if (context == null) {
            return false;
        }

        // Opened in append mode, so bytes from a resumed request follow the part already on disk.
        try (FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_APPEND)) {
            byte[] buff = new byte[1024];
            int length;
            int percent;

            if (inputStream != null) {
                while ((length = inputStream.read(buff)) > 0) {
                    // Cancelling mid-stream returns false and leaves the bytes written so far in
                    // the file.
                    if (mFlagCancel || isCancelled()) {
                        KidsLog.w(TAG, "CANCELLED - mFlagCancel : " + mFlagCancel);
                        return false;
                    }

                    outputStream.write(buff, 0, length);
                    mDownloadSize += (double) length;
                    // Each 1024-byte chunk publishes a new percentage. For example, 25 MB counted
                    // out of 100 MB publishes 25.
                    percent = (int) (mDownloadSize * 100 / mTotalSize);
                    publishProgress(percent);
                }
            }
            return true;

        } catch (Exception e) {
            KidsLog.w(TAG, "Failed to writeFileFromInputStream - " + e.getMessage());
        }
        return false;
    }


    public void cancel() {
        mFlagCancel = true;
    }

    @Override
    protected String doInBackground(String... params) {
        int percentage;
        for (int i = 0; i < mConfig.getAppCount(); i++) {
            if (mFlagCancel) {
                KidsLog.i(TAG, "Download is canceled()");
                return null;
            }

            // A file whose length already equals the configured size is not fetched again. Its
            // size is counted toward progress and its install flag stays true.
            if (mConfig.getAppSize(i) == mInstallFileManagerList.get(i).length()) {
                mDownloadSize += mConfig.getAppSize(i);
                percentage = (int) (mDownloadSize * 100 / mTotalSize);
                publishProgress(percentage);
            } else {
                // When TelephonyUtils reports is46003MccMnc, the download uses first-trial mode:
                // no proxy and the longer timeout.
                if (TelephonyUtils.getInstance().is46003MccMnc()) {
                    mRequestInstallation[i] = downloadApk(i, true);
                } else {
                    mRequestInstallation[i] = downloadApk(i, false);
                }

                if (mRequestInstallation[i]) {
                    addPackage(i);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Only AsyncTask cancellation stops the install phase here. The mFlagCancel flag is not
        // checked at this point.
        if (isCancelled()) {
            return;
        }

        // Starts the install chain at the first pending index.
        installNextApk(0);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress goes out as code 13, carrying the percentage.
        sendMessage(new InstallerUtils.InstallData(13, values[0]));
    }
}
