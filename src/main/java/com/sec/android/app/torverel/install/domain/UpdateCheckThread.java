/*
 * Asks a store server which stub apps need an update, then fetches download details for those that
 * do, and reports the outcome to a Handler. run() builds a query of every configured app's id and
 * installed version code. checkMultipleUpdate parses the XML reply into result codes on mConfig.
 * When the closing result tag arrives and updatable apps exist, a second request to the download
 * endpoint adds DownloadInfo entries to mConfig. Afterwards notifyToUpdateDownloadStatus sends a
 * status message, and cancel() only silences messages. mDownloadUrlForChina and mDefinedErrorCase
 * are set during run() and read later in the same pass.
 */
package com.sec.android.app.torverel.install.domain;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.install.data.DownloadInfo;
import com.sec.android.app.torverel.install.utils.InstallerUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.utils.KidsLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * If an application have connected an internet, the application obtains whether the update is needed or not,
 * by sending its installed versions to the server.
 * After being checked from the server, it starts to download an used stub application
 */

public class UpdateCheckThread extends Thread {
    private static final String TAG = UpdateCheckThread.class.getSimpleName();
    // Server result codes that are reported as a network failure
    private static final List<String> DEFINED_ERROR_LIST = Arrays.asList("1000", "1002", "1004", "2000", "8800");

    private final StubAppConfig mConfig;
    private final Context mContext;
    private final Handler mHandler;
    /**
     * Set when any result code is in DEFINED_ERROR_LIST and cleared at the start of run(). It
     * picks the network-failure message only when no download entries and no updatable apps exist.
     */
    private boolean mDefinedErrorCase;

    /**
     * Volatile because cancel() may be called from another thread. Only sendMessage reads it, so
     * cancelling suppresses messages but does not stop requests or parsing already under way.
     */
    private volatile boolean mFlagCancel = false;
    /**
     * Stays null unless the China branch of run() found a non-empty server address.
     * getMultipleResultUpdateCheck uses it in place of the store download endpoint.
     */
    private String mDownloadUrlForChina = null;

    public UpdateCheckThread(Context context, Handler handler, StubAppConfig config) {
        mContext = context;
        mConfig = config;
        mHandler = handler;
    }

    public void cancel() {
        mFlagCancel = true;
    }

    @Override
    public void run() {
        // The store's endpoint (the "store" setting). On a China MCC it is swapped only if a server
        // address is available. Otherwise this default is kept and mDownloadUrlForChina stays null.
        String url = InstallerUtils.getStoreUrl(mContext, "stub/stubUpdateCheck.as");
        // Reset here so a flag left from an earlier run of this object cannot change the final
        // status message.
        mDefinedErrorCase = false;

        if (OperatorUtils.isChinaMCC()) {
            KidsLog.i(TAG, "UpdateCheckThread : CTC network");
            String ip = InstallerUtils.getChinaServerUrl();
            if (!TextUtils.isEmpty(ip)) {
                url = "https://" + ip + "/stub/stubUpdateCheck.as";
                mDownloadUrlForChina = "https://" + ip + "/stub/stubDownload.as";
            }
        }

        // For two apps "a" and "b" installed at version codes 5 and 7, the id parameter is
        // "a@5:b@7".
        doMultipleCheckUpdate(
                InstallerUtils.makeUpdateCheckURL(url, makeStubAppIDsToUpdateCheck()));
    }

    private void doMultipleCheckUpdate(String url) {
        KidsLog.i(TAG, "StubUpdateCheck url : " + url);
        boolean success = false;
        try {
            URL serverUrl = new URL(url);
            success = checkMultipleUpdate(serverUrl);
        } catch (MalformedURLException e) {
            KidsLog.w(TAG, "MalformedURLException : " + e.getMessage());
        } finally {
            KidsLog.i(TAG, "end StubUpdateCheck : " + success);
            // A false result covers a malformed URL or any failure inside checkMultipleUpdate. In
            // the latter case notifyToUpdateDownloadStatus has already sent its messages, so 102
            // follows them.
            if (!success) {
                sendMessage(new InstallerUtils.InstallData(102));
            }
        }
    }

    /**
     * appId carries the id of the appInfo element being read, so later resultCode and versionCode
     * tags are tied to it. Any exception, including a bad result code, ends parsing and returns
     * false. The stream is still closed and the status is still sent.
     */
    private boolean checkMultipleUpdate(URL url) {
        boolean success = false;
        String appId = "";
        InputStream is = null;
        try {
            is = openStream(url);
            XmlPullParser parser = InstallerUtils.readParserFromUrl(is);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    appId = parseStartTagOfMultipleUrl(parser, appId);
                } else if (eventType == XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    if ("appInfo".equals(name)) {
                        // Cleared so a resultCode outside an appInfo element is not stored against
                        // the previous app.
                        appId = "";
                    } else if ("result".equals(name)) {
                        // The download request runs here, inside the parse loop, while the check
                        // stream is still open. Its entries are therefore in mConfig before
                        // notifyToUpdateDownloadStatus reads them.
                        finalizeUpdateCheck();
                    }
                }
                eventType = parser.next();
            }

            success = true;
        } catch (Exception e) {
            KidsLog.w(TAG, "checkMultipleUpdate, error during parsing - " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    KidsLog.w(TAG, "checkMultipleUpdate, close failed - " + e.getMessage());
                }
            }
            // Runs on success and on failure, so the Handler always gets a status here unless
            // cancelled.
            notifyToUpdateDownloadStatus();
        }
        return success;
    }

    private void finalizeUpdateCheck() {
        if (mConfig.hasUpdatableStubApps()) {
            getMultipleResultUpdateCheck();
        } else if (mConfig.containsResultCode(0)) {
            KidsLog.i(TAG, "One more not available app is exist");
        }
    }

    /**
     * Returns the appId to keep using. Only an appId tag changes it, and the caller threads it
     * through each start tag.
     */
    private String parseStartTagOfMultipleUrl(XmlPullParser parser, String appId) {
        String name = parser.getName();
        switch (name) {
            case "appId": {
                appId = InstallerUtils.getNextTextOfParser(parser);
                KidsLog.d(TAG, "appId : " + appId);
                break;
            }
            case "resultCode": {
                handleResultCode(appId, InstallerUtils.getNextTextOfParser(parser));
                break;
            }
            case "resultMsg": {
                String resultMsg = InstallerUtils.getNextTextOfParser(parser);
                KidsLog.d(TAG, "StubUpdateCheck resultMsg : " + resultMsg);
                break;
            }
            case "versionCode": {
                handleVersionCode(appId, InstallerUtils.getNextTextOfParser(parser));
                break;
            }
            default:
                break;
        }
        return appId;
    }

    /**
     * Defined error codes only raise the flag and are never stored. Other codes are stored only
     * when an appId is known. A non-numeric code makes parseInt throw, which aborts the whole
     * parse.
     */
    private void handleResultCode(String appId, String resultCode) {
        if (!TextUtils.isEmpty(resultCode)) {
            if (isDefinedErrorCase(resultCode)) {
                mDefinedErrorCase = true;
                KidsLog.w(TAG, "Update check error case : " + resultCode);
            } else if (!TextUtils.isEmpty(appId)) {
                int idx = mConfig.getIndexByID(appId);
                KidsLog.i(TAG, "StubUpdateCheck id : " + appId
                        + ", result : " + resultCode + ", index : " + idx);
                mConfig.setResultCode(idx, Integer.parseInt(resultCode.trim()));
            }
        }
    }

    /**
     * Only the version code reported for this app's own package is saved to preferences. Codes for
     * other apps are ignored.
     */
    private void handleVersionCode(String appId, String versionCode) {
        if (!TextUtils.isEmpty(versionCode)) {
            if ("com.sec.android.app.torverel".equals(appId)) {
                PreferencesHelper.setStringPrefs(mContext, "version code of the app", versionCode);
            }
        }
    }

    private boolean isDefinedErrorCase(String resultCode) {
        return DEFINED_ERROR_LIST.contains(resultCode);
    }

    /**
     * Fields build up within one appInfo element. An entry is added when contentSize closes, so
     * appId, resultCode and downloadURI must come before it. An empty contentSize makes
     * parseDouble throw, and that ends parsing with false. The signature goes onto the config as a
     * whole, not onto an entry.
     */
    private boolean checkMultipleDownload(URL url) {
        String resultCode = "", downloadUrl = "", appId = "", contentSize = "";
        boolean status = false;
        HttpURLConnection connection = null;

        try {
            connection = openConnection(url);
            InstallerUtils.setSamsungAccountProperty(connection);
            // Headers and connection settings must be applied before getInputStream, which starts
            // the request.
            InstallerUtils.setConnection(connection);

            XmlPullParser parser = InstallerUtils.readParserFromUrl(connection.getInputStream());
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    switch (name) {
                        case "appId": {
                            appId = InstallerUtils.getNextTextOfParser(parser);
                            break;
                        }
                        case "resultCode": {
                            resultCode = InstallerUtils.getNextTextOfParser(parser);
                            break;
                        }
                        case "downloadURI": {
                            downloadUrl = InstallerUtils.getNextTextOfParser(parser);
                            break;
                        }
                        case "contentSize": {
                            contentSize = InstallerUtils.getNextTextOfParser(parser);
                            break;
                        }
                        case "signature": {
                            String signature = InstallerUtils.getNextTextOfParser(parser);
                            mConfig.setSignature(signature);
                            break;
                        }
                        default:
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    if ("contentSize".equals(name)) {
                        // The same parsed size is stored on the app's config slot and in its
                        // DownloadInfo.
                        mConfig.setAppSize(mConfig.getIndexByID(appId), Double.parseDouble(contentSize.trim()));
                        DownloadInfo dInfo = new DownloadInfo(appId, resultCode, downloadUrl,
                                Double.parseDouble(contentSize.trim()), null);
                        mConfig.addDownloadInfo(dInfo);
                    } else if ("appInfo".equals(name)) {
                        // Cleared so values from one appInfo cannot leak into the next app's
                        // entry.
                        appId = "";
                        resultCode = "";
                        downloadUrl = "";
                        contentSize = "";
                    }
                }
                eventType = parser.next();
            }
            status = true;
        } catch (Exception e) {
            KidsLog.w(TAG, "checkMultipleDownload, error during downloading - " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return status;
    }

    /**
     * A ":" goes before every entry except the first, detected by the builder still being empty.
     * With no apps the result is an empty string.
     */
    private String makeStubAppIDsToUpdateCheck() {
        StringBuilder appInfoParam = new StringBuilder();
        for (int i = 0; (mConfig.getAppCount()) > i; i++) {
            if (!TextUtils.isEmpty(appInfoParam)) {
                appInfoParam.append(":");
            }
            String appId = mConfig.getAppID(i);
            appInfoParam.append(appId);
            appInfoParam.append("@");
            appInfoParam.append(PackageManagerUtils.getPackageVersionCode(mContext, appId));
        }
        return appInfoParam.toString();
    }

    /**
     * Joins the ids of updatable apps with "@" and then drops the trailing separator. If ids "a"
     * and "c" are updatable, "a@c@" becomes "a@c". If none are, it returns an empty string.
     */
    private String makeStubAppIDsToDownload() {
        StringBuilder appIDs = new StringBuilder();
        for (int i = 0; i < mConfig.getAppCount(); i++) {
            if (mConfig.isUpdateAvailableIndex(i)) {
                appIDs.append(mConfig.getAppID(i));
                appIDs.append("@");
            }
        }
        if (!TextUtils.isEmpty(appIDs.toString())) {
            appIDs.deleteCharAt(appIDs.length() - 1);
        }
        return appIDs.toString();
    }

    @VisibleForTesting
    void sendMessage(InstallerUtils.InstallData obj) {
        // Drops the message when there is no handler or after cancel().
        if ((mHandler != null) && !mFlagCancel) {
            InstallerUtils.sendMessage(mHandler, obj);
        }
    }

    /**
     * Package-visible so tests can substitute a connection.
     */
    @VisibleForTesting
    HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Package-visible so tests can substitute the response stream.
     */
    @VisibleForTesting
    InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    /**
     * The boolean result is only logged. A failed download request leaves the download list empty,
     * so notifyToUpdateDownloadStatus reports code 101 because updatable apps still exist.
     */
    private void getMultipleResultUpdateCheck() {
        String url = InstallerUtils.getStoreUrl(mContext, "stub/stubDownload.as");
        // The MCC is checked again here, and the China address is used only if run() managed to
        // build one.
        if (OperatorUtils.isChinaMCC() && !TextUtils.isEmpty(mDownloadUrlForChina)) {
            url = mDownloadUrlForChina;
        }
        url = InstallerUtils.makeDownloadURL(1,
                url, makeStubAppIDsToDownload());
        boolean result = false;
        try {
            result = checkMultipleDownload(new URL(url));
        } catch (MalformedURLException e) {
            KidsLog.w(TAG, "MalformedURLException : " + e.getMessage());
        } finally {
            KidsLog.i(TAG, "end StubDownload : " + result);
        }
    }

    /**
     * Sends 16 first, then exactly one outcome, chosen in order. Known download entries give 14
     * with their total size. Updatable apps without entries give 101. A defined server error gives
     * 102. Otherwise 14 is sent with a size of 0.0.
     */
    private void notifyToUpdateDownloadStatus() {
        InstallerUtils.InstallData obj;
        sendMessage(new InstallerUtils.InstallData(16));

        if (!mConfig.getDownloadAppList().isEmpty()) {
            KidsLog.i(TAG, "send TOTAL_APK_SIZE");
            double totalApkSize = mConfig.getTotalSizeOfUpdatableApps();
            obj = new InstallerUtils.InstallData(14, totalApkSize);
        } else if (mConfig.hasUpdatableStubApps()) {
            KidsLog.w(TAG, "send FAIL");
            obj = new InstallerUtils.InstallData(101);
        } else if (mDefinedErrorCase) {
            KidsLog.w(TAG, "send NETWORK_FAIL because of defined error case");
            obj = new InstallerUtils.InstallData(102);
        } else {
            KidsLog.i(TAG, "send TOTAL_APK_SIZE as 0");
            obj = new InstallerUtils.InstallData(14, 0.0);
        }
        sendMessage(obj);
    }
}
