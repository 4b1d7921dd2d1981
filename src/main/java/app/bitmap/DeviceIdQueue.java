/*
 * Queues Runnables until a device ID is available. The caller's Runnable is always queued first.
 * If no ID is set, LocaleUtils reports China and the device ID service package is installed, that
 * service is bound and the queue is left waiting. Otherwise every queued Runnable runs in order
 * and the queue is emptied. Both methods lock DeviceIdQueue.class, so draining and enqueueing
 * never interleave.
 */
package app.bitmap;

import android.content.Intent;
import android.net.Uri;

import app.prefs.DeviceInfo;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import android.content.Context;

public final class DeviceIdQueue {
    public static final DeviceIdQueue instance = new DeviceIdQueue();
    public static final CopyOnWriteArrayList pendingCallbacks = new CopyOnWriteArrayList();
    public static String deviceId;

    public final void runPendingCallbacks() {
        synchronized (DeviceIdQueue.class) {
            Iterator it = pendingCallbacks.iterator();
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
            }
            // Cleared only after the loop, so a Runnable that throws leaves every entry, including
            // those already run, in the queue.
            pendingCallbacks.clear();
        }
    }

    public static final synchronized void runWhenDeviceIdReady(Runnable runnable) {
        pendingCallbacks.add(runnable);
        DeviceIdQueue deviceIdQueue = instance;
        String currentId = deviceId;
        if ((currentId == null || currentId.length() == 0) && LocaleUtils.isChina()) {
            Uri storeUri = DeviceInfo.Companion.getStoreUri();
            if (PackageUtils.INSTANCE.isPackageExist(com.bumptech.glide.d.E().appContext, "com.samsung.android.deviceidservice")) {
                Intent intent = new Intent();
                intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                com.bumptech.glide.d.E().appContext.bindService(intent, new OaidServiceConnection(), Context.BIND_AUTO_CREATE);
                return;
            }
        }
        deviceIdQueue.runPendingCallbacks();
    }
}
