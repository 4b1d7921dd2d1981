/*
 * Static helpers for the install flow. They build query-string URLs for downloads and update
 * checks that carry device identifiers. They fetch a server URL from an XML endpoint and configure
 * HttpURLConnection timeouts and headers. They also post install progress to a Handler.
 * getChinaServerUrl goes through getUrlForChina, which configures and sends the request via
 * setConnection, buffers the reply with readParserFromUrl and pulls one text value with
 * getNextTextOfParser. sendMessage packs an InstallData event and optional size into a Bundle.
 */
package com.sec.android.app.torverel.install.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.sa.SamsungAccountManager;
import com.sec.android.app.torverel.common.utils.DeviceIdManager;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TelephonyUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class InstallerUtils {
    private static final String TAG = InstallerUtils.class.getSimpleName();
    public static final int MULTI_DOWNLOAD = 1;
    public static final int SINGLE_DOWNLOAD = 2;

    /**
     * Holds an event code plus an optional size for one install progress message. A size of 0 or
     * less is treated as absent when the message is built.
     */
    public static class InstallData {
        private int mEvent;
        private double mSize = 0.0d;

        public InstallData(int event) {
            mEvent = event;
        }

        public InstallData(int event, double size) {
            mEvent = event;
            mSize = size;
        }

        public int getEvent() {
            return mEvent;
        }

        public double getSize() {
            return mSize;
        }
    }

    /**
     * Returns null if the lookup throws. getUrlForChina itself returns an empty string when no
     * serverURL tag is found or its own parsing fails, so callers must handle both results.
     */
    public static String getChinaServerUrl() {
        try {
            return getUrlForChina();
        } catch (Exception e) {
            KidsLog.w(TAG, "Fail to getUrlForChina : " + e.getMessage());
            return null;
        }
    }

    private static Bundle getInstallationDataToNotify(InstallData installData) {
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_EVENT", installData.getEvent());
        double size = installData.getSize();
        // MESSAGE_SIZE is added only for positive sizes, so receivers must treat a missing key as
        // no size.
        if (size > 0.0d) {
            bundle.putDouble("MESSAGE_SIZE", size);
        }
        return bundle;
    }

    public static String getNextTextOfParser(@NonNull XmlPullParser xmlPullParser) {
        String str = "";
        try {
            // Advances the parser one event and returns its text only when that event is TEXT (4).
            // An empty element, a nested tag, or any parse or read error yields an empty string.
            if (xmlPullParser.next() == 4) {
                return xmlPullParser.getText();
            }
            return str;
        } catch (XmlPullParserException e) {
            KidsLog.w(TAG, "xml parsing error : " + e.getMessage());
            return str;
        } catch (IOException e2) {
            KidsLog.w(TAG, "network error : " + e2.getMessage());
            return str;
        }
    }

    private static String getUrlForChina() throws IOException {
        String str = "";
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://cn-ms.galaxyappstore.com/getCNVasURL.as").openConnection();
        if (httpURLConnection == null) {
            return str;
        }
        httpURLConnection.setInstanceFollowRedirects(true);
        httpURLConnection.setRequestProperty("Connection", "close");
        // setConnection ends by calling getResponseCode, which sends the request. The redirect
        // setting and the Connection header must therefore be set before it.
        setConnection(httpURLConnection);
        try {
            XmlPullParser readParserFromUrl = readParserFromUrl(httpURLConnection.getInputStream());
            if (readParserFromUrl != null) {
                int eventType = readParserFromUrl.getEventType();
                // Walks events until END_DOCUMENT (1). At the first START_TAG (2) named serverURL
                // it takes the following text and stops, so any later serverURL tags are ignored.
                while (true) {
                    if (eventType != 1) {
                        if (eventType == 2) {
                            if ("serverURL".equals(readParserFromUrl.getName())) {
                                str = getNextTextOfParser(readParserFromUrl);
                                break;
                            }
                        }
                        eventType = readParserFromUrl.next();
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Errors while reading or parsing are logged and leave the empty string as the result.
            // The connection is closed in every case.
            KidsLog.w(TAG, "Exception during getUrlForChina - " + e.getMessage());
        } finally {
            httpURLConnection.disconnect();
        }
        return str;
    }

    /**
     * The store's address of the given path: the "base_url" setting of the "store" preferences, or else the
     * store_base_url resource.
     */
    public static String getStoreUrl(Context context, String path) {
        // The path is appended as is, with no separator added, so the slash between base and path
        // must come from one of them.
        return context.getSharedPreferences("store", Context.MODE_PRIVATE)
                .getString("base_url", context.getString(R.string.store_base_url)) + path;
    }

    public static void initNeedToUpdatePref(Context context) {
        if (context == null) {
            return;
        }
        // The flag is stored as the string "false", not a boolean. The local broadcast lets
        // in-process listeners re-read the preferences.
        PreferencesHelper.setStringPrefs(context, "need_to_update", "false");

        Intent intent = new Intent("android.intent.action.PREF_CHANGE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static String makeDownloadURL(int downloadType, String url, String extraUrlParameter) {
        String str;
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        buildUpon.appendQueryParameter("appId", extraUrlParameter);
        // MULTI_DOWNLOAD (1) uses the package name as callerId and SINGLE_DOWNLOAD (2) uses the
        // apps activity class name. Any other type throws RuntimeException before any device data
        // is read.
        if (downloadType != 1) {
            if (downloadType == 2) {
                str = "com.sec.android.app.torverel.apps.ui.AppsActivity";
            } else {
                throw new RuntimeException("makeDownloadURL!");
            }
        } else {
            str = "com.sec.android.app.torverel";
        }
        buildUpon.appendQueryParameter("callerId", str);
        // systemId is wall-clock time minus time since boot, which is roughly the boot instant.
        // With currentTimeMillis at 1,000,000 and elapsedRealtime at 400,000, it is 600,000.
        // isAutoUpdate is always 0.
        buildUpon.appendQueryParameter("encImei", StringUtils.getURLEncode(AndroidDevice.getInstance().getIMEI())).appendQueryParameter("extuk", StringUtils.getURLEncode(DeviceIdManager.getExtuk())).appendQueryParameter("deviceId", AndroidDevice.getInstance().getDeviceId()).appendQueryParameter("mcc", AndroidDevice.getInstance().getMCC()).appendQueryParameter("mnc", AndroidDevice.getInstance().getMNC()).appendQueryParameter("csc", AndroidDevice.getInstance().getCSC()).appendQueryParameter("sdkVer", String.valueOf(Build.VERSION.SDK_INT)).appendQueryParameter("systemId", String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime())).appendQueryParameter("abiType", AndroidDevice.getInstance().getAbiType()).appendQueryParameter("isAutoUpdate", "0").appendQueryParameter("pd", AndroidDevice.getInstance().getPD());
        KidsLog.i(TAG, "makeDownloadURL() status : " + downloadType + " - " + buildUpon.toString());
        return buildUpon.toString();
    }

    public static String makeUpdateCheckURL(String url, String appId) {
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        // Unlike makeDownloadURL, callerId is always the package name, and no encImei or
        // isAutoUpdate parameter is added.
        buildUpon.appendQueryParameter("appId", appId).appendQueryParameter("callerId", "com.sec.android.app.torverel").appendQueryParameter("deviceId", AndroidDevice.getInstance().getDeviceId()).appendQueryParameter("mcc", AndroidDevice.getInstance().getMCC()).appendQueryParameter("mnc", AndroidDevice.getInstance().getMNC()).appendQueryParameter("csc", AndroidDevice.getInstance().getCSC()).appendQueryParameter("sdkVer", String.valueOf(Build.VERSION.SDK_INT)).appendQueryParameter("systemId", String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime())).appendQueryParameter("abiType", AndroidDevice.getInstance().getAbiType()).appendQueryParameter("extuk", StringUtils.getURLEncode(DeviceIdManager.getExtuk())).appendQueryParameter("pd", AndroidDevice.getInstance().getPD());
        KidsLog.i(TAG, "makeUpdateCheckURL() - " + buildUpon.toString());
        return buildUpon.toString();
    }

    public static XmlPullParser readParserFromUrl(@NonNull InputStream inputStream) {
        XmlPullParser xmlPullParser;
        XmlPullParserFactory newInstance;
        xmlPullParser = null;
        try {

            // The whole response is read into memory before parsing. Closing the reader also
            // closes the given stream.
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8.name()));
            try {
                newInstance = XmlPullParserFactory.newInstance();

                xmlPullParser = newInstance.newPullParser();
                StringBuilder inStringBuilder = new StringBuilder();
                StringBuilder strBuilder = new StringBuilder();

                String str = null;
                while ((str = bufferedReader.readLine()) != null) {
                    // Lines are joined without separators for the parser, so text split across
                    // lines runs together. The newline-separated copy is used only for the log.
                    inStringBuilder.append(str);
                    strBuilder.append(str);
                    strBuilder.append("\n");
                }
                xmlPullParser.setInput(new StringReader(inStringBuilder.toString()));
                KidsLog.i(TAG, strBuilder.toString());
            } catch (Throwable th) {
                try {
                    bufferedReader.close();
                } catch (Throwable th1) {
                    th.addSuppressed(th1);
                }
                throw th;
            }
            bufferedReader.close();

        } catch (Exception e) {
            KidsLog.w(TAG, "readParserFromUrl. " + e.getMessage());
        }
        return xmlPullParser;
    }

    public static void sendMessage(Handler handler, InstallData installData) {
        Message obtainMessage = handler.obtainMessage();
        // Every message uses what 0; the event and size travel in its data Bundle.
        obtainMessage.what = 0;
        obtainMessage.setData(getInstallationDataToNotify(installData));
        handler.sendMessage(obtainMessage);
    }

    public static void setConnection(@NonNull HttpURLConnection httpURLConnection) {
        int i;
        // Read and connect timeouts are 120000 ms when is46003MccMnc is true and 30000 ms
        // otherwise.
        if (TelephonyUtils.getInstance().is46003MccMnc()) {
            i = 120000;
        } else {
            i = 30000;
        }
        try {
            httpURLConnection.setReadTimeout(i);
            httpURLConnection.setConnectTimeout(i);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            // getResponseCode sends the request, so the timeouts and method must be set above it.
            // An IOException here, including a timeout, is only logged, and the caller then fails
            // later when it reads the stream.
            KidsLog.i(TAG, "response : " + httpURLConnection.getResponseCode());
        } catch (IOException e) {
            KidsLog.w(TAG, "setConnection. " + e.getMessage());
        }
    }

    public static void setSamsungAccountProperty(HttpURLConnection httpURLConnection) {
        // The three auth headers are added only when isAccessingToQAServer is true. They take
        // effect only if set before the connection sends its request.
        if (SamsungAccountManager.isAccessingToQAServer()) {
            httpURLConnection.setRequestProperty("x-vas-auth-appId", SamsungAccountManager.getInstance().getClientID());
            httpURLConnection.setRequestProperty("x-vas-auth-token", SamsungAccountManager.getInstance().getToken());
            httpURLConnection.setRequestProperty("x-vas-auth-url", SamsungAccountManager.getInstance().getURL());
        }
    }
}
