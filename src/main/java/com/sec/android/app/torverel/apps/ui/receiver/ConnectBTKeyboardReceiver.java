/*
 * Receives a broadcast, logs its action along with the value from describeContents, and answers by
 * showing SamsungKidsUtils' error dialog with code 4 and false, without reading any extras.
 */
package com.sec.android.app.torverel.apps.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.garririo.utils.KidsLog;

public class ConnectBTKeyboardReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectBTKeyboardReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        KidsLog.i(TAG," mConnectBTKeyboard Intent: "+intent.describeContents()+" Action: "+intent.getAction());
        SamsungKidsUtils.showErrorDialog(context, 4, false);
    }
}
