/*
 * Static helpers that answer connectivity questions. Airplane mode and data roaming are read from
 * Settings.Global. The network checks query the active network on a ConnectivityManager cached in
 * a volatile static. Each method that uses the manager first calls checkConnectivityManager, which
 * fills the cache once through double-checked locking.
 */
package com.sec.android.app.torverel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.sec.garririo.utils.KidsLog;
import com.samsung.android.compat.SemSystem;

public class ConnectivityUtil {

    private static final String TAG = ConnectivityUtil.class.getSimpleName();

    /**
     * Volatile so that, under double-checked locking, a thread that sees it non-null also sees the
     * fully assigned reference.
     */
    private volatile static ConnectivityManager sConnectivityManager;

    /**
     * The second null check inside the lock stops two threads that both saw null from fetching the
     * service twice. Using the application context keeps an Activity out of the static.
     */
    private static void checkConnectivityManager(Context context) {
        if (sConnectivityManager == null) {
            synchronized (ConnectivityUtil.class) {
                if (sConnectivityManager == null) {
                    KidsLog.i(TAG, "checkConnectivityManager");
                    sConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
    }

    /**
     * @return boolean
     * true if Flight modes
     */
    public static boolean isFligtMode(Context context) {

        // Defaults to 0 when the setting is missing, so an absent value reads as not in flight
        // mode.
        if (Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            return true;
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        checkConnectivityManager(context);
        NetworkInfo networkInfo = sConnectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            KidsLog.w(TAG, "isNetworkConnected : networkInfo is null");
        } else {
            int networkType = networkInfo.getType();
            KidsLog.w(TAG, "isNetworkConnected : networkType : " + networkType);
            // Only mobile, Wi-Fi and Ethernet count. Any other type returns false even when
            // connected, and so does a null active network.
            if (networkType != ConnectivityManager.TYPE_MOBILE &&
                networkType != ConnectivityManager.TYPE_WIFI &&
                networkType != ConnectivityManager.TYPE_ETHERNET) {
                KidsLog.w(TAG, "isNetworkConnected : network error");
            } else {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * @return An indication of whether the data limit is reached.
     */
    public static boolean isReachToDataLimit(Context context) {
        checkConnectivityManager(context);
        // Inverted: it returns true when the mobile data policy reports data disabled.
        return !SemSystem.semIsMobilePolicyDataEnabled(sConnectivityManager);
    }

    public static boolean isRoamingConnected(Context context) {
        checkConnectivityManager(context);
        NetworkInfo networkInfo = sConnectivityManager.getActiveNetworkInfo();
        int networkType = -1;
        if (networkInfo != null) {
            networkType = networkInfo.getType();
        }

        // True only for a connected, roaming mobile network. A null networkInfo short-circuits
        // first, and the -1 default never equals TYPE_MOBILE.
        return (networkInfo != null && networkInfo.isConnected()
                && (networkType == ConnectivityManager.TYPE_MOBILE) && networkInfo.isRoaming());
    }

    public static boolean isRoamingSettingValueOff(Context context) {
        boolean isOff = false;
        try {
            // Uses the throwing getInt. A missing setting is caught and leaves isOff false, so an
            // unknown value reads as roaming not off.
            if (Settings.Global.getInt(
                    context.getContentResolver(), Settings.Global.DATA_ROAMING) == 0) {
                isOff = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            // do nothing
        }

        return isOff;
    }

    public static boolean isWifiNetworkConnected(Context context) {
        checkConnectivityManager(context);
        NetworkInfo networkInfo = sConnectivityManager.getActiveNetworkInfo();
        int networkType = -1;
        if (networkInfo != null) {
            networkType = networkInfo.getType();
        }

        // True only when the active network is connected Wi-Fi. Mobile or Ethernet give false
        // here, unlike isNetworkConnected.
        return (networkInfo != null && networkInfo.isConnected()
                && (networkType == ConnectivityManager.TYPE_WIFI));
    }
}
