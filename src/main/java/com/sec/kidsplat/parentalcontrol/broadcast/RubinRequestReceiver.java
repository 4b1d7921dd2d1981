/*
 * Answers a kids-mode info request broadcast by querying the user-info provider for each row's id
 * and birthdate, then broadcasting back the row count and the birthdates as a Double array. Only
 * receivers holding the permission get the reply. onReceive drives the flow. Each helper opens and
 * closes its own cursor through getUserInfoCursor, so one request queries the provider twice, and
 * the count and the list come from separate reads.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

public class RubinRequestReceiver extends BroadcastReceiver {

    public static final String ACTION_REQUEST_KIDSMODE_INFO_RUBIN =
            "com.samsung.android.rubin.profile.ACTION_REQUEST_KIDSMODE_INFO_RUBIN";
    public static final String ACTION_RESPONSE_KIDSMODE_INFO_RUBIN =
            "com.samsung.android.rubin.profile.ACTION_RESPONSE_KIDSMODE_INFO_RUBIN";
    public static final String RUBIN_PERMISSION_KIDSMODE =
            "com.samsung.android.rubin.profile.permission.REQUEST_KIDSMODE_INFO_RUBIN";

    private String TAG = getClass().getSimpleName();

    /**
     * Adds each row's birthdate in cursor order. If the query gives no cursor it returns null
     * rather than an empty array; if the cursor has no rows it returns an empty array.
     */
    public Double[] getUserInfoBirthdateList(Context context) {
        List<Double> birthdateDoubles = new ArrayList<Double>();
        Cursor userInfoCursor = getUserInfoCursor(context);
        if (userInfoCursor != null) {
            while (userInfoCursor.moveToNext()) {
                birthdateDoubles.add(userInfoCursor.getDouble(userInfoCursor.getColumnIndex("birthdate")));
            }
            Double[] birthDateList = birthdateDoubles.toArray(new Double[birthdateDoubles.size()]);
            userInfoCursor.close();
            return birthDateList;
        }
        return null;
    }

    /**
     * Returns 0 both when the provider has no rows and when the query gives no cursor.
     */
    public int getUserInfoCount(Context context) {
        Cursor userInfoCursor = getUserInfoCursor(context);
        if (userInfoCursor != null) {
            int count = userInfoCursor.getCount();
            userInfoCursor.close();
            return count;
        }
        return 0;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getUserInfoCursor(Context context) {
        String[] userInfoProjection = new String[]{"_id", "birthdate"};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor userInfoCursor = contentResolver.query(ProviderContract.UserInfoContract.CONTENT_URI, userInfoProjection, null, null, null);
        if (userInfoCursor == null) {
            Log.d(TAG, "Failed to get userinfo cursor");
            return null;
        }
        return userInfoCursor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive : " + intent.getAction());
        // Any other action is only logged.
        if (intent.getAction().equals(ACTION_REQUEST_KIDSMODE_INFO_RUBIN)) {
            Intent rubinIntent = new Intent();
            rubinIntent.setAction(ACTION_RESPONSE_KIDSMODE_INFO_RUBIN);
            rubinIntent.putExtra("kids_profile_count", getUserInfoCount(context));
            // This extra holds null when the query gave no cursor, so receivers see a missing list
            // rather than an empty one.
            rubinIntent.putExtra("kids_birth_list_double", getUserInfoBirthdateList(context));
            context.sendBroadcast(rubinIntent, RUBIN_PERMISSION_KIDSMODE);
        }
    }
}
