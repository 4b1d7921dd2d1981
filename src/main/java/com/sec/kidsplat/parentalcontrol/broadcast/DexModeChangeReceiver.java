/*
 * On every broadcast it receives, shows a long toast when KidsModeUtilities.isTorveRelMode reports
 * that mode is active. When the action is the Knox desktop-mode entry action, it also opens
 * PincodeActivity in "Confirm" mode, tagged as coming from this receiver. Both steps are
 * independent, so one broadcast can produce both the toast and the pincode screen.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.ui.PincodeActivity;

public class DexModeChangeReceiver extends BroadcastReceiver {
    String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG,"onReceive : " + intent.getAction());
        String action = intent.getAction();
        // Warn that kids home cannot be opened while kids home mode is active
        if(KidsModeUtilities.isTorveRelMode(context)) {
            Toast.makeText(context, R.string.unable_to_open_torverel, Toast.LENGTH_LONG).show();
        }

        // open pincode after the desktop mode is activated
        if (action.equals("android.app.action.ENTER_KNOX_DESKTOP_MODE")) {
            Intent intentEntry = new Intent(context, PincodeActivity.class);
            intentEntry.putExtra("pincode_mode", "Confirm");
            intentEntry.putExtra("pincode_from", "DexModeChangeReceiver");
            // A receiver's context is not an activity, so starting an activity from it needs the
            // new-task flag.
            intentEntry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentEntry);
        }
    }
}
