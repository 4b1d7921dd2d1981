/*
 * Lazily creates one shared holder of the system PowerManager, built from the AndroidDevice
 * context the first time getInstance runs, and exposes whether the device is interactive.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.os.PowerManager;

import com.sec.garririo.device.concrete.AndroidDevice;

public class PowerManagerUtils {
    private PowerManager mPowerManager;

    private PowerManagerUtils() {
        Context context = AndroidDevice.getInstance().getContext();
        if (context == null) {
            // Runs during InstanceHolder's static initialization, so AndroidDevice must have a
            // context before the first getInstance call.
            throw new ExceptionInInitializerError("PowerManagerUtils not initiated!");
        }
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public static PowerManagerUtils getInstance() {
        return InstanceHolder.sInstance;
    }

    public boolean isInteractive() {
        return mPowerManager.isInteractive();
    }

    private static class InstanceHolder {
        private static final PowerManagerUtils sInstance = new PowerManagerUtils();
    }
}
