/*
 * Forwards each message this Handler receives to the service's handleMessage. The service is
 * looked up through the weak reference when the message arrives, and the message is dropped if the
 * service has already been collected.
 */
package com.sec.kidsplat.installer.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// Holds the service weakly so the handler does not leak it
class KidsUpdateCheckService$UpdateHandler extends Handler {
    private final WeakReference updateClass;

    KidsUpdateCheckService$UpdateHandler(KidsUpdateCheckService service) {
        updateClass = new WeakReference(service);
    }

    @Override
    public void handleMessage(Message msg) {
        KidsUpdateCheckService service = (KidsUpdateCheckService) updateClass.get();

        if (service != null) {
            service.handleMessage(msg);
        }
    }

}
