/*
 * Starts the media scanner service when the kids home start broadcast arrives, unless a running
 * service with the scanner's class name is already found.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.kidsplat.parentalcontrol.service.MediaScannerService;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class MediaScannerBroadcastReceiver extends BroadcastReceiver{

    public static final String ACTION_KIDS_HOME_START = "com.sec.android.app.torverel.KIDS_HOME_START";

    private static final String TAG = MediaScannerBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        KidsLog.d(TAG, "onReceive, intent.getAction(): " + intent.getAction());
        if (ACTION_KIDS_HOME_START.equals(intent.getAction())) {
            Intent scanIntent = new Intent();
            scanIntent.setAction("com.sec.kidsplat.parentalcontrol.intent.action.START_SCANNER_SERVICE");
            // The start intent names the service by package and class, so it does not depend on
            // intent resolution.
            scanIntent.setClassName("com.sec.android.app.torverel",
                    MediaScannerService.class.getName());
            boolean isRunning = isScanMediaServiceRunning(context);
            KidsLog.d(TAG, "isScanMediaServiceRunning : " + isRunning);
            if (!isRunning) {
                context.startService(scanIntent);
            }
        }
    }

    /**
     * Scans the running-service list, asking for up to Integer.MAX_VALUE entries so none is cut
     * off, and matches on class name only; a null ActivityManager or a null list gives false.
     */
    private boolean isScanMediaServiceRunning(Context context) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {
            List<ActivityManager.RunningServiceInfo> listRunningServiceInfo =
                    manager.getRunningServices(Integer.MAX_VALUE);

            if (listRunningServiceInfo != null) {
                for (ActivityManager.RunningServiceInfo service : listRunningServiceInfo) {
                    if (service.service.getClassName().equals(
                            MediaScannerService.class.getName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
