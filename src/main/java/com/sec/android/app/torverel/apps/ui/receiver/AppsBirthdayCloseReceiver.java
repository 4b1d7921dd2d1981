/*
 * Whenever any broadcast arrives, this receiver hands itself back to the listener given at
 * construction so that the listener can unregister it.
 */
package com.sec.android.app.torverel.apps.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;

public class AppsBirthdayCloseReceiver extends BroadcastReceiver {
    private IAppsListener mListener;

    public AppsBirthdayCloseReceiver(IAppsListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are never read, so delivery alone triggers the callback.
        mListener.onUnregisterReceiver(this);
    }
}
