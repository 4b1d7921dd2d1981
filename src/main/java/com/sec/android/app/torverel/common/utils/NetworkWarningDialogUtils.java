/*
 * Sorts the current network problem into one of five codes and fills an AlertDialog builder with
 * the matching title and message strings. getNetworkErrorState yields the code that
 * setTitleAndMessageOfDialog consumes.
 */
package com.sec.android.app.torverel.common.utils;

import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.AndroidDevice;

public class NetworkWarningDialogUtils {
    public static final int NETWORKERR_FLIGHTMODE_ON = 0;
    public static final int NETWORKERR_MOBILEDATA_OFF = 1;
    public static final int NETWORKERR_DATAROAMING_OFF = 2;
    public static final int NETWORKERR_REACHED_DATALIMIT = 3;
    public static final int NETWORKERR_NO_SIGNAL = 4;

    public static int getNetworkErrorState() {
        // Checks run in priority order and the first match wins, with NO_SIGNAL as the fallback
        // when none holds; for example, flight mode on with mobile data off still yields
        // FLIGHTMODE_ON.
        int returnValue = NETWORKERR_NO_SIGNAL;
        if (ConnectivityUtils.getInstance().isFlightMode(AndroidDevice.getInstance().getContext())) {
            returnValue = NETWORKERR_FLIGHTMODE_ON;
        } else if (!ConnectivityUtils.getInstance().isMobileDataConnected()) {
            returnValue = NETWORKERR_MOBILEDATA_OFF;
        } else if (ConnectivityUtils.getInstance().isRoamingConnected()
                && ConnectivityUtils.getInstance().isRoamingSettingValueOff(AndroidDevice.getInstance().getContext())) {
            // Reached only when mobile data is connected, roaming is connected and the roaming
            // setting is off.
            returnValue = NETWORKERR_DATAROAMING_OFF;
        } else if (ConnectivityUtils.getInstance().isReachToDataLimit()) {
            returnValue = NETWORKERR_REACHED_DATALIMIT;
        }
        return returnValue;
    }

    public static boolean setTitleAndMessageOfDialog(AlertDialog.Builder builder, int errorCode) {
        boolean isInvalidNetwork = false;
        // The title default, no_network_connection, is kept for the flight mode, roaming and
        // no-signal cases; an unknown code keeps both defaults and returns false.
        int titleResId = R.string.no_network_connection;
        int messageResId = R.string.no_signal_found;
        switch (errorCode) {
            case NETWORKERR_FLIGHTMODE_ON:
                isInvalidNetwork = false;
                messageResId = R.string.flight_mode_enabled;
                break;
            case NETWORKERR_MOBILEDATA_OFF:
                isInvalidNetwork = false;
                titleResId = R.string.mobile_data_disabled_title;
                messageResId = R.string.mobile_data_disabled_body;
                break;
            case NETWORKERR_DATAROAMING_OFF:
                isInvalidNetwork = false;
                messageResId = R.string.data_roaming_disabled;
                break;
            case NETWORKERR_REACHED_DATALIMIT:
                isInvalidNetwork = false;
                titleResId = R.string.data_network_disabled;
                messageResId = R.string.data_limit_reached;
                break;
            case NETWORKERR_NO_SIGNAL:
                // NO_SIGNAL without a SIM shows the Wi-Fi message instead, and only NO_SIGNAL with
                // a SIM returns true.
                if (TelephonyUtils.getInstance().isNoSim()) {
                    isInvalidNetwork = false;
                    messageResId = R.string.wifi_connection_required;
                } else {
                    isInvalidNetwork = true;
                    messageResId = R.string.no_signal_found;
                }
                break;
            default:
                break;
        }

        // Both resources are set on the builder; showing the dialog is left to the caller.
        builder.setTitle(titleResId);
        builder.setMessage(messageResId);
        return isInvalidNetwork;
    }
}
