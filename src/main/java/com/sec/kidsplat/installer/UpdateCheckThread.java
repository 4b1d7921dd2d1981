/*
 * Runs one update check on a background thread for the packages listed in a StubAppConfig.Config
 * and reports the outcome to a Handler as Bundles. The constructor captures the device model and,
 * on a mobile network, the MCC and MNC; run() then picks the check server, using a server address
 * fetched by getUrlForCTC when MCC/MNC is 460/03. multipleCheckUpdate parses the check reply and
 * updates the per-package flags in mConfig; when the reply's result element closes and
 * mConfig.containUpdateAvailable(2) holds, it synchronously fetches download data, which fills the
 * mID/mResult/mDownloadUri lists and package sizes. Its finally block then sends a summary
 * (APK_SIZE with DOWNLOAD_STATUS 6, RETURNCODE_ERROR, or APK_SIZE 0), and cancel() only stops
 * messages from being sent.
 */
package com.sec.kidsplat.installer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateCheckThread extends Thread {
    /**
     * szMCC and szMNC stay empty unless the active network at construction is TYPE_MOBILE; they
     * are sent in both query strings and decide the CTC path in run and
     * getMultipleResultUpdateCheck.
     */
    private String szMCC = "";
    private String szMNC = "";
    /**
     * Build.MODEL with its first "SAMSUNG-" removed, sent as deviceId.
     */
    private String szModel = "";
    private Context mContext = null;
    private String mCheckServerUrl = null;
    private String mDownloadServerUrl = null;
    private Handler mHandler;
    private StubAppConfig.Config mConfig;
    /**
     * Written by cancel() from another thread and read by sendMessage on this thread, so it is
     * volatile for visibility.
     */
    private volatile boolean mFlagCancel = false;
    private String mCTCServerUrl;
    /**
     * mID, mDownloadUri and mResult are parallel lists: checkMultipleDownload appends to all three
     * at each contentSize end tag, so one index always describes one app; all three are attached
     * to every DOWNLOAD_STATUS message.
     */
    private ArrayList mID = new ArrayList();
    private ArrayList mDownloadUri = new ArrayList();
    private ArrayList mResult = new ArrayList();
    /**
     * mUpdateUriCTC and mDownloadUriCTC stay null until getUrlForCTC sees a serverURL end tag.
     */
    private String mUpdateUriCTC = null;
    private String mDownloadUriCTC = null;


    private static final String TAG = UpdateCheckThread.class.getSimpleName();

    /**
     * init runs on the constructing thread, so network type and MCC/MNC are fixed when the object
     * is built, not when run() starts.
     */
    public UpdateCheckThread(Context context, Handler h, StubAppConfig.Config config) {
        super();
        this.mContext = context;
        this.mConfig = config;
        this.mHandler = h;
        init();
    }
    private void init() {
        // With a null config the three server URLs stay null.
        if (mConfig != null) {
            mCheckServerUrl = mConfig.getCheckSizeAppUrl();
            mDownloadServerUrl = mConfig.getDownloadUrl();
            mCTCServerUrl = mConfig.getCheckCtcUrl();
        }
        KidsLog.d(TAG, "UpdateCheckThread : run() ");
        szModel = Build.MODEL;
        // For example, a model of "SAMSUNG-ABC" becomes "ABC"; the pattern has no regex
        // metacharacters, so replaceFirst matches it literally.
        if (szModel.contains("SAMSUNG-")) {
            szModel = szModel.replaceFirst("SAMSUNG-", "");
        }

        NetworkInfo currentnet = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) (mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
        currentnet = connectivityManager.getActiveNetworkInfo();
        // No active network, or a connected type other than Wi-Fi or mobile, leaves MCC and MNC
        // empty, which rules out the CTC path.
        if (currentnet != null && currentnet.isConnected()) {
            if(currentnet.getType() == ConnectivityManager.TYPE_WIFI) {
                szMCC = "";
                szMNC = "";
            }else if(currentnet.getType() == ConnectivityManager.TYPE_MOBILE) {
                szMCC = InstallerUtilities.getMCC(this.mContext);
                szMNC = InstallerUtilities.getMNC(this.mContext);
                KidsLog.d(TAG," run() : szMCC = " + szMCC + " szMNC = " + szMNC);
            }
        } else {
            KidsLog.e(TAG, "Connection failed");
        }
    }
    /**
     * cancel the thread; no further messages are sent to the handler
     */
    public void cancel() {
        // Does not interrupt the thread: network calls and parsing continue; only later handler
        // messages are suppressed.
        mFlagCancel = true;
    }

    @Override
    public void run() {
        String tempUrl = null;

        // An MCC of "460" together with MNC "03" selects the CTC path. On it the update-check URL
        // comes from the CTC server's reply, and mCheckServerUrl is used when getUrlForCTC returns
        // false or throws.
        if ("460".equals(szMCC) && "03".equals(szMNC)) {
            KidsLog.d(TAG, "UpdateCheckThread : CTC network");
            try {
                boolean getUrl = getUrlForCTC(mCTCServerUrl);
                if (getUrl) {
                    tempUrl = mUpdateUriCTC;
                    KidsLog.d(TAG , "UpdateCheckThread : CTC get URL OK!! ");
                } else {
                    tempUrl = mCheckServerUrl;
                    KidsLog.e(TAG , "UpdateCheckThread : CTC get URL fail!! ");
                }
            } catch (IOException e) {
                e.printStackTrace();
                tempUrl = mCheckServerUrl;
            }
        }
        else {
            KidsLog.d(TAG, "UpdateCheckThread : no CTC ");
            tempUrl = mCheckServerUrl;
        }
        // The boolean outcome is not used here; failure reaches the handler as DOWNLOAD_STATUS 7
        // from doMultipleCheckUpdate.
        String updateCheckURL = makeMultipleUpdateCheckURL(tempUrl);
        doMultipleCheckUpdate(updateCheckURL);

    }
    /**
     * Result is false for a malformed URL or when multipleCheckUpdate fails; in both cases status
     * 7 goes out in finally, after any summary messages multipleCheckUpdate's own finally already
     * sent.
     */
    private boolean doMultipleCheckUpdate(String updateCheckURL) {
        boolean result = false;
        try {
            KidsLog.i(TAG, "StubUpdateCheck url : " + updateCheckURL);
            URL url = new URL(updateCheckURL);
            result = multipleCheckUpdate(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            KidsLog.d(TAG, "end StubUpdateCheck : " + result);
            if (!result) {
                sendMessage("DOWNLOAD_STATUS", 7);
            }
        }
        return result;
    }
    /**
     * Returns false only when the package is installed and its versionCode is at least the
     * server's; a missing package counts as needing an update. Example: installed 5, server "7"
     * gives true; installed 7, server "7" gives false. A non-numeric server value makes
     * Integer.parseInt throw NumberFormatException out of this method.
     */
    private boolean verifyUpdatePackage(String packageName, String versionCode) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            KidsLog.d(TAG, packageName + ", installed package versionCode : " + pi.versionCode + ", package versionCode in server : " + versionCode);
            if (pi.versionCode >= Integer.parseInt(versionCode)) {
                // 패키지의 설치된 버전과 서버에서 받은 버전을 비교한다.
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.d(TAG, "Package not found : " + packageName);
        }
        KidsLog.d(TAG, packageName + ", need to be updated");
        return true;
    }

    /**
     * Every message uses what = 0 and names its kind in MESSAGE_CMD; only the matching key is
     * added, so an unknown command sends a Bundle with MESSAGE_CMD alone. The Bundle is built even
     * after cancel, but it is not sent.
     */
    private void sendMessage(String command, int data) {
        Message msg = mHandler.obtainMessage();
        msg.what = 0;

        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_CMD", command);

        if(command.equals("DOWNLOAD_STATUS")){
            bundle.putInt("DOWNLOAD_STATUS", data);
            bundle.putStringArrayList("id of the message", this.mID);
            bundle.putStringArrayList("result of the message", this.mResult);
            bundle.putStringArrayList("uri of the message", this.mDownloadUri);
        } else if (command.equals("DOWNLOA_RATIO")) {
            bundle.putInt("DOWNLOA_RATIO", data);
        } else if (command.equals("RETURNCODE_ERROR")) {
            bundle.putInt("RETURNCODE_ERROR", data);
        }
        msg.setData(bundle);
        if (!mFlagCancel) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only the "version code of the app" command carries the string payload.
     */
    private void sendMessage(String command, String data) {
        Message msg = mHandler.obtainMessage();
        msg.what = 0;

        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_CMD", command);

        if (command.equals("version code of the app")) {
            bundle.putString("version code of the app", data);
        }

        msg.setData(bundle);
        if (!mFlagCancel) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only APK_SIZE carries the double payload.
     */
    private void sendMessage(String command, double data){
        Message msg = mHandler.obtainMessage();
        msg.what = 0;

        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_CMD", command);


        if(command.equals("APK_SIZE"))
            bundle.putDouble("APK_SIZE", data);
        msg.setData(bundle);
        if (!mFlagCancel)
            mHandler.sendMessage(msg);
    }

    /**
     * Reads the whole reply into one string before pull-parsing it. Parse and network exceptions
     * give false, yet the finally block below still sends its summary messages on every path,
     * success or failure.
     */
    private boolean multipleCheckUpdate(URL url) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            StringBuffer sb = new StringBuffer();
            URLConnection conn = url.openConnection();
            // The 460/03 check gets 120-second timeouts; other networks get 30 seconds.
            if (KidsModeUtilities.is46003Numberic(mContext)) {
                conn.setReadTimeout(120 * 1000);
                conn.setConnectTimeout(120 * 1000);
            } else {
                conn.setReadTimeout(30 * 1000);
                conn.setConnectTimeout(30 * 1000);
            }
            // readLine drops line terminators, so the lines are joined with no separator before
            // parsing.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    KidsLog.d(TAG, line);
                    sb.append(line);
                }
            }

            parser.setInput(new StringReader(sb.toString()));

            int eventType = parser.getEventType();

            // id holds the last appId seen until an appInfo end tag clears it, so resultCode and
            // versionCode are matched to the appId that precedes them in the same appInfo.
            String id = "";
            int index = 0;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String xmlTag = parser.getName();
                    if ("appId".equals(xmlTag)) {
                        // If the element is empty, next() returns its END_TAG, and the loop's own
                        // next() then moves past it, so that end tag is never inspected; only
                        // appInfo and result end tags are acted on.
                        if (parser.next() == XmlPullParser.TEXT) {
                            id = parser.getText();
                            KidsLog.i(TAG, "appId : " + id);
                        }
                    }

                    if ("resultCode".equals(xmlTag)) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            String result = parser.getText();
                            // This log line already parses the code, so a non-numeric resultCode
                            // throws NumberFormatException even when id is empty.
                            KidsLog.i(TAG, "StubUpdateCheck id : " + id + ", result : " + result + ", integer : " + Integer.parseInt(result.trim()));
                            // A resultCode that arrives before any appId in its appInfo is logged
                            // but not stored.
                            if (!TextUtils.isEmpty(id)) {
                                index = mConfig.getPackageIndex(id);
                                mConfig.setUpdateAvailable(index, Integer.parseInt(result.trim()));
                            }
                        }
                    }
                    if ("resultMsg".equals(xmlTag)) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            String result = parser.getText();
                            KidsLog.i(TAG, "StubUpdateCheck resultMsg : " + result);
                        }
                    }
                    if ("versionCode".equals(xmlTag)) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            String versionCode = parser.getText();
                            index = mConfig.getPackageIndex(id);
                            // Only clears the update flag when the installed build is current; a
                            // package that needs updating keeps whatever flag it already had.
                            if (!verifyUpdatePackage(mConfig.getPackageNameList(index), versionCode)) {
                                KidsLog.d(TAG, "lastest " + mConfig.getPackageNameList(index) + " has already installed");
                                mConfig.setNeedToBeUpdatedAppList(index, false);
                            }
                            String packageName = mConfig.getPackageNameList(index);

                            // 서버로부터 받은 버전 코드를 installer와 torverel의 shared 항목에 저장
                            if(packageName != null && packageName.equals("com.sec.android.app.torverel")){
                                KidsLog.d(TAG, "TorveRel versionCode : " + versionCode);
                                KidsModeUtilities.putPref("version code of the app",versionCode , mContext);
                            }else if(packageName != null && packageName.equals("com.sec.kidsplat.installer")){
                                KidsLog.d(TAG, "UpdateCheckThread : save Installer versionCode : " + versionCode);
                                KidsModeUtilities.putPref("version code of the installer", versionCode, mContext);
                            }
                            sendMessage("version code of the app", versionCode);
                            KidsLog.i(TAG, "versionCode : " + versionCode);
                        }
                    }
                }

                if (eventType == XmlPullParser.END_TAG) {
                    String xmlTag = parser.getName();
                    // Clearing id here keeps the next appInfo's tags from being attributed to this
                    // app.
                    if ("appInfo".equals(xmlTag)) {
                        id = "";
                        KidsLog.d(TAG, "appInfo, reset id and result");
                    }

                    // Runs the whole download request and its parse inline, inside this loop, so
                    // mID and the sizes are filled before the finally block reads them.
                    if ("result".equals(xmlTag)) {
                        // 업데이트 가능한 앱이 있으면 다운로드 정보를 요청한다.
                        if (mConfig.containUpdateAvailable(2)) {
                            KidsLog.d(TAG, "call getResultUpdateCheck()");
                            getMultipleResultUpdateCheck();
                        } else {
                            // This branch only logs the package found by
                            // indexOfupdateAvailable(0).
                            int idx = mConfig.indexOfupdateAvailable(0);
                            KidsLog.d(TAG, "Not available : " + mConfig.getPackageNameList(idx));
                        }
                    }
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            KidsLog.e(TAG, "xml parsing error. " + e.getMessage());
            return false;
        } catch (SocketException se) {
            KidsLog.e(TAG, "network is unavailable. " + se.getMessage());
            return false;
        } catch (UnknownHostException uhe) {
            KidsLog.e(TAG, "server is not response. " + uhe.getMessage());
            return false;
        } catch (IOException ioe) {
            KidsLog.e(TAG, "network error. " + ioe.getMessage());
            return false;
        } finally {
            // Sums sizes only for packages still flagged for update. Example: flags true, false,
            // true with sizes 1.5, 2.0, 3.0 send APK_SIZE 4.5, then DOWNLOAD_STATUS 6. With no
            // download entries, a remaining flag sends RETURNCODE_ERROR 0; otherwise APK_SIZE 0 is
            // sent.
            if (mID.size() > 0) {
                // 전체를 다 한 후 해당 메세지 함께 sendMessage 한다.
                double all_package_sizes = 0;
                for (int i = 0; i < mConfig.getPackageSizeListSize(); i++) {
                    if (mConfig.getNeedToBeUpdatedAppList(i)) {
                        all_package_sizes += mConfig.getPackageSizeList(i);
                    }
                }
                KidsLog.d(TAG, "all package sizes : " + all_package_sizes);
                sendMessage("APK_SIZE", all_package_sizes);
                KidsLog.d(TAG, "send STATUS_REQUEST_DOWNLOAD");
                sendMessage("DOWNLOAD_STATUS", 6);
            } else {
                if(mConfig.containNeedToBeUpdatedAppList(true)){
                    KidsLog.d(TAG , "send RETURNCODE_ERROR");
                    KidsLog.d(TAG, "mID.size() : " + mID.size());
                    sendMessage("RETURNCODE_ERROR", 0);
                } else {
                    KidsLog.d(TAG , "mID size is 0 and don't have apps that need update. Send APK_SIZE");
                    sendMessage("APK_SIZE", 0);
                }
            }
        }
        return true;
    }


    private boolean getUrlForCTC(String countryUrl) throws IOException {
        KidsLog.d(TAG , "getUrlForCTC()");
        HttpURLConnection conn = null;
        URL url = null;
        url = new URL(countryUrl);
        conn = (HttpURLConnection)url.openConnection();
        if(conn != null) {
            conn.setReadTimeout(120 * 1000);
            conn.setConnectTimeout(120 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                // Read errors are printed and not rethrown here; the parse below then decides the
                // outcome.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    int response = conn.getResponseCode();
                    KidsLog.i(TAG, "response : " + response);
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    while((line = br.readLine()) != null) {
                        KidsLog.d(TAG, line);
                        sb.append(line);
                    }
                    parser.setInput(new StringReader(sb.toString()));
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }

                int eventType = parser.getEventType();
                // An empty serverURL element leaves the URLs unset: the next() inside the
                // START_TAG branch consumes its END_TAG, so the end-tag branch never sees it.
                String serverUrl = "";
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    if(eventType == XmlPullParser.START_TAG) {
                        String xmlTag = parser.getName();
                        if("serverURL".equals(xmlTag)) {
                            if(parser.next() == XmlPullParser.TEXT) {
                                serverUrl = parser.getText();
                            }
                        }
                    }

                    if(eventType == XmlPullParser.END_TAG) {
                        String xmlTag = parser.getName();
                        if("serverURL".equals(xmlTag)) {
                            // With several serverURL elements the last one wins.
                            mUpdateUriCTC = "https://" + serverUrl + "/stub/stubUpdateCheck.as";
                            mDownloadUriCTC = "https://" + serverUrl + "/stub/stubDownload.as";
                            KidsLog.i(TAG, " mUpdateUri : " + mUpdateUriCTC + ", mDownloadUri :  " + mDownloadUriCTC);
                        }
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                KidsLog.e(TAG, "xml parsing error");
                e.printStackTrace();
                return false;
            } catch (SocketException se) {
                se.printStackTrace();
                KidsLog.e(TAG, "network is unavailable");
                return false;
            } catch (UnknownHostException uhe) {
                uhe.printStackTrace();
                KidsLog.e(TAG, "server is not response");
                return false;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                KidsLog.e(TAG, "network error");
                return false;
            } finally {
                // Runs on every exit, including the error returns above.
                conn.disconnect();
            }
            // Success means mUpdateUriCTC was set by this reply.
            return mUpdateUriCTC != null;
        }
        return false;
    }

    /**
     * On the 460/03 network the CTC download URL is used when getUrlForCTC set one, otherwise the
     * configured download URL; other networks use mDownloadServerUrl. The boolean from
     * checkMultipleDownload is only logged.
     */
    private void getMultipleResultUpdateCheck() {

        KidsLog.d(TAG, "getMultipleResultUpdateCheck()");
        String server_url = mDownloadServerUrl;

        if ("460".equals(szMCC) && "03".equals(szMNC)) {
            KidsLog.d(TAG, "checkDownload : CTC network ");
            if (!TextUtils.isEmpty(mDownloadUriCTC)) {
                server_url = mDownloadUriCTC;
            } else {
                server_url = mDownloadServerUrl;
            }
            KidsLog.d(TAG, "checkDownload : server_url = " + server_url);
        }
        else {
            KidsLog.d(TAG, "checkDownload : no CTC");
        }
        String getUrl = makeMultipleDownloadURL(server_url);
        boolean getDownload = false;
        try {
            URL url = new URL(getUrl);
            getDownload = checkMultipleDownload(url);
        } catch (MalformedURLException e){
            e.printStackTrace();
        } finally{
            KidsLog.d(TAG, "end StubDownload : " + getDownload);
        }
    }

    /**
     * Fills the three parallel lists, the package sizes and the signatures from the download
     * server's XML reply. The reply body is read through getUrl.openStream(), a connection
     * separate from conn, whose response code is only logged.
     */
    private boolean checkMultipleDownload(URL url) {
        HttpURLConnection conn = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

            URL getUrl = new URL(url.toString());
            conn = (HttpURLConnection) getUrl.openConnection();
            if (conn != null) {
                if (KidsModeUtilities.is46003Numberic(mContext)) {
                    conn.setReadTimeout(120 * 1000);
                    conn.setConnectTimeout(120 * 1000);
                } else {
                    conn.setReadTimeout(30 * 1000);
                    conn.setConnectTimeout(30 * 1000);
                }
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // Any failure in the request or read is printed and not rethrown, so parsing still
                // starts below.
                try {
                    int responseCode = conn.getResponseCode();
                    KidsLog.d(TAG, "response : " + responseCode);
                    try {
                        StringBuffer sb = new StringBuffer();
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader((getUrl.openStream())))) {
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                KidsLog.d(TAG, line);
                                sb.append(line);
                            }
                        }
                        parser.setInput(new StringReader(sb.toString()));
                    } catch (IllegalStateException | IOException e) {
                        KidsLog.d(TAG, e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int eventType = parser.getEventType();
            // Per-app values, all cleared at each appInfo end tag.
            String id = "";
            String result = "";
            String downloadUri = "";
            String size = "";
            String signature = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String xmlTag = parser.getName();

                    if ("appId".equals(xmlTag)) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            id = parser.getText();
                            KidsLog.d(TAG, "appId : " + id);
                        }
                    }

                    if ("resultCode".equals(xmlTag)) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            result = parser.getText();
                            KidsLog.d(TAG, "resultCode : " + result);
                        }
                    }

                    if ("downloadURI".equals(xmlTag)) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            downloadUri = parser.getText();
                            KidsLog.d(TAG, "downloadURI : " + downloadUri);
                        }
                    }

                    if ("contentSize".equals(xmlTag)) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            size = parser.getText();
                            KidsLog.d(TAG, "contentSize : " + size);
                        }
                    }

                    if ("signature".equals(xmlTag)) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            signature = parser.getText();
                            KidsLog.d(TAG, "appId : " + id + " get a signature");
                            KidsLog.d(TAG, "signature : " + signature);
                        }
                        // Runs even when the signature element has no text, passing the current
                        // signature value, which is empty after an appInfo reset.
                        mConfig.setSignature(id, signature);
                    }

                }
                if (eventType == XmlPullParser.END_TAG) {
                    String xmlTag = parser.getName();
                    if ("appInfo".equals(xmlTag)) {
                        id = result = downloadUri = size = signature = "";
                    }

                    // The contentSize end tag commits one app: id, result and downloadUri are
                    // appended at the same index and the size is stored. Only appId, resultCode
                    // and downloadURI that come before contentSize are included; an empty
                    // contentSize element skips this commit. Example: appId "x", resultCode "1",
                    // downloadURI "u", contentSize " 12.5 " appends "x", "1", "u" and stores 12.5
                    // at getPackageIndex("x").
                    if ("contentSize".equals(xmlTag)) {
                        mID.add(id);
                        mResult.add(result);
                        mDownloadUri.add(downloadUri);
                        // Double.parseDouble throws NumberFormatException for a non-numeric size.
                        mConfig.setPackageSizeList(mConfig.getPackageIndex(id), Double.parseDouble(size.trim()));
                        KidsLog.d(TAG, "mID : " + id);
                        KidsLog.d(TAG, "mResult : " + result);

                        double dd = Double.parseDouble(size.trim());
                        KidsLog.d(TAG, "contentSize : " + dd);
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            KidsLog.e(TAG, "xml parsing error");
            e.printStackTrace();
            return false;
        } catch (SocketException se) {
            se.printStackTrace();
            KidsLog.e(TAG, "network is unavailable");
            return false;
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
            KidsLog.e(TAG, "server is not response");
            // Returns true on this path while the other failures return false; the caller only
            // logs the value.
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            KidsLog.e(TAG, "network error");
            return false;
        } finally {
            if (conn != null){
                conn.disconnect();
            }
        }
        return true;
    }

    /**
     * Appends each value as it is after the base URL and "?". On Wi-Fi the mcc and mnc parameters
     * are therefore empty, as in "&mcc=&mnc=".
     */
    private String makeMultipleUpdateCheckURL(String updateCheckUrl) {
        StringBuilder updateCheckURL = new StringBuilder();

        updateCheckURL.append(updateCheckUrl).append("?");
        updateCheckURL.append("appId=").append(makeKidsModeAppIdForUpdateCheck());
        updateCheckURL.append("&callerId=").append("com.sec.android.app.torverel");
        updateCheckURL.append("&deviceId=").append(szModel);
        updateCheckURL.append("&mcc=").append(szMCC);
        updateCheckURL.append("&mnc=").append(szMNC);
        updateCheckURL.append("&csc=").append(InstallerUtilities.getCSC());
        updateCheckURL.append("&sdkVer=").append(String.valueOf(android.os.Build.VERSION.SDK_INT));
        updateCheckURL.append("&pd=").append(InstallerUtilities.getPD());

        KidsLog.d(TAG, "makeMultipleUpdateCheckURL() : " + updateCheckURL.toString());

        return updateCheckURL.toString();
    }

    /**
     * Same parameters as the check URL plus encImei, with appId listing only packages flagged for
     * update.
     */
    private String makeMultipleDownloadURL(String downloadUrl) {
        StringBuilder getURL = new StringBuilder();

        getURL.append(downloadUrl).append("?");
        getURL.append("appId=").append(makeKidsModeAppIdForDownload());
        getURL.append("&callerId=").append("com.sec.android.app.torverel");
        getURL.append("&encImei=").append(InstallerUtilities.getIMEI(this.mContext));
        getURL.append("&deviceId=").append(szModel);
        getURL.append("&mcc=").append(szMCC);
        getURL.append("&mnc=").append(szMNC);
        getURL.append("&csc=").append(InstallerUtilities.getCSC());
        getURL.append("&sdkVer=").append(String.valueOf(android.os.Build.VERSION.SDK_INT));
        getURL.append("&pd=").append(InstallerUtilities.getPD());

        KidsLog.d(TAG, "makeMultipleDownloadURL() : " + getURL.toString());

        return getURL.toString();
    }

    private String makeKidsModeAppIdForUpdateCheck() {
        StringBuilder sb = new StringBuilder();

        int appCount = mConfig.getAppCount();
        for (int i = 0; i < appCount; i++) {
            if (i != 0) sb.append(":");

            sb.append(mConfig.getPackageNameList(i));

            sb.append("@").append(0);
        }
        return sb.toString();
    }

    /**
     * Joins the names of flagged packages with "@": a, c flagged gives "a@c@", and the trailing
     * "@" is removed to give "a@c". With none flagged the result is "" and no character is
     * deleted.
     */
    private String makeKidsModeAppIdForDownload() {
        StringBuilder sb = new StringBuilder();

        boolean haveupdateablepackage = false;
        int appCount = mConfig.getAppCount();
        for (int i = 0; i < appCount; i++) {
            // only packages that need an update are requested
            if(mConfig.getNeedToBeUpdatedAppList(i)){
                sb.append(mConfig.getPackageNameList(i));
                sb.append("@");
                haveupdateablepackage = true;
            }
        }
        if(haveupdateablepackage){
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

}
