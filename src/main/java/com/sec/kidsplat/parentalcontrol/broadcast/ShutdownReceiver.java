/*
 * Handles a shutdown broadcast by recording the device's last use time and saving the play timer's
 * state. Any non-null intent sets end_time on the last row of the device-used-days provider, then
 * clears the timer's start and stop times through PlayTimeManager. Finally, it writes the start
 * time that PlayTimeManager reports at that point into the play-timer preferences under
 * START_TIME_BEFORE_SHUTDOWN.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;

import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.DeviceUsedDaysContract;
import com.sec.garririo.utils.KidsLog;

public class ShutdownReceiver extends BroadcastReceiver {

    public static final String START_TIME_BEFORE_SHUTDOWN = "start_time_before_shutdown";
    private static final String TAG = ShutdownReceiver.class.getSimpleName();
    /**
     * Time.format pattern giving year-month-day-hour-minute-second joined by hyphens.
     */
    private static final String Y_M_D_H_M_S = "%Y-%m-%d-%H-%M-%S";

    /**
     * Stores the play timer start time before shutdown.
     */
    private void saveStartTimeBeforeShutdown(Context context) {
        // This runs after stopTimePlayTimer in onReceive, so it reads whatever start time the
        // manager holds after its start and stop times are cleared.
        Time timeStarted = PlayTimeManager.getInstance().getStartTime();

        SharedPreferences sharedPreferences = context.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(START_TIME_BEFORE_SHUTDOWN, timeToString(timeStarted));
        editor.apply();
    }

    private void stopTimePlayTimer() {
        PlayTimeManager.getInstance().clearStartAndStopTimes();
    }

    /**
     * A null time becomes a null string, which is what gets stored under
     * START_TIME_BEFORE_SHUTDOWN in that case.
     */
    private String timeToString(Time time) {
        String ret = null;

        if (time != null) {
            ret = time.format(Y_M_D_H_M_S);
        }

        return ret;
    }

    private void updateEndTime(Context context) {
        long end_time = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        String[] projection = new String[]{"_id"};
        Uri uri = DeviceUsedDaysContract.CONTENT_URI;
        String selection;
        int id;

        try (Cursor cursor = context.getContentResolver()
                .query(uri, projection, null, null, null)) {
            // An empty or unavailable table leaves nothing to update.
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }
            // The query has no sort order, so the row taken is the last one in the provider's
            // default order.
            cursor.moveToLast();
            id = cursor.getInt(cursor.getColumnIndex("_id"));
            selection = "_id=" + id;
            contentValues.put("end_time", end_time);

            // A failed update is logged and swallowed, so a shutdown is never interrupted by the
            // provider.
            try {
                context.getContentResolver().update(uri, contentValues, selection, null);
            } catch (Exception e) {
                KidsLog.d(TAG, e.toString());
            }

            contentValues.clear();

        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            updateEndTime(context);
            stopTimePlayTimer();
            saveStartTimeBeforeShutdown(context);
        }
    }
}
