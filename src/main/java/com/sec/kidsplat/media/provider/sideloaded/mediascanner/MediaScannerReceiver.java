/*
 * Starts MediaScannerService with the scan-all action when kids mode starts from TorveRel, when
 * the system media scanner finishes, or when media is mounted or unmounted. For mount and unmount
 * it also passes DELAY as the START_DELAY extra.
 */
package com.sec.kidsplat.media.provider.sideloaded.mediascanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.garririo.utils.KidsLog;

public class MediaScannerReceiver extends BroadcastReceiver {

	private static final long DELAY = 2000;
	private static final String TAG = "SideloadedProvider";

	private static void startService(Context context){
		// A delay of 0 puts no START_DELAY extra on the intent.
		startService(context, 0);
	}

	private static void startService(Context context, long delay){
		Intent service = new Intent(context, MediaScannerService.class);
		service.setAction("MediaScannerService.scan.sideLoaded.all");
		if ( delay > 0 ) {
			service.putExtra("START_DELAY", delay);
		}
		context.startService(service);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		KidsLog.d(TAG, "Event received " + action);
		if ("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE".equals(action)) {
			// Guards the getExtras().getString call below, which would throw on an intent without
			// extras.
			if (intent.getExtras() != null) {
				String kidsModeStatus = intent.getStringExtra("kidsmode");
				// Defaults to "", so a missing source never matches "TorveRel" below.
				String kidsMode_from = intent.getExtras().getString("kidsmode_from", "");
				KidsLog.d(TAG, "kidsmode_from: " + kidsMode_from);

				// Scans only when kids mode starts from TorveRel; other mode changes are ignored.
				if ("start".equals(kidsModeStatus) && "TorveRel".equals(kidsMode_from)) {
					startService(context);
				}
			}
		} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
			startService(context);
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			// Mount and unmount pass a delay of 2000, while scanner-finished and kids-mode start
			// call the service with none.
			startService(context, DELAY);
		} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			startService(context, DELAY);
		}
	}
}
