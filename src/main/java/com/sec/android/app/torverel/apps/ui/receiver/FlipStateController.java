/*
 * Watches androidx.window device-state changes and re-initializes audio focus through
 * AppsInitiator whenever the posture is 3. Registration and unregistration pass the same
 * FlipStateChange instance, which is what lets unregistration find the callback.
 */
package com.sec.android.app.torverel.apps.ui.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;
import androidx.window.DeviceState;
import androidx.window.WindowManager;

import com.sec.android.app.torverel.apps.ui.utils.AppsInitiator;
import com.sec.garririo.device.concrete.AndroidDevice;

/*
 * Controller for handling flip state change
 */
public class FlipStateController {

    private WindowManager mWindowManager;
    private FlipStateChange mFlipStateChangeCallback;

    public FlipStateController(Context context) {
        mWindowManager = new WindowManager(context, null);
        mFlipStateChangeCallback = new FlipStateChange();
    }

    public void registerFlipStateCallback() {
        // The executor lambda posts each callback to a new main-looper Handler, so accept always
        // runs on the main thread.
        mWindowManager.registerDeviceStateChangeCallback((Runnable runnable) -> {
                new Handler(
                        Looper.getMainLooper()).post(runnable);
            },
            mFlipStateChangeCallback);
    }

    public void unRegisterFlipStateCallback() {
        mWindowManager.unregisterDeviceStateChangeCallback(mFlipStateChangeCallback);
    }

    /**
     * A static nested class holds no reference to the controller, so it takes its context from
     * AndroidDevice instead.
     */
    private static class FlipStateChange implements Consumer<DeviceState> {
        @Override
        public void accept(DeviceState deviceState) {
            int deviceFoldStatus = deviceState.getPosture();
            // Posture 3: the device has been opened
            if (deviceFoldStatus == 3) {
                Context context = AndroidDevice.getInstance().getContext();
                AppsInitiator.initAudioFocus(context);
            }
        }
    }
}
