/*
 * Downloads one package's stub APK in the background and installs it from the main thread.
 * doInBackground first fetches XML metadata (download URI, content size, signature) from the
 * store. If the local file already has exactly that length, it is reused. Otherwise the APK is
 * streamed and appended to the install file, and each percent of progress is reported to the
 * listener. onPostExecute passes a successful download to a main-thread runnable that checks the
 * signature and starts MultiUserInstaller. Every path out of onPostExecute ends in release(),
 * directly or inside that runnable. StubDownloadManager's force-finish flag is checked before the
 * download, on every chunk, and again in onPostExecute.
 */
package com.sec.android.app.torverel.install.domain;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.common.utils.KidsWeakReference;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.TelephonyUtils;
import com.sec.android.app.torverel.install.data.DownloadInfo;
import com.sec.android.app.torverel.install.utils.InstallFileManager;
import com.sec.android.app.torverel.install.utils.InstallerUtils;
import com.sec.android.app.torverel.install.utils.SignCheckerFactory;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 *  StubDownloadSingleTask is for downloading and installing stub.
 */
public class StubDownloadSingleTask extends AsyncTask<Object, Integer, String> {
    private static final String TAG = StubDownloadSingleTask.class.getSimpleName();

    /**
     * Both timeouts are in milliseconds (30 seconds) and are set only on the APK connection built
     * in getHttpURLConnection, not on the metadata request.
     */
    private static final int HTTP_CONNECT_TIMEOUT = 30000;
    private static final int HTTP_READ_TIMEOUT = 30000;


    /**
     * All listener callbacks go through run(method, args) on this wrapper rather than through a
     * direct reference to the listener.
     */
    private KidsWeakReference<IStubDownloadListener> mListenerRef;

    private InstallFileManager mInstallFileManager;
    private String mPackageName;
    private boolean mShowToast;

    private DownloadInfo mDownloadData;

    private boolean mRequestInstallation;
    /**
     * Starts true, so the first connection deletes any leftover file instead of resuming it; it is
     * cleared there and again at the end of doInBackground.
     */
    private boolean mFileExist;
    /**
     * Bytes received so far, kept as a double so the percentage division below is done in floating
     * point.
     */
    private double mDownloadSize;
    private int mDownloadRatio;

    /**
     * prepare() is called before any work so that length(), getFile() and getFileName() are usable
     * in doInBackground; showToast only controls the "installing" toast, the other toasts are
     * shown regardless.
     */
    public StubDownloadSingleTask(String pkgName, IStubDownloadListener listener, boolean showToast) {
        mListenerRef = new KidsWeakReference<>(listener);
        mPackageName = pkgName;

        mDownloadSize = 0;
        mFileExist = true;
        mInstallFileManager = new InstallFileManager(AndroidDevice.getInstance().getContext(), mPackageName);
        mInstallFileManager.prepare();
        mShowToast = showToast;
    }

    @Override
    protected String doInBackground(Object... objects) {
        final Context context = AndroidDevice.getInstance().getContext();

        // The store path passed here may be replaced by a China server host inside
        // createDownloadDataForStubApp.
        mDownloadData = createDownloadDataForStubApp(mPackageName, InstallerUtils.getStoreUrl(context, "stub/stubDownload.as"));
        // A null here covers a malformed URL, a failed metadata request, and a response with no
        // downloadURI element or an unreadable contentSize.
        if (mDownloadData == null) {
            mListenerRef.run(IStubDownloadListener::onInstallationFailed, "mDownloadData is null");
            return null;
        }

        if (StubDownloadManager.isForceFinishDownload()) {
            mListenerRef.run(IStubDownloadListener::onInstallationFailed, "StubDownloadManager.isForceFinishDownload() is true.");
            return null;
        }
        // The double size is cast to int for the listener; values above Integer.MAX_VALUE saturate
        // to that maximum under Java's narrowing rules.
        mListenerRef.run(IStubDownloadListener::onUpdateApkSize, (int) mDownloadData.getContentSize());

        // The length() > 0 guard keeps an empty file from matching a zero content size. Example:
        // file length 5000000 and contentSize 5000000.0 match, so the download is skipped and the
        // ratio is set to 100.
        final boolean alreadyDownloaded = mInstallFileManager.length() > 0
                && mInstallFileManager.length() == mDownloadData.getContentSize();
        if (alreadyDownloaded) {
            KidsLog.i(TAG, "skip download because it has already downloaded : " + mInstallFileManager.getFileName());
            mDownloadSize = mDownloadData.getContentSize();
            mDownloadRatio = (int) ((mDownloadSize * 100.0) / mDownloadData.getContentSize());
        }

        // The || short-circuits, so downloadApk is never called for an already complete file; when
        // is46003MccMnc() is true the APK request bypasses the system proxy.
        mRequestInstallation = alreadyDownloaded || (TelephonyUtils.getInstance().is46003MccMnc() ? downloadApk(context, mDownloadData.getDownloadURI(), true)
                : downloadApk(context, mDownloadData.getDownloadURI(), false));
        if (!mRequestInstallation) {
            mListenerRef.run(IStubDownloadListener::onInstallationFailed, "mRequestInstallation is false");
        }
        mFileExist = false;
        return null;
    }

    @Override
    protected void onPostExecute(final String s) {
        super.onPostExecute(s);
        // Runs on the main thread; when force-finish is set, neither install nor downloadFinished
        // happens, and the file is only deleted.
        if (!StubDownloadManager.isForceFinishDownload()) {
            if (mRequestInstallation) {
                // The install runnable releases the file manager itself.
                executeInstallThread();
                return;
            } else {
                KidsLog.i(TAG, "Download finished - " + mPackageName);
                StubDownloadManager.downloadFinished(mPackageName);
            }
        }
        release();
    }

    /**
     * Deletes the downloaded file and drops the manager; the null check makes repeated calls (from
     * onPostExecute and the install runnable) no-ops.
     */
    public void release() {
        if (mInstallFileManager != null) {
            mInstallFileManager.delete();
            mInstallFileManager = null;
        }
    }

    /**
     * When the MCC is Chinese and a server host is configured, the store URL becomes https plus
     * that host plus the same stub path; an empty host keeps the default URL. Returns null if the
     * final URL is malformed or the metadata is unusable.
     */
    private DownloadInfo createDownloadDataForStubApp(final String packageName, String downloadUri) {
        if (OperatorUtils.isChinaMCC()) {
            KidsLog.i(TAG, " Retrieving CHINA URL");
            final String serverUrl = InstallerUtils.getChinaServerUrl();
            if (!TextUtils.isEmpty(serverUrl)) {
                downloadUri = "https://" + serverUrl + "/stub/stubDownload.as";
            }
        }

        String uri = InstallerUtils.makeDownloadURL(2, downloadUri, packageName);
        DownloadInfo downloadInfo = null;
        try {
            downloadInfo = getDownloadData(new URL(uri));
        } catch (MalformedURLException e) {
            KidsLog.w(TAG, "createDownloadDataForStubApp. " + e.getMessage());
        }
        return downloadInfo;
    }

    /**
     * Returns false without any network I/O when offline or when the URI or package name is null;
     * the request is only sent when getInputStreamFromConnection opens the input stream.
     */
    private boolean downloadApk(final Context context, final String downloadURI, boolean useNoProxy) {
        KidsLog.i(TAG, "downloadApk(), package name : " + mPackageName);

        if (!ConnectivityUtils.getInstance().isNetworkConnected() || downloadURI == null || mPackageName == null) {
            return false;
        }

        final HttpURLConnection connection = getHttpURLConnection(downloadURI, useNoProxy);
        if (connection == null) {
            return false;
        }

        // getContentLength() returns -1 when the server sends no length; the value is only logged.
        KidsLog.i(TAG, "contentSize : " + connection.getContentLength() + ", fileSize : " + mInstallFileManager.getFile().length());

        if (getInputStreamFromConnection(connection, context)) {
            KidsLog.i(TAG, mPackageName + "downloaded, size : " + mDownloadSize);
            return true;
        }
        return false;
    }

    /**
     *  Get download meta data
     */
    private DownloadInfo getDownloadData(final URL url) {
        // Every field defaults to an empty string, so a tag missing from the response leaves ""
        // rather than null; a tag that repeats keeps its last value.
        HttpURLConnection httpURLConnection = null;

        String appId = "";
        String resultMsg = "";
        String downloadURI = "";
        String contentSize = "";
        String signature = "";

        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Connection", "close");

            InstallerUtils.setSamsungAccountProperty(httpURLConnection);
            InstallerUtils.setConnection(httpURLConnection);

            XmlPullParser xmlPullParser = InstallerUtils.readParserFromUrl(httpURLConnection.getInputStream());
            int events = xmlPullParser.getEventType();
            while (events != XmlPullParser.END_DOCUMENT) {
                if (events == XmlPullParser.START_TAG) {
                    switch (xmlPullParser.getName()) {
                        case "appId":
                            appId = InstallerUtils.getNextTextOfParser(xmlPullParser);
                            break;

                        case "resultMsg":
                            resultMsg = InstallerUtils.getNextTextOfParser(xmlPullParser);
                            break;

                        case "downloadURI":
                            downloadURI = InstallerUtils.getNextTextOfParser(xmlPullParser);
                            break;

                        case "contentSize":
                            contentSize = InstallerUtils.getNextTextOfParser(xmlPullParser);
                            break;

                        case "signature":
                            signature = InstallerUtils.getNextTextOfParser(xmlPullParser);
                            break;

                        default:
                            break;
                    }
                }
                events = xmlPullParser.next();
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception during getDownloadData. " + e.getMessage());
        } finally {
            if (httpURLConnection != null) {
                // The metadata connection is always released here, whether parsing finished or
                // threw.
                httpURLConnection.disconnect();
            }
        }

        if (TextUtils.isEmpty(downloadURI)) {
            return null;
        }

        // Once downloadURI is present, contentSize must be numeric text. An empty or non-numeric
        // value yields no download data.
        final double parsedContentSize;
        try {
            // trim() lets surrounding whitespace pass, e.g. " 1048576 " parses to 1048576.0.
            parsedContentSize = Double.parseDouble(contentSize.trim());
        } catch (NumberFormatException e) {
            KidsLog.w(TAG, "Invalid contentSize. " + e.getMessage());
            return null;
        }
        return new DownloadInfo(appId, resultMsg, downloadURI, parsedContentSize, signature);
    }


    /**
     * Builds but does not send the request. An existing file is deleted on the first use
     * (mFileExist true); otherwise the request asks to resume, e.g. a 4096-byte file gives "Range:
     * bytes=4096-". Returns null on a malformed URL or an open failure.
     */
    private HttpURLConnection getHttpURLConnection(final String url, boolean useNoProxy) {
        HttpURLConnection connection = null;
        final File file = mInstallFileManager.getFile();
        try {
            final URL downloadURL = new URL(url);
            // Proxy.NO_PROXY makes the connection go direct, ignoring any system proxy.
            connection = (HttpURLConnection) (useNoProxy ? downloadURL.openConnection(Proxy.NO_PROXY) : downloadURL.openConnection());
            if (file.exists()) {
                KidsLog.i(TAG, "File exists");
                if (mFileExist) {
                    if (!file.delete()) {
                        KidsLog.w(TAG, "Error deleting file: " + file.getName());
                    }
                    mFileExist = false;
                } else {
                    connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                }
            }
            connection.setReadTimeout(HTTP_READ_TIMEOUT);
            connection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            return connection;
        } catch (IOException e) {
            KidsLog.w(TAG, "getHttpURLConnection failed - " + e.getMessage());
            return null;
        }
    }

    /**
     * An HTTP error status makes getInputStream throw IOException, which is reported to the
     * listener as a failure; the connection is disconnected on every path, including an early
     * false from the writer.
     */
    private boolean getInputStreamFromConnection(HttpURLConnection connection, Context context) {
        try {
            try (InputStream is = connection.getInputStream()) {
                if (!writeFileFromInputStream(context, is)) {
                    return false;
                }
            } catch (IOException e) {
                mListenerRef.run(IStubDownloadListener::onInstallationFailed,
                        "Failed to getInputStreamFromConnection - " + e.getMessage());
                return false;
            }
        } finally {
            connection.disconnect();
        }
        return true;
    }

    private boolean writeFileFromInputStream(final Context context, final InputStream inputStream) {
        // MODE_APPEND writes into the app's private files directory under the manager's file name
        // and appends, so bytes served after a Range request continue the existing file.
        try (FileOutputStream opStream = context.openFileOutput(mInstallFileManager.getFileName(), Context.MODE_APPEND)) {
            byte[] buffer = new byte[1024];
            int read;
            int currentDownloadRatio = 0;

            // A null stream writes nothing and still returns true.
            if (inputStream != null) {
                while ((read = inputStream.read(buffer)) > 0) {
                    // Stop when the download has been force-finished.
                    if (StubDownloadManager.isForceFinishDownload()) {
                        KidsLog.i(TAG, "isForceFinishDownload() : " + mPackageName);
                        return false;
                    }
                    opStream.write(buffer, 0, read);
                    mDownloadSize += read;
                    // Integer percent of the metadata size. Example: contentSize 200000, after
                    // 2048 bytes gives 2048*100/200000 = 1.024, stored as 1.
                    mDownloadRatio = (int) ((mDownloadSize * 100.0) / mDownloadData.getContentSize());

                    // Notifies only when the percent rose by at least one since the previous
                    // chunk, e.g. 0 to 1 notifies but 1 to 1 (3072 bytes, 1.536) does not.
                    if ((mDownloadRatio - currentDownloadRatio) >= 1) {
                        KidsLog.i(TAG, " Download Ratio: " + mDownloadRatio);
                        mListenerRef.run(IStubDownloadListener::onUpdateProgress, mDownloadRatio);
                    }

                    currentDownloadRatio = mDownloadRatio;
                }
            }
        } catch (Exception e) {
            mListenerRef.run(IStubDownloadListener::onInstallationFailed,
                    "Failed to writeFileFromInputStream - " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Posts to the main looper because installApk shows toasts; exceptions are only logged, and
     * release() deletes the file whatever the outcome.
     */
    private void executeInstallThread() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (!installApk()) {
                    mListenerRef.run(IStubDownloadListener::onInstallationFailed, " install is failed" + mPackageName);
                }
            } catch (Exception e) {
                KidsLog.w(TAG, "install is failed : " + e.getMessage());
            } finally {
                release();
            }
        });
    }


    /**
     * Order matters: the file must exist and pass the signature check before installing. The
     * mRequestInstallation flag is cleared first, so a second call passes both checks but starts
     * no second install and still returns true. makeFileReadable() runs before the installer is
     * handed the path.
     */
    private boolean installApk() {
        final Context context = AndroidDevice.getInstance().getContext();

        KidsLog.i(TAG, "installApk() : " + mInstallFileManager.getAbsolutePath());
        if (mShowToast) {
            Toast.makeText(context, context.getResources().getString(R.string.installing), Toast.LENGTH_SHORT).show();
        }

        File file = new File(mInstallFileManager.getAbsolutePath());
        if (!file.exists()) {
            Toast.makeText(context, context.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
            mListenerRef.run(IStubDownloadListener::onInstallationFailed, "Cannot find apk in : " + mInstallFileManager.getAbsolutePath());
            return false;
        }

        if (!checkApkSignature(context, file)) {
            Toast.makeText(context, context.getResources().getString(R.string.unavailable_update), Toast.LENGTH_SHORT).show();
            mListenerRef.run(IStubDownloadListener::onInstallationFailed, "checkApkSignature fail : " + file.getName());
            return false;
        }

        try {
            if (mRequestInstallation) {
                mRequestInstallation = false;

                mInstallFileManager.makeFileReadable();
                // Status 1 is sent to the listener just before the installer is created; the final
                // result arrives later through the installer's success callback.
                mListenerRef.run(IStubDownloadListener::onStatusChanged, 1);

                MultiUserInstaller installer = new MultiUserInstaller(context, mInstallFileManager.getAbsolutePath());
                installer.addListener((boolean success) -> {
                    KidsLog.i(TAG, "Package[" + mPackageName + "] installed : " + success);
                    if (success) {
                        mListenerRef.run(IStubDownloadListener::onInstallationSucceeded);
                    } else {
                        mListenerRef.run(IStubDownloadListener::onInstallationFailed, "install failed in Installer : " + mPackageName);
                    }
                });
                installer.execute();
            }
        } catch (RuntimeException e) {
            KidsLog.w(TAG, "install error : " + e.getMessage());
            return false;
        }

        return true;
    }

    private boolean checkApkSignature(final Context context, final File file) {
        // Validates the APK against the signature string taken from the metadata; an absent
        // signature tag reaches the checker as an empty string.
        return SignCheckerFactory.createX509SignChecker(context).validate(file.getAbsolutePath(), mDownloadData.getSignature());
    }
}
