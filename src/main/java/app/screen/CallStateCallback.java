/*
 * Waits for a telephony call-state change that arrives while d.isInCall() is false. It then asks
 * the AppLauncher to launch the limit screen and unregisters itself, so later changes are ignored.
 */
package app.screen;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import app.logging.LogHelper;

import app.kidsmode.util.KidsModeUtils;

import app.usage3.AppLauncher;

import com.bumptech.glide.d;

public final class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final AppLauncher monitor;

    public CallStateCallback(AppLauncher appLauncher) {
        this.monitor = appLauncher;
    }

    @Override
    public final void onCallStateChanged(int i) {
        // A change seen while d.isInCall() is true leaves the callback registered, so it keeps
        // waiting for a later change.
        if (d.isInCall()) {
            return;
        }
        KidsModeUtils.logInfo("v", "CallStateListener : onCallStateChanged");
        this.monitor.launchLimitScreen();
        try {
            TelephonyManager manager = d.telephonyManager();
            if (manager != null) {
                manager.unregisterTelephonyCallback(this);
            }
        } catch (RuntimeException e) {
            // An unregister failure is only logged, because the limit screen has already been
            // launched by this point.
            LogHelper.logWarning("Failed unregisterTelephonyCallback :", e.getMessage(), "d");
        }
    }
}
