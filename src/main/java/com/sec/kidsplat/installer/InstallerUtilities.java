/*
 * Asks a server whether stub apps can be downloaded, and holds small static helpers for device,
 * SIM, country and package checks. init stores the config and takes the SIM's MCC and MNC when
 * only mobile data is connected. createDownloadUrlForStubApp then builds a query URL from device
 * identifiers, and swaps the base URL for one from a second XML endpoint when the SIM reports the
 * 460/03 pair. checkIfDownloadWorks pull-parses the reply, passes each signature and size to
 * StubDownloadManager, and keeps a download URI for getDownloadURIForCurrentPackage. init must run
 * first, because the query reads szMCC and szMNC and getChinaUrl reads mConfig.
 */
package com.sec.kidsplat.installer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import com.samsung.android.compat.SemSystemProperties;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.installer.StubAppConfig.Config;
import com.sec.kidsplat.parentalcontrol.delete.KidsModeApplicationManager;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import com.sec.kidsplat.parentalcontrol.R;

public class InstallerUtilities {

    /**
     * Timeout values are in seconds; callers multiply by 1000 because the HttpURLConnection
     * timeout setters take milliseconds.
     */
    public static final int CONNECTION_TIMEOUT_VALUE_SHORT = 5;
    public static final int CONNECTION_TIMEOUT_VALUE = 30;
    public static final int CONNECTION_TIMEOUT_VALUE_LONG = 120;
    /**
     * Resolved once when the class loads, from the external storage root; getPD looks only at
     * whether this file exists, never at its contents.
     */
    private static final String PD_TEST_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/go_to_andromeda.test";
    private static final String TAG = InstallerUtilities.class.getSimpleName();
    /**
     * Assigned by init and read by getChinaUrl for the check URL, so getChinaUrl needs init to
     * have run first.
     */
    private Config mConfig;
    /**
     * Stays empty until getUrlForCTC meets a closing serverURL element; as an instance field it
     * keeps a value set by an earlier call.
     */
    private String mDownloadUriCTC = "";
    /**
     * Written only when a contentSize end tag is parsed, so after a reply with several records it
     * holds the last committed record's URI; null before any commit.
     */
    private String mDownloadURI;
    /**
     * init fills this and szMCC from the SIM when only mobile data is connected, sets both to ""
     * on Wi-Fi, and leaves them unchanged when neither network is connected.
     */
    private String szMNC;
    private String szMCC;
    private static final String NONE = "NONE";
    /**
     * Both this MNC and the MCC below must match the SIM operator before
     * createDownloadUrlForStubApp fetches the alternate server URL.
     */
    private static final String MNC_CTC = "03";
    private static final String MCC_CHINA = "460";

    /**
     * Query parameter names appended to the download check URL in createDownloadUrlForStubApp.
     */
    private static final String REQUEST_NAME_CSC = "csc";
    private static final String REQUEST_NAME_DEVICE_ID = "deviceId";
    private static final String REQUEST_NAME_IMEI = "encImei";
    private static final String REQUEST_NAME_APP_ID = "appId";
    private static final String REQUEST_NAME_MCC = "mcc";
    private static final String REQUEST_NAME_MNC = "mnc";
    private static final String REQUEST_NAME_SDK_VER = "sdkVer";
    private static final String REQUEST_NAME_PD = "pd";

    /**
     * Sends a GET to serverurl, buffers the whole body into a string, then walks it with a pull
     * parser, treating each record as a group of child elements. It returns false when the parse
     * loop or outer network calls throw, and true otherwise; the HTTP status does not affect the
     * result.
     */
    private boolean checkIfDownloadWorks(Context context, URL serverurl, String appId) {
        KidsLog.i(TAG, "checkIfDownloadWorks()");
        boolean result;
        HttpURLConnection conn = null;
        InputStream in = null;
        int response;
        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
                    .newInstance();
            XmlPullParser myparser;
            myparser = xmlFactoryObject.newPullParser();
            conn = (HttpURLConnection) (new URL(serverurl.toString()))
                    .openConnection();
            if (null != conn) {
                conn.setInstanceFollowRedirects(true);
                // For example, when is46003Numberic reports true the limit is 120 s, passed as
                // 120000 ms; otherwise it is 30 s, or 30000 ms.
                int timeoutVal = KidsModeUtilities.is46003Numberic(context) ?
                        InstallerUtilities.CONNECTION_TIMEOUT_VALUE_LONG
                        : InstallerUtilities.CONNECTION_TIMEOUT_VALUE;
                conn.setReadTimeout(timeoutVal * 1000);
                conn.setConnectTimeout(timeoutVal * 1000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                try {
                    // getResponseCode sends the request; the code is only logged, and the body is
                    // read whatever its value.
                    response = conn.getResponseCode();
                    KidsLog.d(TAG, "response : " + response);
                    in = conn.getInputStream();

                    // Lines are joined with no separator, so line breaks inside element text are
                    // lost. The parser then reads the in-memory string, which lets
                    // try-with-resources close the reader before parsing starts.
                    try (BufferedReader r = new BufferedReader(new InputStreamReader(in))) {
                        StringBuilder total = new StringBuilder();
                        for (String line; (line = r.readLine()) != null; ) {
                            KidsLog.d(TAG, line);
                            total.append(line);
                        }
                        KidsLog.d(TAG, "\n");
                        KidsLog.i(TAG, " Connection inStream successful");
                        myparser.setInput(new StringReader(total.toString()));
                        KidsLog.i(TAG, " Connection inStream and Parser input successful");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            int eventType = myparser.getEventType();
            String type = "";
            String mResult = "";
            String mDownloadUri = "";

            String contentSize = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = myparser.getName();
                    // Each check calls next() to step onto the element's text; if the element is
                    // empty, that value stays unchanged, and the event just read is not examined
                    // by the later checks in this pass.
                    if ("appId".equals(tag) && myparser.next() == XmlPullParser.TEXT) {
                        type = myparser.getText();
                        KidsLog.d(TAG, "appId : " + type);
                    }

                    if ("resultCode".equals(tag) && myparser.next() == XmlPullParser.TEXT) {
                        mResult = myparser.getText();
                        KidsLog.d(TAG, "resultCode : " + mResult);
                    }
                    // resultMsg writes into the same variable as resultCode, so whichever of the
                    // two comes later in the record is the one logged.
                    if ("resultMsg".equals(tag) && myparser.next() == XmlPullParser.TEXT) {
                        mResult = myparser.getText();
                        KidsLog.d(TAG, "resultMsg : " + mResult);
                    }
                    if ("downloadURI".equals(tag)) {
                        if (myparser.next() == XmlPullParser.TEXT) {
                            mDownloadUri = myparser.getText();
                            KidsLog.d(TAG, "downloadURI : " + myparser.getText());
                        }
                        KidsLog.d(TAG, "downloadURI => parserText() : " + mDownloadUri);
                    }
                    if ("contentSize".equals(tag) && myparser.next() == XmlPullParser.TEXT) {
                        contentSize = myparser.getText();
                        KidsLog.d(TAG, "contentSize : " + contentSize);
                    }

                    // The signature is stored under the appId argument, not the parsed appId text
                    // (type is only logged), so every record in one reply updates the same key.
                    if ("signature".equals(tag) && myparser.next() == XmlPullParser.TEXT) {
                        String signature = myparser.getText();

                        KidsLog.d(TAG, "appId : " + type
                                + " get a signature: " + signature);
                        StubDownloadManager.updateSignature(appId, signature);
                    }
                }
                if (eventType == XmlPullParser.END_TAG) {
                    String tag = myparser.getName();
                    // The contentSize end tag commits a record: it publishes the URI to
                    // mDownloadURI and parses the size as a double, for example " 12.5 " trims to
                    // 12.5. Empty or non-numeric text throws NumberFormatException, which the
                    // outer catch turns into false.
                    if ("contentSize".equals(tag)) {
                        mDownloadURI = mDownloadUri;
                        double iSize = Double.parseDouble(contentSize.trim());
                        StubDownloadManager.updateApkSize(appId, iSize);
                        KidsLog.d(TAG, "mID : " + type);
                        KidsLog.d(TAG, "mResult : " + mResult);
                        KidsLog.d(TAG, "mDownloadUri : " + mDownloadUri);
                        KidsLog.d(TAG, "contentSize" + iSize);
                    }
                    // Clearing at each appInfo end tag keeps one record's values from carrying
                    // into the next record.
                    if ("appInfo".equals(tag)) {
                        type = "";
                        mResult = "";
                        mDownloadUri = "";
                        contentSize = "";
                    }
                }
                eventType = myparser.next();
            }
        } catch (XmlPullParserException | NumberFormatException e1) {
            KidsLog.e(TAG, "xml parsing error");
            e1.printStackTrace();
            result = false;
            return result;
        } catch (SocketException e) {
            e.printStackTrace();
            KidsLog.e(TAG, "network is unavailable");
            result = false;
            return result;
        } catch (UnknownHostException e2) {
            e2.printStackTrace();
            KidsLog.e(TAG, "server is not response");
            result = false;
            return result;
        } catch (IOException e3) {
            e3.printStackTrace();
            KidsLog.e(TAG, "network error");
            result = false;
            return result;
        } finally {
            // Runs on every exit path, including the returns in the catch blocks above, so the
            // stream and connection are always released.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    KidsLog.e(TAG, "Error closing files - " + e.getMessage(), e);
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }
        // Reached once the parse loop hits END_DOCUMENT without throwing.
        return true;
    }

    /**
     * Reflection-related exceptions from the uninstall call are printed and swallowed, so a failed
     * uninstall does not stop deleteUnusedKidsModePackage from moving on to the next package.
     */
    private static void deletePackage(Context context, String packageName) {
        KidsLog.d(TAG, "delete Package : " + packageName);
        try {
            new KidsModeApplicationManager(context).uninstallPackage(packageName);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the package names in the kidsmode_installed_apps resource array and uninstalls
     * each one StubAppConfig.hasPackage reports as present. It then stores IS_UNUSED_PKG_DELETED
     * as "true" whether or not any uninstall succeeded.
     */
    public static void deleteUnusedKidsModePackage(Context context) {
        KidsLog.i(TAG, "deleteOldKidsModePackage() : delete unused packages for updating 3.5 kids mode");
        Resources res = context.getResources();
        List<String> oldPackages = Arrays.asList(res.getStringArray(R.array.kidsmode_installed_apps));
        for (int i = 0; i < oldPackages.size(); i++) {
            KidsLog.i(TAG, "Package : " + oldPackages.get(i));
            if (StubAppConfig.hasPackage(context, oldPackages.get(i))) {
                KidsLog.i(TAG, "Deleted Package : " + oldPackages.get(i));
                deletePackage(context, oldPackages.get(i));
            }
        }
        KidsLog.w(TAG, "putPref: IS_UNUSED_PKG_DELETED as true");
        KidsModeUtilities.putPref("IS_UNUSED_PKG_DELETED", "true", context);
    }

    /**
     *
     * @return CSC cscCode
     */

    public static String getCSC() {
        // get CSC from OMC code first.
        String cscCode = SemSystemProperties.get("persist.omc.sales_code");
        // if the OMC code is empty, try to get CSC again.
        if (cscCode.equals("")) {
            // Fallback property, read only when the first property is empty.
            cscCode = SemSystemProperties.get("ro.csc.sales_code");
            if (cscCode.equals("")) {
                // When both properties are empty, the literal "NONE" is returned, and it is then
                // sent as the csc query value.
                cscCode = "NONE";
                KidsLog.e(TAG, "getCSC() : NONE");
            } else {
                KidsLog.e(TAG, "getCSC() : cscCode : " + cscCode);
            }
        } else {
            KidsLog.e(TAG, "getCSC() : omcCode : " + cscCode);
        }
        return cscCode;
    }

    /**
     * Returns the given default unless getUrlForCTC succeeds, in which case it returns
     * mDownloadUriCTC. An IOException from opening the connection is printed and also leaves the
     * default in place.
     */
    private String getChinaUrl(String mDefaultDownloadUrl) {
        KidsLog.e(TAG, "getChinaUrl : CTC network ");

        try {
            if (getUrlForCTC(mConfig.getCheckCtcUrl())) {
                mDefaultDownloadUrl = mDownloadUriCTC;
                KidsLog.e(TAG, "getChinaUrl : CTC get URL OK!! ");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return mDefaultDownloadUrl;
    }

    public static String getCountryISOCode() {
        KidsLog.d(TAG, "getCountryISOCode()");
        // The value may be empty; the isSupport* checks below compare it case-insensitively
        // against fixed codes or a resource list.
        String countryISOCode = SemSystemProperties.get("ro.csc.countryiso_code");
        KidsLog.d(TAG, "countryISOCode : " + countryISOCode);
        return countryISOCode;
    }

    private String getDeviceId() {
        KidsLog.e(TAG, "getDeviceId()");
        String deviceId = Build.MODEL;
        // replaceFirst drops only the first occurrence of the prefix, wherever it sits in the
        // model string.
        if (deviceId.contains("SAMSUNG-")) {
            deviceId = deviceId.replaceFirst("SAMSUNG-", "");
        }
        return deviceId;

    }

    /**
     * Uses the telephony device ID when a TelephonyManager exists and the device is voice capable,
     * and falls back to Build.SERIAL when that ID is null or empty. The ID is hashed with MD5 and
     * Base64-encoded without line wraps, so the 16-byte digest becomes a 24-character string.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String strIMEI = null;
        if (null != tm && SettingsUtils.isVoiceCapable(context)) {
            strIMEI = tm.getDeviceId();
        }
        if (strIMEI == null || strIMEI.isEmpty()) {
            strIMEI = Build.SERIAL;
        }
        byte encryptedImei[] = null;

        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // ISO-8859-1 encodes each char as one byte, so strIMEI.length() equals the encoded
            // byte count and the whole ID is hashed.
            mDigest.update(strIMEI.getBytes("iso-8859-1"), 0, strIMEI.length());
            encryptedImei = mDigest.digest();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return Base64.encodeToString(encryptedImei, Base64.NO_WRAP);
    }

    public static String getMCC(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (null != tm) {
            // getSimOperator returns MCC and MNC joined together; for example "12345" gives MCC
            // "123" here, and strings shorter than 3 characters give "".
            String strCombinedIds = tm.getSimOperator();

            if (null != strCombinedIds && strCombinedIds.length() >= 3) {
                return strCombinedIds.substring(0, 3);
            }
        }
        return "";
    }

    public static String getMNC(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            String strCombinedIds = tm.getSimOperator();
            // Requires more than 3 characters, so "12345" yields "45" while a bare "123" yields
            // "".
            if (null != strCombinedIds && strCombinedIds.length() > 3) {
                return strCombinedIds.substring(3);
            }
        }
        return "";
    }

    /**
     * Returns "1" when the test file exists and "0" otherwise, including when the existence check
     * throws.
     */
    public static String getPD() {
        String pd = "0";
        try {
            File pdTestFile = new File(PD_TEST_PATH);
            if (pdTestFile.exists()) {
                pd = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pd;
    }

    /**
     *
     * @param context
     * @param packageName
     * @return 0 if the package does not exist<br>
     * else the versionCode
     */
    private static int getPackageVersionCode(Context context, String packageName) {
        KidsLog.d(TAG, "getPackageVersionCode()");
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            // A missing package shows up as NameNotFoundException, so 0 serves as the
            // not-installed value that the need* checks below test for.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                KidsLog.d(TAG, packageName + " is existed : versionCode " + packageInfo.versionCode);
                versionCode = packageInfo.versionCode;
            } else {
                KidsLog.d(TAG, "Package not found : " + packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.d(TAG, "Package not found : " + packageName);
        }
        return versionCode;
    }

    /**
     * Fetches an XML document and takes the text of the serverURL element to build an update URL
     * (http) and a download URL (https) on fixed paths; if several serverURL elements appear, the
     * last one wins. An IOException from openConnection is not caught here and goes to
     * getChinaUrl.
     */
    private boolean getUrlForCTC(String ctcUrl) throws IOException {
        KidsLog.e(TAG, "getUrlForCTC()");
        InputStream in = null;
        String mServerUri = "", mUpdateUri;
        HttpURLConnection conn = (HttpURLConnection) (new URL(ctcUrl))
                .openConnection();
        if (null != conn) {
            conn.setInstanceFollowRedirects(true);
            // This lookup always uses the long timeout: 120 s, passed as 120000 ms.
            conn.setReadTimeout(InstallerUtilities.CONNECTION_TIMEOUT_VALUE_LONG * 1000);
            conn.setConnectTimeout(InstallerUtilities.CONNECTION_TIMEOUT_VALUE_LONG * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            try {
                XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
                        .newInstance();
                XmlPullParser myparser = xmlFactoryObject.newPullParser();
                int response = -1;
                try {
                    response = conn.getResponseCode();
                    KidsLog.i(TAG, "response : " + response);
                    in = conn.getInputStream();
                    // The parser reads straight from the stream, with a null encoding so the
                    // parser works it out itself. The stream must stay open for the whole loop,
                    // which is why it is closed only in finally.
                    myparser.setInput(in, null);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int eventType = myparser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG && "serverURL".equals(myparser.getName())
                            && myparser.next() == XmlPullParser.TEXT) {
                        mServerUri = myparser.getText();
                    }
                    // The URLs are built once the serverURL element is closed
                    if (eventType == XmlPullParser.END_TAG && "serverURL".equals(myparser.getName())) {
                        mUpdateUri = "http://" + mServerUri + "/stub/stubUpdateCheck.as";
                        mDownloadUriCTC = "https://" + mServerUri + "/stub/stubDownload.as";
                        KidsLog.i(TAG, " mUpdateUri : " + mUpdateUri + ", mDownloadUri :  " + mDownloadUriCTC);
                    }

                    eventType = myparser.next();
                }
            } catch (XmlPullParserException e1) {
                KidsLog.e(TAG, "xml parsing error");
                e1.printStackTrace();
                return false;
            } catch (SocketException e) {
                e.printStackTrace();
                KidsLog.e(TAG, "network is unavailable");
                return false;
            } catch (UnknownHostException e2) {
                e2.printStackTrace();
                KidsLog.e(TAG, "server is not response");
                return false;
            } catch (IOException e3) {
                e3.printStackTrace();
                KidsLog.e(TAG, "network error");
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        KidsLog.e(TAG, "Error closing files - " + e.getMessage(), e);
                    }
                }
                conn.disconnect();
            }
            // True when a download URL has been built, now or by an earlier call on this instance.
            return !mDownloadUriCTC.isEmpty();
        }
        return false;
    }

    /**
     * Same lookup as getPackageVersionCode, but it only reports whether the package is installed.
     */
    public static boolean isPackageExisted(Context context, String packageName) {
        KidsLog.d(TAG, "isPackageExisted()");
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                KidsLog.d(TAG, packageName + " is existed : versionCode " + packageInfo.versionCode);
                return true;
            } else {
                KidsLog.d(TAG, "Package not found : " + packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.d(TAG, "Package not found : " + packageName);
        }
        return false;
    }

    /**
     * True when the package manager can give a launch intent for the fixed store package name,
     * that is, when that app is installed and launchable.
     */
    public static boolean isSupportKidsStore(Context context) {
        Intent galaxyStoreIntent = context.getPackageManager()
                .getLaunchIntentForPackage("com.sec.android.app.samsungapps");

        if (galaxyStoreIntent != null) {
            return true;
        }
        return false;
    }

    public static boolean isSupportKidsWorld(Context context) {
        boolean isSupport = false;
        // isLDUModel and isShopDemo both force false before any country check is made.
        if (SettingsUtils.isLDUModel()
                || SettingsUtils.isShopDemo(context)) {
            KidsLog.i(TAG, "isSupportKidsWorld() : LDU : false");
        } else {
            String countryISOCode = InstallerUtilities.getCountryISOCode();
            // Outside the excluded modes, support is true only when the country ISO code is "KR",
            // ignoring case.
            if ("KR".equalsIgnoreCase(countryISOCode)) {
                isSupport = true;
            }
            KidsLog.d(TAG, "isSupportKidsWorld() : " + isSupport);
        }
        return isSupport;
    }

    public static boolean isSupportLegoLife(Context context) {
        boolean isSupport = false;
        if (SettingsUtils.isLDUModel()
                || SettingsUtils.isShopDemo(context)) {
            KidsLog.i(TAG, "isSupportLegoLife() : LDU : false");
        } else {
            String countryISOCode = InstallerUtilities.getCountryISOCode();
            Resources res = context.getResources();
            // The country code is matched case-insensitively against the supported-country
            // resource array, and the loop stops at the first match.
            List<String> supportedCountry = Arrays.asList(res.getStringArray(R.array.lego_supported_countries));
            for (int i = 0; i < supportedCountry.size(); i++) {
                if (supportedCountry.get(i).equalsIgnoreCase(countryISOCode)) {
                    isSupport = true;
                    break;
                }
            }
            KidsLog.d(TAG, "isSupportLegoLife() : " + isSupport);
        }
        return isSupport;
    }

    public static boolean isSupportUSstubApps(Context context) {
        boolean isSupport = false;
        if (SettingsUtils.isLDUModel()
                || SettingsUtils.isShopDemo(context)) {
            KidsLog.i(TAG, "isSupportUSstubApps() : LDU : false");
        } else {
            String countryISOCode = InstallerUtilities.getCountryISOCode();
            KidsLog.d(TAG, "isSupportUSstubApps() : countryISOCode=" + countryISOCode);
            // Support is true only when the country ISO code is "US", ignoring case.
            if ("US".equalsIgnoreCase(countryISOCode)) {
                isSupport = true;
            }
            KidsLog.d(TAG, "isSupportUSstubApps() : " + isSupport);
        }
        return isSupport;
    }

    public static boolean needToUpdateKidsGallery(Context context) {
        int currentGalleryVersion = InstallerUtilities.getPackageVersionCode(context, "com.sec.kidsplat.kidsgallery");
        int firstVersionForNOS = context.getResources().getInteger(R.integer.gallery_version_nos);
        KidsLog.d(TAG, "needToUpdateKidsGallery()");
        KidsLog.d(TAG, "currentGalleryVersion : " + currentGalleryVersion);
        KidsLog.d(TAG, "firstVersionForNOS : " + firstVersionForNOS);
        // True in either of two cases. On SDK levels above M, an installed gallery (version not 0)
        // below gallery_version_nos needs an update; for example, version 5 against a threshold of
        // 10 gives true. Separately, any version at or below gallery_version_update gives true,
        // and that includes 0 for a missing gallery when the threshold is zero or more.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M
               && currentGalleryVersion != 0 && currentGalleryVersion < firstVersionForNOS) ||
               (currentGalleryVersion <= context.getResources().getInteger(R.integer.gallery_version_update))) {
            return true;
        }
        return false;
    }

    public static boolean needToUpdateStubApps(Context context) {
        // On M and lower this always returns false. Above M, it returns true at the first
        // installed stub app whose version is below gallery_version_nos; stub apps that are not
        // installed report 0 and are skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            KidsLog.d(TAG, "needToUpdateStubApps()");
            int firstVersionForNOS = context.getResources().getInteger(R.integer.gallery_version_nos);
            List<String> stubApps = Arrays.asList(context.getResources().getStringArray(R.array.stubApps));
            for (int i = 0; i < stubApps.size(); i++) {
                int currentVersion = InstallerUtilities.getPackageVersionCode(context, stubApps.get(i));
                KidsLog.d(TAG, "stub app : " + stubApps.get(i));
                KidsLog.d(TAG, "currentVersion : " + currentVersion);
                if (currentVersion != 0 && currentVersion < firstVersionForNOS) {
                    KidsLog.d(TAG, "stub app : " + stubApps.get(i) + " : need to update");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns nothing; its results arrive through side effects, namely mDownloadURI and the
     * signature and size values handed to StubDownloadManager by checkIfDownloadWorks.
     */
    public void createDownloadUrlForStubApp(Context context, Config config,
                                            String appId) {
        KidsLog.e(TAG, "getMultipleResultUpdateCheck()");
        String mDefaultDownloadUrl = config.getDownloadUrl();
        boolean bSuccess = false;
        // The SIM's MCC and MNC are read fresh here, not taken from szMCC/szMNC, so the alternate
        // server is also chosen when init ran over Wi-Fi.
        if (MCC_CHINA.equals(InstallerUtilities.getMCC(context))
                && MNC_CTC.equals(InstallerUtilities.getMNC(context))) {
            KidsLog.i(TAG, " Retrieving CHINA URL");
            // Case CTC (CHINA)
            mDefaultDownloadUrl = getChinaUrl(mDefaultDownloadUrl);
        } else {
            KidsLog.i(TAG, " Retrieving the normal URL");
        }
        // Parameters are appended after any query the base URL already has, and Uri.Builder
        // encodes each value.
        Uri.Builder uriBuilder = Uri.parse(mDefaultDownloadUrl).buildUpon();
        // getPD is called three times, so the test file is checked each time. When it returns "1",
        // the fixed values "000" and "00" replace the values init captured.
        uriBuilder
                .appendQueryParameter(REQUEST_NAME_APP_ID, appId)
                .appendQueryParameter(REQUEST_NAME_IMEI,
                        InstallerUtilities.getIMEI(context))
                .appendQueryParameter(REQUEST_NAME_DEVICE_ID,
                        getDeviceId())
                .appendQueryParameter(REQUEST_NAME_MCC,
                        "1".equals(getPD()) ? "000" : szMCC)
                .appendQueryParameter(REQUEST_NAME_MNC,
                        "1".equals(getPD()) ? "00" : szMNC)
                .appendQueryParameter(REQUEST_NAME_CSC,
                        InstallerUtilities.getCSC())
                .appendQueryParameter(REQUEST_NAME_SDK_VER,
                        String.valueOf(Build.VERSION.SDK_INT))
                .appendQueryParameter(REQUEST_NAME_PD, getPD());
        try {
            KidsLog.i(TAG, " Server URL: " + uriBuilder.toString());
            URL url = new URL(uriBuilder.toString());
            // bSuccess is only logged in the finally block; callers never see it.
            bSuccess = checkIfDownloadWorks(context, url, appId);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            KidsLog.e(TAG, "end StubDownload : " + bSuccess);
        }
    }

    public String getDownloadURIForCurrentPackage() {
        // null until checkIfDownloadWorks commits a record at a contentSize end tag.
        return mDownloadURI;
    }

    public void init(Context context, Config config) {
        mConfig = config;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobileInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWiFiInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked before mobile, so when both are connected the MCC and MNC are cleared
        // rather than read from the SIM.
        if (mWiFiInfo != null && mWiFiInfo.isConnected()) {
            szMCC = "";
            szMNC = "";
        } else if (mMobileInfo != null && mMobileInfo.isConnected()) {
            szMCC = InstallerUtilities.getMCC(context);
            szMNC = InstallerUtilities.getMNC(context);
            KidsLog.e(TAG, " run() : szMCC = " + szMCC + " szMNC = " + szMNC);
        } else {
            // With no connection the previous szMCC and szMNC are kept, which on a fresh instance
            // means null.
            KidsLog.e(TAG, "Connection failed");
        }
    }
}
