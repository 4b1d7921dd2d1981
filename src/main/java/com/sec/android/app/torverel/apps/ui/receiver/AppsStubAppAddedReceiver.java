/*
 * Reacts to an install-result broadcast by logging the package name and asking the listener to
 * refresh. When the install failed and Wi-Fi is down, it also shows an unavailable-update toast.
 */
package com.sec.android.app.torverel.apps.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.install.domain.StubDownloadManager;
import com.sec.garririo.utils.KidsLog;

public class AppsStubAppAddedReceiver extends BroadcastReceiver {
    private static final String TAG = AppsStubAppAddedReceiver.class.getSimpleName();

    private IAppsListener mListener;

    public AppsStubAppAddedReceiver(IAppsListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String installedPackage = intent.getStringExtra("installedPackage");
        // A missing installStatus extra reads as false and is treated as a failed install.
        boolean installStatus = intent.getBooleanExtra("installStatus", false);
        KidsLog.i(TAG, "installedPackage : " + installedPackage);

        // The refresh runs for every broadcast, success or failure, before the toast check.
        mListener.onRefreshTorveRel(false);

        // The toast needs both conditions: installStatus false with Wi-Fi down shows it, while
        // false with Wi-Fi up, or any true status, shows nothing.
        if (!installStatus && !ConnectivityUtils.getInstance().isWifiNetworkConnected()) {
            StubDownloadManager.showToast(context, R.string.unavailable_update);
        }
    }
}
