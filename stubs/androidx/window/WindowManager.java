// Stand-in for the early androidx.window WindowManager (device-state callbacks), which the served
// androidx.window 1.0.0 no longer has.
package androidx.window;

import android.content.Context;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * Reports fold posture changes. Stock Android tells apps no fold posture, so the registered
 * callbacks are kept but never called.
 */
public final class WindowManager {
    private final Context mContext;

    public WindowManager(Context context, Object windowBackend) {
        mContext = context;
    }

    public void registerDeviceStateChangeCallback(Executor executor, Consumer<DeviceState> callback) {
    }

    public void unregisterDeviceStateChangeCallback(Consumer<DeviceState> callback) {
    }
}
