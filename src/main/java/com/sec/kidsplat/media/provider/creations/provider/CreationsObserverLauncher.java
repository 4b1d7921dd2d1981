/*
 * Starts the provider's background work off the main thread: first it starts MediaScannerService
 * with the scan-all-creations action, then it calls the provider's loadFileObservers. Each step
 * has its own RuntimeException catch, so a failure to start the service is logged and the
 * observers still load.
 */
package com.sec.kidsplat.media.provider.creations.provider;

import android.content.Intent;
import android.os.AsyncTask;

import com.sec.kidsplat.media.provider.mediascanner.MediaScannerService;
import com.sec.garririo.utils.KidsLog;

class CreationsObserverLauncher extends AsyncTask<Void, Void, Void> {

    final CreationsProvider provider;
    
    CreationsObserverLauncher(CreationsProvider provider) {
        this.provider = provider;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        try {
            final Intent intent = new Intent(provider.getContext(), MediaScannerService.class);
            intent.setAction("MediaScannerService.scan.creations.all");
            provider.getContext().startService(intent);
        } catch (RuntimeException ex) {
            KidsLog.e(CreationsProvider.TAG, "Unable to start service to scan media", ex);
        }
        // Runs even when the service start above failed, because the observer setup does not
        // depend on it.
        try {
            provider.loadFileObservers();
        } catch (RuntimeException ex) {
            KidsLog.e(CreationsProvider.TAG, "Unable to start file observers", ex);
        }
        return null;
    }
}
