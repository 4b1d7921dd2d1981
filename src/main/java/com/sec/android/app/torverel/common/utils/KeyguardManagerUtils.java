/*
 * Singleton wrapper around the system KeyguardManager, fetched once from AndroidDevice's context
 * when the holder class first loads. A null context makes construction throw, and each method
 * passes straight through to the manager.
 */
package com.sec.android.app.torverel.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.sec.garririo.device.concrete.AndroidDevice;

public class KeyguardManagerUtils {
    private KeyguardManager mKeyguardManager;

    /**
     * Public as well, so callers may build separate instances beside the shared one.
     */
    public KeyguardManagerUtils() {
        Context context = AndroidDevice.getInstance().getContext();

        if (context == null) {
            throw new ExceptionInInitializerError("KeyguardManagerUtils not initiated!");
        }

        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    private static class InstanceHolder {
        private static final KeyguardManagerUtils sInstance = new KeyguardManagerUtils();
    }

    public static KeyguardManagerUtils getInstance() {
        return KeyguardManagerUtils.InstanceHolder.sInstance;
    }

    public Intent createConfirmDeviceCredentialIntent() {
        // Null title and description leave the system's default text on the credential screen.
        return mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
    }

    public boolean isKeyguardLocked() {
        return mKeyguardManager.isKeyguardLocked();
    }

    public boolean isKeyguardSecure() {
        return mKeyguardManager.isKeyguardSecure();
    }
}
