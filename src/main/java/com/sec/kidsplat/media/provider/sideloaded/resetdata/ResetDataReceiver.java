/*
 * Turns a kids-reset broadcast into a request for ResetDataService. When the action matches and
 * extras are present, it copies the kid id and the keep-user-created-contents flag into an
 * explicit service intent and starts the service; other actions are only logged.
 */
package com.sec.kidsplat.media.provider.sideloaded.resetdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.garririo.utils.KidsLog;

/**
 * Broadcast-Receiver that gets the requests to clean up redundant data.
 */
public class ResetDataReceiver extends BroadcastReceiver {
    private static final String TAG = "SideloadedProvider";

    public ResetDataReceiver() {
        KidsLog.d(TAG, "Running ResetDataReceiver");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        KidsLog.d("ResetData", "Event received " + action);

        if (action.equals("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_RESET") && intent.getExtras() != null) {
            // A missing kid_id yields -2, which ResetDataService treats as no user and ignores.
            int uid = intent.getIntExtra("kids_id", -2);
            boolean keep_ucc = intent.getBooleanExtra("keep_user_created_contents", false);

            Intent intentToService = new Intent(context, ResetDataService.class);
            intentToService.setAction(ResetDataService.RESET_DATA);
            intentToService.putExtra(ResetDataService.USERID, uid);
            // The boolean is sent as an int, 1 for true and 0 for false.
            intentToService.putExtra(ResetDataService.KEEP_UCC, (keep_ucc ? 1 : 0));

            context.startService(intentToService);
        }
    }
}
