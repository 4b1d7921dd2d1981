/*
 * Shows a warning that explains why the network is unusable, based on the first failing check
 * among flight mode, mobile data, roaming, data limit and SIM presence. The detected state is
 * stored in mNetworkStatus, and it drives the title, the message, the button set and the code
 * passed to the listener. No-signal and no-SIM states get Retry and Later buttons, which clear the
 * stored state before calling the listener. Every other state gets one OK button. initView
 * rebuilds the dialog only when the detected state differs from the stored one.
 */
package com.sec.android.app.torverel.install.ui;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.common.utils.TelephonyUtils;
import com.sec.garririo.utils.KidsLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetworkWarningDialog extends AlertDialog {
    private static final String TAG = NetworkWarningDialog.class.getSimpleName();

    /**
     * Source-retained int constants used in place of an enum. getNetworkErrorState never returns
     * DEFAULT, so DEFAULT means no state has been stored yet.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkState {
        int DEFAULT = -1;
        int FLIGHT_MODE_ON = 0;
        int MOBILE_DATA_OFF = 1;
        int DATA_ROAMING_OFF = 2;
        int REACHED_DATA_LIMIT = 3;
        int NO_SIGNAL = 4;
        int NO_SIM = 5;
    }

    /**
     * Starts at DEFAULT, so the first initView call always sees a change and builds the dialog.
     */
    private int mNetworkStatus = NetworkState.DEFAULT;
    private InstallDialogListener mListener;

    public NetworkWarningDialog(Activity activity, @NonNull final InstallDialogListener listener) {
        super(activity);
        mListener = listener;

        initView(activity);
    }

    /**
     * Returns true only for a live activity whose detected state differs from the stored one, and
     * it stores the new state as a side effect. For example, if MOBILE_DATA_OFF is stored and
     * MOBILE_DATA_OFF is detected again, it returns false and the dialog is left unchanged.
     */
    private boolean checkPreCondition(Activity activity) {
        boolean result = false;
        if (activity != null && !activity.isFinishing()) {
            int status = getNetworkErrorState(activity);
            KidsLog.i(TAG, "checkPreCondition : status = " + status + " mNetworkStatus : " + mNetworkStatus);
            if (status != mNetworkStatus) {
                mNetworkStatus = status;
                result = true;
            }
        }
        return result;
    }

    /**
     * Clears the stored state before notifying, so a later initView call rebuilds even if the same
     * state is detected again. The code sent depends only on whether the cleared state was NO_SIM.
     */
    private void doLater() {
        int status = mNetworkStatus;
        mNetworkStatus = NetworkState.DEFAULT;
        mListener.onNegativeClicked(NetworkState.NO_SIM == status ? "2133"
                : "2141");
    }

    /**
     * Uses the same reset-then-notify order as doLater, but calls the positive callback.
     */
    private void doRetry() {
        int status = mNetworkStatus;
        mNetworkStatus = NetworkState.DEFAULT;
        mListener.onPositiveClicked(NetworkState.NO_SIM == status ? "2134"
                : "2142");
    }

    private int getMessage() {
        int msgId;
        switch (mNetworkStatus) {
            case NetworkState.FLIGHT_MODE_ON:
                msgId = R.string.flight_mode_enabled;
                break;

            case NetworkState.MOBILE_DATA_OFF:
                msgId = R.string.mobile_data_disabled_body;
                break;

            case NetworkState.DATA_ROAMING_OFF:
                msgId = R.string.data_roaming_disabled;
                break;

            case NetworkState.REACHED_DATA_LIMIT:
                msgId = R.string.data_limit_reached;
                break;

            case NetworkState.NO_SIGNAL:
                msgId = R.string.no_signal_found;
                break;

            case NetworkState.NO_SIM:
                msgId = R.string.wifi_connection_required;
                break;

            // Only DEFAULT reaches this case, and it reuses the no-signal text.
            default:
                msgId = R.string.no_signal_found;
                break;
        }

        return msgId;
    }

    /**
     * Checks run in priority order and the first match wins; for example, flight mode on with no
     * SIM yields FLIGHT_MODE_ON. Roaming counts only when the device is connected through roaming
     * and the roaming setting is off. NO_SIGNAL is the fallback when no check matches.
     */
    private int getNetworkErrorState(Context context) {
        int error;

        if (ConnectivityUtils.getInstance().isFlightMode(context)) {
            error = NetworkState.FLIGHT_MODE_ON;

        } else if (!ConnectivityUtils.getInstance().isMobileDataConnected()) {
            error = NetworkState.MOBILE_DATA_OFF;

        } else if (ConnectivityUtils.getInstance().isRoamingConnected()
                && ConnectivityUtils.getInstance().isRoamingSettingValueOff(context)) {
            error = NetworkState.DATA_ROAMING_OFF;

        } else if (ConnectivityUtils.getInstance().isReachToDataLimit()) {
            error = NetworkState.REACHED_DATA_LIMIT;

        } else if (TelephonyUtils.getInstance().isNoSim()) {
            error = NetworkState.NO_SIM;

        } else {
            error = NetworkState.NO_SIGNAL;
        }

        return error;
    }

    /**
     * Each of the four states that get the single OK button has a code. NO_SIGNAL, NO_SIM and
     * DEFAULT map to an empty string, and the first two send doLater or doRetry codes instead.
     */
    private String getSAParameter() {
        String screenId;
        switch (mNetworkStatus) {
            case NetworkState.FLIGHT_MODE_ON:
                screenId = "2139";
                break;

            case NetworkState.MOBILE_DATA_OFF:
                screenId = "2131";
                break;

            case NetworkState.DATA_ROAMING_OFF:
                screenId = "2140";
                break;

            case NetworkState.REACHED_DATA_LIMIT:
                screenId = "2145";
                break;
            default:
                screenId = "";
                break;
        }

        return screenId;
    }

    /**
     * Only the mobile-data-off and data-limit states have their own titles; all other states share
     * one.
     */
    private int getTitle() {
        int message;

        if (NetworkState.MOBILE_DATA_OFF == mNetworkStatus) {
            message = R.string.mobile_data_disabled_title;
        } else if (NetworkState.REACHED_DATA_LIMIT == mNetworkStatus) {
            message = R.string.data_network_disabled;
        } else {
            message = R.string.no_network_connection;
        }

        return message;
    }

    /**
     * Does nothing when checkPreCondition returns false, so any earlier title, message and buttons
     * stay in place.
     */
    public void initView(Activity activity) {
        if (!checkPreCondition(activity)) {
            return;
        }

        KidsLog.i(TAG, "countryID : " + TelephonyUtils.getInstance().getCountryID());

        setTitle(getTitle());
        setMessage(activity.getString(getMessage()));
        setCanceledOnTouchOutside(false);

        int buttonType;
        String message;
        OnClickListener clickListener;

        // No-signal and no-SIM get a positive Retry button and a negative Later button. Every
        // other state gets a single neutral OK button, which is set up below.
        if (NetworkState.NO_SIGNAL == mNetworkStatus || NetworkState.NO_SIM == mNetworkStatus) {
            setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.button_retry),
                    (di, button) -> doRetry());

            buttonType = AlertDialog.BUTTON_NEGATIVE;
            message = activity.getString(R.string.button_later);
            clickListener = (di, button) -> doLater();

        } else {
            buttonType = AlertDialog.BUTTON_NEUTRAL;
            message = activity.getString(R.string.header_button_ok);
            // getSAParameter runs at click time, so it uses whatever state is stored when the
            // button is pressed.
            clickListener = (di, button) -> mListener.onNegativeClicked(getSAParameter());
        }

        setButton(buttonType, message, clickListener);

        setOnKeyListener((di, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mListener.onNegativeClicked(null);
                return true;
            }
            return false;
        });
    }
}
