/*
 * Answers connectivity questions for the app: whether the active network uses Wi-Fi, cellular or
 * ethernet, whether it is roaming, and what the airplane-mode and data-roaming global settings
 * hold. One lazily created instance caches the ConnectivityManager obtained from AndroidDevice's
 * context. The network queries read the active network's capabilities on every call, so each
 * result reflects the moment it is asked.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;
import com.samsung.android.compat.SemSystem;

/**
 * This class is utility for checking of connectivity status
 */
public class ConnectivityUtils {
    private static final String TAG = ConnectivityUtils.class.getSimpleName();
    private ConnectivityManager mConnectivityManager;

    /**
     * Runs once, on the first getInstance call, inside InstanceHolder's static initializer.
     * AndroidDevice must already hold a context; otherwise the ExceptionInInitializerError leaves
     * InstanceHolder unusable and every later getInstance call fails with NoClassDefFoundError.
     */
    private ConnectivityUtils() {
        Context context = AndroidDevice.getInstance().getContext();
        if (context == null) {
            throw new ExceptionInInitializerError("ConnectivityUtils not initiated!");
        }

        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ConnectivityUtils getInstance() {
        return ConnectivityUtils.InstanceHolder.sInstance;
    }

    /**
     * Reads the global airplane-mode setting, treating an absent value as 0, meaning off.
     */
    public boolean isFlightMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * True only when the active network is cellular and not also Wi-Fi; having no active network
     * gives false.
     */
    public boolean isMobileDataConnected() {
        NetworkCapabilities networkCapabilities =
                mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());

        return networkCapabilities != null &&
                !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public boolean isNetworkConnected() {
        NetworkCapabilities networkCapabilities =
                mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());

        if (networkCapabilities == null) {
            KidsLog.w(TAG, "isNetworkConnected() : NetworkCapabilities  is null");
            return false;
        }
        return (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * Returns the negation of SemSystem.semIsMobilePolicyDataEnabled for the cached manager.
     */
    public boolean isReachToDataLimit() {
        return !SemSystem.semIsMobilePolicyDataEnabled(mConnectivityManager);
    }

    /**
     * Roaming is reported only for a cellular active network that lacks
     * NET_CAPABILITY_NOT_ROAMING.
     */
    public boolean isRoamingConnected() {
        NetworkCapabilities networkCapabilities =
                mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());

        return networkCapabilities != null &&
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
    }

    /**
     * Returns true only when DATA_ROAMING reads 0; any other value, or a missing setting, gives
     * false.
     */
    public boolean isRoamingSettingValueOff(Context context) {
        boolean isOn = false;

        try {
            int dataRomingSettingValue = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DATA_ROAMING);

            if (dataRomingSettingValue == 0) {
                isOn = true;
            } else {
                isOn = false;
            }
        } catch (Settings.SettingNotFoundException e) {

        }

        return isOn;
    }

    public boolean isWifiNetworkConnected() {
        NetworkCapabilities networkCapabilities =
                mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());

        return networkCapabilities != null &&
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static class InstanceHolder {
        private static final ConnectivityUtils sInstance = new ConnectivityUtils();
    }
}
