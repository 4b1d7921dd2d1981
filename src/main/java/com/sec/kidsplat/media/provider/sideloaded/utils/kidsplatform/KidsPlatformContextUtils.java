/*
 * Reads the active profile id from the setup wizard content provider. It queries only the
 * curr_active_profile_id column and takes the value from the first row, or returns null when the
 * cursor is null or has no rows.
 */
package com.sec.kidsplat.media.provider.sideloaded.utils.kidsplatform;

import android.content.Context;
import android.database.Cursor;

import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.SetupWizardContract;
import com.sec.garririo.utils.KidsLog;

public class KidsPlatformContextUtils {
    private static final String TAG = "KidsPlatformContextUtils";

    public static Integer getCurrentUser(Context context) {
        // Try-with-resources closes the cursor on both return paths, and a null cursor is simply
        // not closed.
        try (Cursor cursor = context.getContentResolver().query(SetupWizardContract.CONTENT_URI,
                new String[] {"curr_active_profile_id"}, null, null, null)) {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int activeProfileId =
                        cursor.getInt(cursor.getColumnIndex("curr_active_profile_id"));
                KidsLog.d(TAG, "Returning current user id as: " + activeProfileId);
                return activeProfileId;
            }
            KidsLog.d(
                    TAG,
                    "Unable to retrieve logged user - parental control returned null cursor or empty cursor");
            // Null rather than a number means no profile could be read, so callers must check it
            // before unboxing.
            return null;
        }
    }
}
