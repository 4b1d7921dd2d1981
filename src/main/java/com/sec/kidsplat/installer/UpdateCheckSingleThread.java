/*
 * Checks a server for a newer build of one package on a background thread, and reports the outcome
 * through a Handler or by starting the installer BaseActivity. The constructor calls init() on the
 * constructing thread, so the config URLs, device model and network-dependent MCC/MNC are captured
 * before start(). run() may first resolve an alternate server from the CTC URL, then builds the
 * query and passes it to doSingleCheckUpdate, which parses the XML reply in singleCheckUpdate.
 * verifyUpdatePackage compares the server versionCode with the installed one. Handler messages use
 * what 0 for bundled status, 1 for a failed check and 7 for socket or I/O errors.
 */
package com.sec.kidsplat.installer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Thread for update check.
 */
public class UpdateCheckSingleThread extends Thread {
    private static final String TAG = UpdateCheckSingleThread.class.getSimpleName();
    /**
     * Set by cancel() from another thread, hence volatile; it only suppresses the messages built
     * in sendMessage(), not the what 1 and 7 messages sent directly.
     */
    private volatile boolean mFlagCancel = false;
    /**
     * These three lists are only attached to the DOWNLOAD_STATUS bundle in sendMessage(); the code
     * here never adds to them.
     */
    private ArrayList mID = new ArrayList();
    private ArrayList mDownloadUri = new ArrayList();
    private ArrayList mResult = new ArrayList();
    private Context mContext;
    private StubAppConfig.Config mConfig;
    private Handler mHandler;
    private String mCheckServerUrl;
    private String mCTCServerUrl;
    /**
     * Stays null until getUrlForCTC() sees a closing serverURL tag, and getUrlForCTC() uses that
     * null check as its success result.
     */
    private String mUpdateUriCTC = null;

    /**
     * Empty strings go into the query as "mcc=" and "mnc=" whenever init() finds Wi-Fi connected.
     */
    private String szMCC = "";
    private String szMNC = "";
    private String szModel = "";
    private String mPackageName;

    /**
     * Constructor, init variables
     * @param context
     * @param handler
     * @param config
     * @param packageName
     */
    public UpdateCheckSingleThread(Context context, Handler handler, StubAppConfig.Config config, String packageName) {
        mContext = context;
        mConfig = config;
        mHandler = handler;
        mPackageName = packageName;

        // Runs here rather than in run(), so connectivity is sampled when the thread object is
        // created.
        init();
    }

    /**
     * start single update check
     * @param url
     */
    private boolean doSingleCheckUpdate(String url) {
        boolean succeed = false;
        try {
            KidsLog.i(TAG, "StubUpdateCheck url : " + url);
            // singleCheckUpdate() returns true once the response has been parsed, whether or not
            // an update was found, so false means a setup, parse or network failure.
            succeed = singleCheckUpdate(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            KidsLog.e(TAG, "end StubUpdateCheck : " + succeed);
            // Also covers MalformedURLException and an IOException from openConnection(), which
            // leave succeed false, so the handler gets what 1 in each of those cases.
            if (!succeed) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }
        return succeed;
    }

    /**
     * Fetches an XML document whose serverURL element names the host to use for the update check,
     * and stores the derived check URL in mUpdateUriCTC.
     */
    private boolean getUrlForCTC(String sUrl) throws IOException {
        URL url;
        HttpURLConnection conn = null;
        InputStream is = null;
        KidsLog.e(TAG, "getUrlForCTC()");

        url = new URL(sUrl);
        conn = (HttpURLConnection) url.openConnection();
        if (conn == null)
            return false;
        // Connect and read timeouts are both 5000 ms, so an unresponsive server fails in about
        // five seconds per phase.
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            // Starts the query
            try {
                // getResponseCode() sends the request; any exception in this block is only logged,
                // and parsing continues below with whatever input the parser has.
                int response = conn.getResponseCode();
                KidsLog.i(TAG, "response : " + response);
                is = conn.getInputStream();
                xpp.setInput(is, null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            int eventType = xpp.getEventType();
            String sServerURL = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String startTag = xpp.getName();
                    // The host text is captured at the start tag, as the next event, and used only
                    // once the matching end tag arrives; an element with no text keeps the
                    // previous value.
                    if ("serverURL".equals(startTag)) {
                        if (xpp.next() == XmlPullParser.TEXT) {
                            sServerURL = xpp.getText();
                        }
                    }
                }
                if (eventType == XmlPullParser.END_TAG) {
                    String endTag = xpp.getName();
                    if ("serverURL".equals(endTag)) {
                        // The host is wrapped with the http scheme and the fixed stub check path;
                        // with several serverURL elements, the last one wins.
                        mUpdateUriCTC = "http://" + sServerURL + "/stub/stubUpdateCheck.as";
                        KidsLog.i(TAG, " mUpdateUri : " + mUpdateUriCTC);
                    }
                }
                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            KidsLog.e(TAG, "xml parsing error");
            e.printStackTrace();
            return false;
        } catch (SocketException e) {
            e.printStackTrace();
            KidsLog.e(TAG, "network is unavailable");
            return false;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            KidsLog.e(TAG, "server is not response");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            KidsLog.e(TAG, "network error");
            return false;
        } finally {
            // The stream and connection are released on every exit path, including the early
            // returns from the catch blocks.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    KidsLog.e(TAG, "Error closing files - " + e.getMessage(), e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // True only if a serverURL end tag was reached during parsing.
        return mUpdateUriCTC != null;
    }

    /**
     * Reads both server URLs from the config when one was given; with a null config they stay null
     * and the URL built in run() starts with "null".
     */
    private void init() {
        if (mConfig != null) {
            mCheckServerUrl = mConfig.getCheckSizeAppUrl();
            mCTCServerUrl = mConfig.getCheckCtcUrl();
        }
        KidsLog.e(TAG, "UpdateCheckThread : run() ");

        // Only the first occurrence of the model prefix is removed before the model is sent as
        // deviceId.
        szModel = Build.MODEL;
        if (szModel.contains("SAMSUNG-")) {
            szModel = szModel.replaceFirst("SAMSUNG-", "");
        }

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Wi-Fi takes priority over mobile data, so MCC and MNC are sent only when mobile data
        // alone is connected.
        if (wifiNet != null && wifiNet.isConnected()) { // USE WIFI CASE
            szMCC = "";
            szMNC = "";
        } else if (mobileNet != null && mobileNet.isConnected()) { // USE  mobile network
            szMCC = InstallerUtilities.getMCC(mContext);
            szMNC = InstallerUtilities.getMNC(mContext);
            KidsLog.e(TAG, " run() : szMCC = " + szMCC + " szMNC = " + szMNC);
        } else {  // no network connection
            KidsLog.e(TAG, "init() : Connection failed : start BaseActivity");
            Intent i = new Intent();
            i.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.installer.BaseActivity");
            i.putExtra("isUpdateMode", false);
            try {
                mContext.startActivity(i);
            } catch (ActivityNotFoundException e) {
                KidsLog.e(TAG, "Not found activity ", e);
            }
        }
    }

    /**
     * make single update check url
     * @param sServerUrl
     * @return
     */
    private String makeSingleUpdateCheckURL(String sServerUrl) {
        // Appends each parameter without encoding; on Wi-Fi, for example, the middle of the query
        // reads "&mcc=&mnc=&csc=" followed by the CSC value.
        String sUrl = sServerUrl;
        sUrl += "?appId";
        // The package name is sent with the suffix "@0" as the appId.
        sUrl += "=" + mPackageName + "@0";

        sUrl += "&deviceId";
        sUrl += "=" + szModel;

        sUrl += "&mcc";
        sUrl += "=" + szMCC;

        sUrl += "&mnc";
        sUrl += "=" + szMNC;

        sUrl += "&csc";
        sUrl += "=" + InstallerUtilities.getCSC();

        sUrl += "&sdkVer";
        sUrl += "=" + String.valueOf(Build.VERSION.SDK_INT);

        sUrl += "&pd";
        sUrl += "=" + InstallerUtilities.getPD();

        KidsLog.d(TAG, "makeSingleUpdateCheckURL() : " + sUrl);

        return sUrl;
    }

    /**
     * Every message built here uses what 0, with the command name under MESSAGE_CMD and nParam
     * stored under a key equal to that command.
     */
    private void sendMessage(String strMsg, int nParam) {
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_CMD", strMsg);
        if (strMsg.equals("DOWNLOAD_STATUS")) {
            bundle.putInt("DOWNLOAD_STATUS", nParam);
            bundle.putStringArrayList("id of the message", mID);
            bundle.putStringArrayList("result of the message", mResult);
            bundle.putStringArrayList("uri of the message", mDownloadUri);
        } else if (strMsg.equals("DOWNLOA_RATIO")) {
            bundle.putInt("DOWNLOA_RATIO", nParam);
        } else if (strMsg.equals("RETURNCODE_ERROR")) {
            bundle.putInt("RETURNCODE_ERROR", nParam);
        }
        msg.setData(bundle);

        // The message is dropped when cancel() has been called, so the handler never sees a status
        // sent after cancellation.
        if (!mFlagCancel)
            mHandler.sendMessage(msg);
    }

    /**
     * start single update check
     * @param url
     * @throws java.io.IOException
     */
    private boolean singleCheckUpdate(URL url) throws IOException {
        // succeed holds the update decision from verifyUpdatePackage(), not the method's return
        // value; launched records whether the activity was already started, so the finally block
        // does not start it a second time.
        boolean succeed = false;
        boolean launched = false;
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // A null connection counts as success, so doSingleCheckUpdate() sends no failure message
        // for it.
        if (conn == null)
            return true;
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(conn.getInputStream(), null);
            String startTag = "";
            String endTag = "";
            String id = "";
            String result = "";
            String resultMsg = "";
            int integer;
            String versionCode = "";

            int eventType = xpp.getEventType();

            // Walks the reply event by event; each tag of interest reads its text with next(), and
            // that text event is then skipped by the next() at the bottom of the loop.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    startTag = xpp.getName();
                    if ("appId".equals(startTag)) {
                        if (xpp.next() == XmlPullParser.TEXT) {
                            id = xpp.getText();
                            KidsLog.i(TAG, "appId : " + id);
                        }
                    }

                    // The parsed result code is only logged; a non-numeric value makes parseInt
                    // throw NumberFormatException, which is not caught in this method.
                    if ("resultCode".equals(startTag)) {
                        if (xpp.next() == XmlPullParser.TEXT) {
                            result = xpp.getText();
                            integer = Integer.parseInt(result.trim());
                            KidsLog.i(TAG, "StubUpdateCheck id : " + id +
                                    ", result : " + result + ", integer : " + integer);
                        }
                    }

                    if ("resultMsg".equals(startTag)) {
                        if (xpp.next() == XmlPullParser.TEXT) {
                            resultMsg = xpp.getText();
                            KidsLog.i(TAG, "StubUpdateCheck resultMsg : " + resultMsg);
                        }
                    }

                    if ("versionName".equals(startTag)) {
                        if (xpp.next() == XmlPullParser.TEXT) {
                            String versionName = xpp.getText();
                            KidsLog.d(TAG, "versionName : " + versionName);
                        }
                    }
                    if ("versionCode".equals(startTag)) {
                        if (xpp.next() == XmlPullParser.TEXT) {
                            versionCode = xpp.getText();
                            KidsLog.i(TAG, "versionCode : " + versionCode);

                            // The decision is made as soon as versionCode is read, so tags after
                            // it cannot change the outcome.
                            succeed = verifyUpdatePackage(mPackageName, versionCode);
                            // When no update is needed, the installer activity is started here,
                            // and launched stops the finally block from starting it again.
                            if (!succeed) {
                                KidsLog.d(TAG, "lastest " + mPackageName + " has already installed");
                                KidsLog.d(TAG, "start Installer BaseActivity");
                                Intent i = new Intent();
                                i.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.installer.BaseActivity");
                                i.putExtra("isUpdateMode", false);
                                try {
                                    mContext.startActivity(i);
                                    launched = true;
                                } catch (ActivityNotFoundException e) {
                                    KidsLog.e(TAG, "Not found activity ", e);
                                }
                            } else {
                                // Dialog type 6 is shown here, and the finally block then reports
                                // DOWNLOAD_STATUS 6 to the handler.
                                KidsLog.d(TAG, "show TorveRel update popup for deeplink");
                                KidsModeUtilities.showErrorDialog(mContext, 6);
                            }
                        }
                    }
                }

                if (eventType == XmlPullParser.END_TAG) {
                    endTag = xpp.getName();
                    // Clearing id and result at each closing appInfo keeps one entry's values from
                    // carrying into the next.
                    if ("appInfo".equals(endTag)) {
                        KidsLog.d(TAG, "appInfo, reset id and result");
                        id = "";
                        result = "";
                    }

                    if ("result".equals(endTag)) {
                        KidsLog.d(TAG, "result");
                    }

                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            KidsLog.e(TAG, "xml parsing error");
            e.printStackTrace();
            return false;
        } catch (SocketException e) {
            e.printStackTrace();
            KidsLog.e(TAG, "network is unavailable");
            Message msg = mHandler.obtainMessage();
            msg.what = 7;
            mHandler.sendMessage(msg);
            return false;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            KidsLog.e(TAG, "server is not response");
        } catch (IOException e) {
            e.printStackTrace();
            KidsLog.e(TAG, "network error");
            Message msg = mHandler.obtainMessage();
            msg.what = 7;
            mHandler.sendMessage(msg);
            return false;
        } finally {
            // Runs on every exit from the try, including error returns: either the update status
            // goes to the handler, or the installer activity starts unless it was already
            // launched.
            if (succeed) {
                sendMessage("DOWNLOAD_STATUS", 6);
            } else if (!launched) {
                Intent i = new Intent();
                i.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.installer.BaseActivity");
                i.putExtra("isUpdateMode", false);
                try {
                    mContext.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    KidsLog.e(TAG, "Not found activity ", e);
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return true;
    }

    /**
     * To compare between current version and server version
     * @param packageName
     * @param serverVersion
     * @return
     */
    private boolean verifyUpdatePackage(String packageName, String serverVersion) {
        // An uninstalled package leaves currentVersion at 0, so any positive server major version
        // means an update is needed.
        boolean needUpdate = false;
        int currentVersion = 0;
        int currentMajorVersion = 0;
        int serverMajorVersion = 0;
        PackageInfo p = null;
        PackageManager pm = mContext.getPackageManager();

        // serverVersion must be numeric text; parseInt does not trim, so surrounding whitespace
        // makes it throw.
        serverMajorVersion = Integer.parseInt(serverVersion);
        if (!SettingsUtils.isTablet(mContext)) {
            // On phones only the leading digits above 10^7 are compared: a server code of
            // 301000000 gives 30, and an installed 300500000 also gives 30, so no update. Tablets
            // compare the full codes.
            serverMajorVersion = serverMajorVersion / 10000000;
        }

        try {
            p = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (p != null) {
                currentVersion = p.versionCode;
            } else {
                KidsLog.d(TAG, "Package not found : " + packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.d(TAG, "Package not found : " + packageName);
        }

        currentMajorVersion = currentVersion;
        if (!SettingsUtils.isTablet(mContext)) {
            currentMajorVersion = currentVersion / 10000000;
        }
        KidsLog.d(TAG, "currentMajorVersion : " + currentMajorVersion +
                ", serverMajorVersion : " + serverMajorVersion);

        // Equal or older server versions return false.
        if (serverMajorVersion > currentMajorVersion) {
            needUpdate = true;
            KidsLog.d(TAG, packageName + ", need to be updated");
        }
        return needUpdate;
    }

    /**
     * cancel update
     */
    public void cancel() {
        // Does not interrupt the thread or the network request; it only stops later sendMessage()
        // calls.
        mFlagCancel = true;
    }

    @Override
    public void run() {

        String sUrl = null;
        // Only this exact MCC/MNC pair, read in init() from mobile data, takes the CTC path; on
        // Wi-Fi both are empty and this branch never runs.
        if ("460".equals(szMCC) && "03".equals(szMNC)) {
            KidsLog.e(TAG, "CTC network ");
            try {
                // Any CTC lookup failure, whether a false return or an IOException, falls back to
                // the configured check URL.
                if (getUrlForCTC(mCTCServerUrl)) {
                    sUrl = mUpdateUriCTC;
                    KidsLog.e(TAG, "CTC get URL OK!! ");
                } else {
                    sUrl = mCheckServerUrl;
                    KidsLog.e(TAG, "CTC get URL fail!! ");
                }
            } catch (IOException e) {
                e.printStackTrace();
                sUrl = mCheckServerUrl;
            }
        } else {
            KidsLog.e(TAG, "no CTC ");
            sUrl = mCheckServerUrl;
        }

        // The return value is not used here; failures are already reported to the handler inside
        // doSingleCheckUpdate().
        doSingleCheckUpdate(makeSingleUpdateCheckURL(sUrl));
    }
}
