/*
 * Holds the current kid id in a lazily created singleton and offers two static helpers: a bounds
 * test for touch events and a lookup of the active profile id from the setup wizard content
 * provider.
 */
package com.sec.android.app.torverel.birthdaynotification.util;

import android.content.Context;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;

import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public final class UserUtils {

    private static UserUtils mInstance = null;
    private int mKidId = 0;
    private UserUtils() {
    }

    public static UserUtils getInstance() {
        // Creation is synchronized on the class so concurrent first calls share one instance;
        // mKidId stays 0 until setCurrentKidID is called.
        synchronized (UserUtils.class) {
            if (mInstance == null) {
                mInstance = new UserUtils();
            }
            return mInstance;
        }
    }


    public int getCurrentKidID() {
        return mKidId;
    }

    public void setCurrentKidID(int kidId) {
        this.mKidId = kidId;
    }

    public static boolean isTouchInMyView(View v, MotionEvent ev) {
        // Treats the event coordinates as relative to v, so a 100 x 50 view accepts x from 0 to
        // 100 and y from 0 to 50, edges included.
        int x = (int) ev.getX(), y = (int) ev.getY();
        return x >= 0 && x <= v.getWidth() && y >= 0 && y <= v.getHeight();
    }

    public static int getCurrentUserId(Context context) {

        // Stays -1 when the query returns no cursor or an empty one; only the first row is read.
        int profileId = -1;
        Cursor cursor = context.getContentResolver().query(ProviderContract.SetupWizardContract.CONTENT_URI, null, null, null, null);

        if (null != cursor) {
            if (cursor.moveToFirst()) {

                profileId = cursor.getInt(cursor.getColumnIndex("curr_active_profile_id"));
            }
            cursor.close();
        }
        return profileId;
    }
}
