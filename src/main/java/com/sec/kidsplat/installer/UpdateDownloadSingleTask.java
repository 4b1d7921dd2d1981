/*
 * Downloads one app package in the background, verifies its signature and hands it to
 * MultiUserInstaller. doInBackground builds the download URL, skips the transfer when a stored
 * file already matches the expected size, and otherwise streams it through downloadApk. It reports
 * progress and status codes through sendMessage to the optional Handler. onPostExecute then posts
 * installApk to run off the worker thread, and always calls release afterwards, which deletes the
 * stored file. Failures at several stages send the same refresh broadcast with installStatus false
 * and the package name.
 */
package com.sec.kidsplat.installer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sec.android.app.torverel.apps.model.db.KidsApp;
import com.sec.android.app.torverel.util.ConnectivityUtil;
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
import com.sec.kidsplat.parentalcontrol.R;

/**
 * Its result string is always null; the outcome is kept in mRequestInstallation and the status
 * field.
 */
public class UpdateDownloadSingleTask extends AsyncTask<String, Integer, String> {
    static final String TAG = UpdateDownloadSingleTask.class.getSimpleName();

    /**
     * Every failure broadcast is sent with this permission, so only receivers holding it get the
     * broadcast.
     */
    private static final String PARENTAL_CONTROL_PERMISSION = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";

    /**
     * This flag has two jobs: doInBackground stores the download result in it, and installApk
     * clears it so the installer is started at most once.
     */
    private boolean mRequestInstallation;
    /**
     * While true, downloadApk deletes any partial file and starts over instead of asking for a
     * byte Range.
     */
    private boolean mStartFromFirst;
    final String mPackageName;
    private Handler mHandler;
    private HFileUtil mFileUtil;
    private ProgressBar mProgressBar;
    private String mDownloadURI;
    private int mDownloadRatio;
    /**
     * Holds a numeric status code that each stage sets before it sends RETURNCODE_ERROR or
     * DOWNLOAD_STATUS.
     */
    private int mCurrrentStatus;
    private boolean mFirstDownload;
    private final Context mContext;
    private InstallerUtilities mUtility;
    private StubAppConfig.Config mConfig;
    /**
     * Counts only the bytes fetched by the current downloadApk call, so a resumed transfer
     * restarts it at zero.
     */
    private double mDownloadSize;

    /**
     * Reads the package name from the app's component, loads the stub config and prepares the
     * utility and file helper; the handler may be null, which makes installApk show a toast.
     */
    public UpdateDownloadSingleTask(Context context, KidsApp app, ProgressBar progressBar, Handler handler) {
        this.mPackageName = app.getComponent().getPackageName();

        this.mRequestInstallation = true;
        this.mStartFromFirst = true;

        this.mContext = context;
        // doInBackground later passes this config to createDownloadUrlForStubApp.
        mConfig = (new StubAppConfig()).getStubAppConfig(context);
        mProgressBar = progressBar;

        mUtility = new InstallerUtilities();
        mUtility.init(mContext, mConfig);

        mFileUtil = new HFileUtil(context, mPackageName);
        mFileUtil.prepare();
        mHandler = handler;
    }

    /**
     * Compares the file against the signature that StubDownloadManager holds for this package; a
     * false result makes installApk stop with a signature error.
     */
    private boolean checkApkSignature(File apk) {
        SigChecker checker = new SigChecker(mContext);

        KidsLog.d(TAG, "checkApkSignature()");

        String sig = StubDownloadManager.getSignature(mPackageName);
        return checker.validate(apk.getAbsolutePath(), sig);
    }

    /**
     * Streams the package into app-private storage in append mode and returns true only when the
     * stream ends normally. When the second argument is true, the configured system proxy is
     * bypassed.
     */
    private boolean downloadApk(String apkDownUrl, boolean isGetWifiToCellular) {
        KidsLog.d(TAG, "downloadApk(), package name : " + mPackageName + ", Url :" + apkDownUrl);

        mDownloadSize = 0;

        // With no network, no URL or no package name, no connection is opened: the code broadcasts
        // failure, reports an error and returns.
        if(!ConnectivityUtil.isNetworkConnected(this.mContext) || apkDownUrl == null || mPackageName == null) {
            this.sendDownloadFailBroadcast();
            this.mCurrrentStatus = 7;
            this.sendMessage("RETURNCODE_ERROR", 0.0);

            return false;
        } else {
            File file = mFileUtil.getFile();
            InputStream input = null;
            HttpURLConnection connection = null;

            try {
                // The length is taken before the file may be deleted, so the size logs below count
                // from the old partial length.
                long sizeDownload = file.length();

                URL url = new URL(apkDownUrl);
                if (isGetWifiToCellular) {
                    connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }

                if (file.exists()) {
                    KidsLog.i(TAG, "File exists");
                    // On the first attempt a leftover file is deleted and not resumed; after that,
                    // the Range header asks the server for only the bytes past the current length.
                    if (this.mStartFromFirst) {
                        if (!file.delete()) {
                            KidsLog.e(TAG, "Error deleting file: " + file.getName());
                        }

                        this.mStartFromFirst = false;
                    } else {
                        // get previous downloaded size
                        connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                        this.mFirstDownload = false;
                    }
                }

                if (connection != null) {
                    // Connect and read each give up after 15 seconds, and a timeout lands in the
                    // IOException handler below.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(15000);
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    // getResponseCode sends the request. The code only logs the status and does
                    // not check it before it reads the body.
                    int response = connection.getResponseCode();
                    KidsLog.d(TAG, "response : " + response);

                    input = connection.getInputStream();
                    if (this.mFirstDownload) {
                        KidsLog.d(TAG, "1st sizeTotal : " + (double) connection.getContentLength());
                    } else {
                        KidsLog.d(TAG, "sizeTotal : " + (double) ((long) connection.getContentLength() + sizeDownload) + " sizeDownload : " + sizeDownload);
                    }

                    // Sends the Content-Length of this response, which is only the remaining part
                    // when a Range was requested.
                    this.sendMessage("APK_SIZE", connection.getContentLength());
                }

                // Writes through openFileOutput using the helper's file name, and MODE_APPEND adds
                // each chunk to the end of the file.
                try (FileOutputStream outputStream = mContext.openFileOutput(mFileUtil.getFileName(), Context.MODE_APPEND)) {
                    int count;
                    byte[] data = new byte[1024];
                    this.mCurrrentStatus = 0;
                    int lastDownloaded = 0;

                    // Read file contents
                    while (input != null && (count = input.read(data)) > 0) {
                        // A forced finish from StubDownloadManager ends the transfer between
                        // chunks and returns false without a failure broadcast.
                        if (StubDownloadManager.mForceFinishDownload) {
                            KidsLog.d(TAG, "StubDownloadManager.mForceFinishDownload : " + mPackageName);
                            return false;
                        }

                        outputStream.write(data, 0, count);
                        sizeDownload += count;
                        mDownloadSize += count;
                        // The percentage uses the full package size, for example 512000 of 2048000
                        // bytes gives (int)(51200000 / 2048000) = 25.
                        mDownloadRatio = (int)(mDownloadSize * 100 / StubDownloadManager.getApkSize(mPackageName));
                        // The progress bar is only touched when the whole percentage goes up, but
                        // a DOWNLOAD_RATIO message is sent after every chunk.
                        if (mDownloadRatio - lastDownloaded >= 1) {
                            KidsLog.i(TAG, " Download Ratio: " + mDownloadRatio);
                            this.mProgressBar.setProgress(mDownloadRatio);
                        }

                        lastDownloaded = mDownloadRatio;
                        this.sendMessage("DOWNLOAD_RATIO", mDownloadRatio);
                    }
                }
            } catch (IOException e) {
                KidsLog.e(TAG, "Download fail - " + e.getMessage(), e);
                // Any I/O error, including a timeout or a failed write, reports an error and a
                // failure broadcast, and the finally block still closes the connection.
                this.mCurrrentStatus = 4;
                this.sendMessage("RETURNCODE_ERROR", 0.0);
                this.sendDownloadFailBroadcast();

                return false;
            } finally {
                KidsLog.i(TAG, "download finished in doInBackground");
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException closeException) {
                        KidsLog.e(TAG, "Error closing files - " + closeException.getMessage(), closeException);
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }

            }

            KidsLog.d(TAG, "Download complete, Package name : " + mPackageName + " Size: " + mDownloadSize);
            KidsLog.i(TAG, mPackageName + " downloaded ");
            // The success status goes out as DOWNLOAD_STATUS, not as an error code.
            this.mCurrrentStatus = 1;
            this.sendMessage("DOWNLOAD_STATUS", mCurrrentStatus);

            return true;
        }
    }

    /**
     * Returns true when the file exists, its signature matches and no exception is thrown; the
     * install result itself arrives later through the listener.
     */
    final boolean installApk() {
        boolean isSuccess = false;
        KidsLog.d(TAG, "installApk() : " + mFileUtil.getAbsolutePath());
        this.mCurrrentStatus = 2;
        // With no handler to show progress in the UI, a toast tells the user instead.
        if (mHandler == null) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.installing_toast_msg), Toast.LENGTH_SHORT).show();
        }

        File file = new File(mFileUtil.getAbsolutePath());
        if (!file.exists()) {
            KidsLog.d(TAG, "Cannot find apk in : " + mFileUtil.getAbsolutePath());
            mCurrrentStatus = 5;
            sendMessage("RETURNCODE_ERROR", 0.0);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.installing_fail_file_not_found), Toast.LENGTH_SHORT).show();
        } else if (!this.checkApkSignature(file)) {
            KidsLog.d(TAG, file.getName() + " : checkSignature fail");
            mCurrrentStatus = 9;
            sendMessage("RETURNCODE_ERROR", 0.0);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.installing_fail_wrong_file), Toast.LENGTH_SHORT).show();
        } else {
            KidsLog.d(TAG, "checkApkSignature => " + file.getName() + " success");

            try {
                // The flag is cleared before the installer starts, so a repeat call reports
                // success without starting a second install.
                if (mRequestInstallation) {
                    mRequestInstallation = false;
                    KidsLog.d(TAG, mFileUtil.getAbsolutePath());

                    // The file is made readable before the installer opens it by path.
                    mFileUtil.makeFileReadable();

                    MultiUserInstaller installer = new MultiUserInstaller(mContext, mFileUtil.getAbsolutePath());
                    installer.addListener(new MultiUserInstaller.IMultiUserInstallerCallback() {
                        @Override
                        public void onResult(boolean bSuccess) {
                            KidsLog.d(TAG, " onResult() bSuccess : " + bSuccess);
                            // Only a failed install sends a broadcast here; on success this
                            // callback only logs.
                            if (!bSuccess) {
                                sendDownloadFailBroadcast();
                            }
                        }
                    });

                    installer.execute();
                }

                isSuccess = true;
                // Success status is set once the installer has been started, not when the install
                // finishes.
                mCurrrentStatus = 3;
            } catch (IllegalArgumentException | SecurityException e) {
                KidsLog.d(TAG, "install error");
            }
        }

        return isSuccess;
    }

    /**
     * Uses the same refresh action for every failure and marks it with installStatus false and the
     * package name.
     */
    final void sendDownloadFailBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.sec.kidsplat.parentalcontrol.broadcast.installsamsungappreceiver.ACTION_REFRESH");
        intent.putExtra("installStatus", false);
        intent.putExtra("installedPackage", mPackageName);

        mContext.sendBroadcast(intent, PARENTAL_CONTROL_PERMISSION);
    }

    /**
     * Does nothing without a handler. Otherwise it sends a message with what set to 0, the command
     * string under MESSAGE_CMD and the value under a key of the same name.
     */
    private void sendMessage(String command, double value) {
        if(this.mHandler != null) {
            Message msg = this.mHandler.obtainMessage();
            msg.what = 0;
            Bundle messageData = new Bundle();
            messageData.putString("MESSAGE_CMD", command);
            int commandType;
            switch(command) {
                case "RETURNCODE_ERROR":
                    commandType = 2;
                    break;
                case "DOWNLOAD_RATIO":
                    commandType = 1;
                    break;
                case "DOWNLOAD_STATUS":
                    commandType = 0;
                    break;
                case "APK_SIZE":
                    commandType = 3;
                    break;
                // An unknown command still sends a message, but it carries only MESSAGE_CMD and no
                // value.
                default:
                    commandType = -1;
                    break;
            }

            switch(commandType) {
                case 0:
                    messageData.putDouble("DOWNLOAD_STATUS", value);
                    break;
                case 1:
                    messageData.putDouble("DOWNLOAD_RATIO", value);
                    break;
                case 2:
                    messageData.putDouble("RETURNCODE_ERROR", value);
                    break;
                case 3:
                    messageData.putDouble("APK_SIZE", value);
            }

            msg.setData(messageData);
            this.mHandler.sendMessage(msg);
        }

    }

    /**
     * The params are ignored; the URL and file helper come from the package name. A new helper is
     * made because the constructor's helper may have been used before.
     */
    protected String doInBackground(String... params) {
        this.mUtility.createDownloadUrlForStubApp(this.mContext, this.mConfig, this.mPackageName);
        this.mDownloadURI = this.mUtility.getDownloadURIForCurrentPackage();
        this.mFileUtil = new HFileUtil(this.mContext, this.mPackageName);
        this.mFileUtil.prepare();
        KidsLog.i(TAG, "Download URI: " + this.mDownloadURI);
        if (StubDownloadManager.mForceFinishDownload) {
            KidsLog.d(TAG, "download is canceled() : " + this.mPackageName);
        } else {
            // A stored file counts as finished only when it is not empty and its length equals the
            // expected size; for example, 2048000 of 2048000 bytes skips the network and sets the
            // ratio to 100.
            final boolean alreadyDownloaded = this.mFileUtil.length() > 0
                    && this.mFileUtil.length() == StubDownloadManager.getApkSize(this.mPackageName);
            if (alreadyDownloaded) {
                KidsLog.d(TAG, "skip download because it has already downloaded : " + this.mFileUtil.getFileName());
                this.mDownloadSize = this.mFileUtil.length();
                this.mDownloadRatio = (int)(this.mDownloadSize * 100 / StubDownloadManager.getApkSize(this.mPackageName));
            }

            if (alreadyDownloaded) {
                this.mRequestInstallation = true;
            } else if(KidsModeUtilities.is46003Numberic(this.mContext)) {
                this.mRequestInstallation = this.downloadApk(this.mDownloadURI, true);
            } else {
                this.mRequestInstallation = this.downloadApk(this.mDownloadURI, false);
            }

            KidsLog.e(TAG, "mRequestInstallation : " + this.mPackageName);
            // Later calls to downloadApk would resume with a Range request and not delete the
            // file.
            this.mStartFromFirst = false;
            this.publishProgress(new Integer[]{this.mDownloadRatio});
        }

        return null;
    }

    /**
     * Runs on the UI thread. After a forced finish it does nothing; after a failed download it
     * only tells StubDownloadManager the package is finished.
     */
    protected void onPostExecute(String param) {
        super.onPostExecute(param);
        KidsLog.d(TAG, "Current status is : " + this.mCurrrentStatus);
        if (!StubDownloadManager.mForceFinishDownload) {
            if (this.mRequestInstallation) {
                (new Handler()).post(new Runnable() {
                    public void run() {
                        try {
                            if(UpdateDownloadSingleTask.this.installApk()) {
                                KidsLog.d(UpdateDownloadSingleTask.TAG, mPackageName + " install is successful");
                            } else {
                                KidsLog.d(UpdateDownloadSingleTask.TAG, mPackageName + " install is failed");
                                UpdateDownloadSingleTask.this.sendDownloadFailBroadcast();
                            }
                        } finally {
                            UpdateDownloadSingleTask.this.release();
                        }

                    }
                });
            } else {
                StubDownloadManager.downloadFinished(mPackageName);
            }
        }

    }

    /**
     * Deletes the stored package file and drops all references, so the task cannot be used again
     * after this call.
     */
    public void release() {
        KidsLog.d(TAG, "release()");
        if(this.mFileUtil != null) {
            KidsLog.d(TAG, "delete _HFileUtil");
            mFileUtil.delete();
            this.mFileUtil = null;
        }

        if(this.mHandler != null) {
            this.mHandler = null;
        }

        if(this.mConfig != null) {
            this.mConfig = null;
        }

        this.mProgressBar = null;
        this.mUtility = null;
        this.mDownloadURI = null;
    }
}
