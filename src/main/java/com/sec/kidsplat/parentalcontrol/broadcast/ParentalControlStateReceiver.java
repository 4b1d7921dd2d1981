/*
 * Mirrors the parental control running state into the system setting parental_control_block_key,
 * on API levels below 23 only. The key is set to 1 when parental control has stopped and the
 * stored back button flag is 1, and to 0 otherwise; isBackKeyEnabled supplies that flag.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.garririo.utils.KidsLog;

public class ParentalControlStateReceiver extends BroadcastReceiver {
    public static final String ACTION_PARENTAL_CONTROL_STATE =
            "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";
    private static final String ACTION_PARENTAL_CONTROL_STATE_EXTRA = "parentalcontrol_running_state";
    private static final String TAG = ParentalControlStateReceiver.class.getSimpleName();

    /**
     * Reads back_button from the first user info row and returns true only for the value 1. A null
     * or empty cursor, or any exception (which is logged), gives false; try-with-resources closes
     * the cursor.
     */
    public static boolean isBackKeyEnabled(Context context) {
        boolean blockBackKey = false;
        Uri uri = ProviderContract.UserInfoContract.CONTENT_URI;
        try{
            String[] projection = { "back_button" };
            try (Cursor cursor = context.getContentResolver().query(uri,
                    projection, null, null, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToNext();
                    blockBackKey = (1 ==
                            cursor.getInt(cursor.getColumnIndex("back_button")));
                }
            }
        }catch(Exception e){
            KidsLog.d(TAG,e.toString());
        }
        return blockBackKey;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PARENTAL_CONTROL_STATE.equals(action)) {
            boolean running_state = intent.getBooleanExtra(ACTION_PARENTAL_CONTROL_STATE_EXTRA, false);
            KidsLog.i(TAG,"PARENTAL_CONTROL_RUN " + running_state);
            // Example: running_state false with back_button 1 writes 1; running_state true, or a
            // missing extra with back_button 0, writes 0. From API 23 on nothing is written.
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                if (!running_state && isBackKeyEnabled(context)) {
                    Settings.System.putInt(context.getContentResolver(), "parental_control_block_key", 1);
                } else {
                    Settings.System.putInt(context.getContentResolver(), "parental_control_block_key", 0);
                }
            }
        }
    }
}
