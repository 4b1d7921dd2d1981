/*
 * Supplies a device identifier: an OAID read from a device ID service when that service applies,
 * otherwise the Android ID from secure settings. setDeviceID decides whether to bind. The
 * connection stores the OAID in the shared static sExtuk, unbinds itself and then calls the
 * listener's setCompleted, and getExtuk returns sExtuk once it is set. Callers that want the OAID
 * need to wait for setCompleted before calling getExtuk.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.deviceidservice.IDeviceIdService;
import com.sec.android.app.torverel.common.utils.deviceid.IDeviceIdConnection;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

public class DeviceIdManager {
    private static final String TAG = DeviceIdManager.class.getSimpleName();
    /**
     * Holds the most recent connection; each setDeviceID call that binds replaces it.
     */
    private static DeviceIdConnection mConnection;
    private static String sExtuk;

    private static void bindDeviceIdService() {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        Context context = AndroidDevice.getInstance().getContext();
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The Android ID fallback is not cached, so each call reads secure settings again until an
     * OAID has been stored.
     */
    public static String getExtuk() {
        if(!TextUtils.isEmpty(sExtuk)) {
            return sExtuk;
        }
        return Settings.Secure.getString(AndroidDevice.getInstance().getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    /**
     * Binding is attempted only on China models that have the device ID service package installed.
     */
    private static boolean needCheckDeviceID() {
        return OperatorUtils.isChinaModel() && PackageManagerUtils.isPackageExist(AndroidDevice.getInstance().getContext(), "com.samsung.android.deviceidservice");
    }

    /**
     * If an OAID is already cached, the listener completes at once. It also completes at once when
     * the service does not apply, and getExtuk then returns the Android ID.
     */
    public static void setDeviceID(IDeviceIdConnection listener) {
        if (!TextUtils.isEmpty(sExtuk)) {
            listener.setCompleted();
            return;
        }
        if(needCheckDeviceID()) {
            // Each connection unbinds itself once it has connected.
            mConnection = new DeviceIdConnection(listener);
            bindDeviceIdService();
        } else {
            listener.setCompleted();
        }
    }

    public static class DeviceIdConnection implements ServiceConnection {
        private IDeviceIdService mDeviceIdService;
        private final IDeviceIdConnection mListener;

        public DeviceIdConnection(IDeviceIdConnection listener) {
            this.mListener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDeviceIdService = IDeviceIdService.Stub.asInterface(service);
            try {
                // An empty OAID, or an exception while reading it, leaves sExtuk unset, so
                // getExtuk keeps falling back to the Android ID.
                final String lOAID = mDeviceIdService.getOAID();
                KidsLog.i(TAG, "onServiceConnected. mDeviceIdService.getOAID().");
                if (!TextUtils.isEmpty(lOAID)) {
                    DeviceIdManager.sExtuk = lOAID;
                }
            } catch (Exception e) {
                KidsLog.w(TAG, "Exception during  onServiceConnected. " + e.getMessage());
            }
            // Unbinding happens after the read even when the read throws, and before the listener
            // is notified, so setCompleted runs after any OAID has been stored.
            AndroidDevice.getInstance().getContext().unbindService(this);
            mListener.setCompleted();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDeviceIdService = null;
        }
    }
}
