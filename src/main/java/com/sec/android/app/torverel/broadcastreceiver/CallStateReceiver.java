/*
 * Forwards each broadcast it receives to a registered listener as a state value read from
 * TelephonyUtils, not from the intent itself.
 */
package com.sec.android.app.torverel.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.common.utils.TelephonyUtils;

public class CallStateReceiver extends BroadcastReceiver {

    private CallStateListener mListener;

    public interface CallStateListener {
        void onCallStateChanged(int iState);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras, or arriving before setCallStateCallback, are dropped.
        if (mListener != null && intent != null && intent.getExtras() != null) {
            int state = TelephonyUtils.getServiceState();
            mListener.onCallStateChanged(state);
        }

    }

    public void setCallStateCallback(CallStateListener listener) {
        mListener = listener;
    }
}
