/*
 * Builds download and update-check URLs from device identifiers, and fetches a server URL over
 * HTTP by reading an XML reply and returning the text of its serverURL element. getUrlForChina
 * opens the connection, configures it through setConnection, buffers the body with
 * readParserFromUrl and scans the events, reading the element text with getNextTextOfParser. It
 * also clears the need_to_update preference and tells in-process listeners through a local
 * broadcast.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
    /**
     * Download type codes accepted by makeDownloadURL; each one selects a different callerId.
     */
    public static final int MULTI_DOWNLOAD = 1;
    public static final int SINGLE_DOWNLOAD = 2;

    /**
     * Returns null when getUrlForChina throws, and an empty string when the reply has no serverURL
     * element or cannot be parsed.
     */
    public static String getChinaServerUrl() {
        try {
            return getUrlForChina();
        } catch (Exception e) {
            KidsLog.w(TAG, "Fail to getUrlForChina : " + e.getMessage());
        }

        return null;
    }

    public static String getNextTextOfParser(@NonNull XmlPullParser parser) {
        String value = "";
        try {
            // Advances one event and returns text only if that next event is TEXT. An empty
            // element such as <serverURL/>, which goes straight to END_TAG, yields the empty
            // string, as does any parse or read error.
            if (parser.next() == XmlPullParser.TEXT) {
                value = parser.getText();
            }
        } catch (XmlPullParserException e) {
            KidsLog.w(TAG, "xml parsing error : " + e.getMessage());
        } catch (IOException e) {
            KidsLog.w(TAG, "network error : " + e.getMessage());
        }
        return value;
    }

    private static String getUrlForChina() throws IOException {
        String serverUrl = "";
        HttpURLConnection urlConnection =
                (HttpURLConnection) new URL("https://cn-ms.galaxyappstore.com/getCNVasURL.as").openConnection();
        // The redirect and Connection header settings come before setConnection, because its
        // getResponseCode call sends the request and request properties cannot change after that.
        if (urlConnection != null) {
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestProperty("Connection", "close");
            setConnection(urlConnection);

            try {
                // A null parser from readParserFromUrl throws on getEventType and lands in the
                // catch below, leaving serverUrl empty.
                XmlPullParser parser = InstallerUtils.readParserFromUrl(urlConnection.getInputStream());
                int parserEvent = parser.getEventType();
                while (parserEvent != XmlPullParser.END_DOCUMENT) {
                    if ((parserEvent == XmlPullParser.START_TAG) &&
                            "serverURL".equals(parser.getName())) {
                        serverUrl = getNextTextOfParser(parser);
                        break;
                    }
                    parserEvent = parser.next();
                }
            } catch (Exception e) {
                KidsLog.w(TAG, "Exception during getUrlForChina - " + e.getMessage());
            } finally {
                // disconnect runs whether or not parsing succeeds, releasing the connection.
                urlConnection.disconnect();
            }
        }

        return serverUrl;
    }

    public static String makeDownloadURL(int downloadType, String serverUrl, String appId) {
        Uri.Builder urlBuilder = Uri.parse(serverUrl).buildUpon();
        urlBuilder.appendQueryParameter("appId", appId);

        // Any type other than MULTI_DOWNLOAD or SINGLE_DOWNLOAD throws a RuntimeException before
        // the device parameters are added.
        switch (downloadType) {
            case MULTI_DOWNLOAD: {
                urlBuilder.appendQueryParameter("callerId", "com.sec.android.app.torverel");
            }
            break;
            case SINGLE_DOWNLOAD: {
                urlBuilder.appendQueryParameter("callerId", "com.sec.android.app.torverel.apps.ui.AppsActivity");
            }
            break;
            default: {
                throw new RuntimeException("makeDownloadURL!");
            }
        }

        // systemId is wall-clock time minus the time since boot, roughly the boot moment in epoch
        // milliseconds: now 5,000,000 with 1,200,000 elapsed gives 3,800,000.
        urlBuilder.appendQueryParameter("encImei", StringUtils.getURLEncode(AndroidDevice.getInstance().getIMEI()))
            .appendQueryParameter("extuk", StringUtils.getURLEncode(DeviceIdManager.getExtuk()))
            .appendQueryParameter("deviceId", AndroidDevice.getInstance().getDeviceId())
            .appendQueryParameter("mcc", AndroidDevice.getInstance().getMCC())
            .appendQueryParameter("mnc", AndroidDevice.getInstance().getMNC())
            .appendQueryParameter("csc", AndroidDevice.getInstance().getCSC())
            .appendQueryParameter("sdkVer", String.valueOf(Build.VERSION.SDK_INT))
            .appendQueryParameter("systemId", String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()))
            .appendQueryParameter("abiType", AndroidDevice.getInstance().getAbiType())
            .appendQueryParameter("isAutoUpdate", "0")
            .appendQueryParameter("pd", AndroidDevice.getInstance().getPD());

        KidsLog.i(TAG, "makeDownloadURL() status : " + downloadType + " - " + urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * Uses the same device parameters as makeDownloadURL without encImei and isAutoUpdate, with
     * the fixed package callerId and extuk placed later in the query.
     */
    public static String makeUpdateCheckURL(String serverUrl, String appId) {
        Uri.Builder urlBuilder = Uri.parse(serverUrl).buildUpon();
        urlBuilder.appendQueryParameter("appId", appId)
            .appendQueryParameter("callerId", "com.sec.android.app.torverel")
            .appendQueryParameter("deviceId", AndroidDevice.getInstance().getDeviceId())
            .appendQueryParameter("mcc", AndroidDevice.getInstance().getMCC())
            .appendQueryParameter("mnc", AndroidDevice.getInstance().getMNC())
            .appendQueryParameter("csc", AndroidDevice.getInstance().getCSC())
            .appendQueryParameter("sdkVer", String.valueOf(Build.VERSION.SDK_INT))
            .appendQueryParameter("systemId", String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()))
            .appendQueryParameter("abiType", AndroidDevice.getInstance().getAbiType())
            .appendQueryParameter("extuk", StringUtils.getURLEncode(DeviceIdManager.getExtuk()))
            .appendQueryParameter("pd", AndroidDevice.getInstance().getPD());

        KidsLog.i(TAG, "makeUpdateCheckURL() - " + urlBuilder.toString());
        return urlBuilder.toString();
    }

    public static XmlPullParser readParserFromUrl(@NonNull InputStream inputStream) {
        XmlPullParser parser = null;

        // try-with-resources closes the reader, and with it the given stream, once the whole body
        // is read.
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8.name()))) {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            String line;
            StringBuilder str = new StringBuilder();
            StringBuilder log = new StringBuilder();
            // Lines are joined without separators for the parser, while the logged copy keeps
            // newlines for readability.
            while ((line = bufferedReader.readLine()) != null) {
                str.append(line);
                log.append(line).append("\n");
            }
            String response = str.toString();
            parser.setInput(new StringReader(response));
            KidsLog.i(TAG, log.toString());
        } catch (Exception e) {
            KidsLog.w(TAG, "readParserFromUrl. " + e.getMessage());
        }

        // Null when parser creation throws; any exception here is only logged.
        return parser;
    }

    public static void resetNeedToUpdatePref(Context context) {
        // A null context is ignored, so nothing is stored or broadcast.
        if (context == null) {
            return;
        }

        // The flag is stored as the string "false", not a boolean, and then a local broadcast
        // tells listeners in this process that preferences changed.
        PreferencesHelper.setStringPrefs(context, "need_to_update", "false");
        Intent intent = new Intent("android.intent.action.PREF_CHANGE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void setConnection(@NonNull HttpURLConnection conn) {
        // Both timeouts are 120000 ms when TelephonyUtils reports is46003MccMnc, and 30000 ms
        // otherwise.
        int timeoutUnit = TelephonyUtils.getInstance().is46003MccMnc() ?
                120000 : 30000;

        try {
            conn.setReadTimeout(timeoutUnit);
            conn.setConnectTimeout(timeoutUnit);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            // getResponseCode performs the request, so every setting on conn must come before it;
            // an IOException is only logged, and the caller still reads from conn afterwards.
            int response = conn.getResponseCode();
            KidsLog.i(TAG, "response : " + response);
        } catch (IOException e) {
            KidsLog.w(TAG, "setConnection. " + e.getMessage());
        }
    }
}
