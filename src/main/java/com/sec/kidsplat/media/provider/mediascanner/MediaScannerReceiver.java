/*
 * Turns media broadcasts into a start of MediaScannerService. The scanner-finished, unmounted and
 * mounted actions each start it with the received action in RECEIVER_ACTION. Unmount adds the
 * intent's data string as SDCARD_PATH, and mount adds a SLEEP of 2000 ms. Any other action starts
 * nothing.
 */
package com.sec.kidsplat.media.provider.mediascanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.garririo.utils.KidsLog;

public class MediaScannerReceiver extends BroadcastReceiver {

    private static final String TAG = "MediaProvider";
    private static final long WAIT = 2000L;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        KidsLog.d(TAG, "Event received " + action);
        boolean startService = true;
        Intent serviceIntent = new Intent(context, MediaScannerService.class);
        serviceIntent.putExtra("RECEIVER_ACTION", action);
        if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            // No extras needed; the service is still started.
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            serviceIntent.putExtra("SDCARD_PATH", intent.getDataString());
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            serviceIntent.putExtra("SLEEP", WAIT);
        } else {
            startService = false;
        }
        if (startService) {
            // The explicit service intent is created without an action, so this default is always
            // set.
            if (serviceIntent.getAction() == null) {
                serviceIntent.setAction("MediaScannerService.scan.creations.all");
            }
            context.startService(serviceIntent);
        }

    }
}
