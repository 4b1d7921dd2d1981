/*
 * Reads the active child profile from the parental-control content provider and builds a folder
 * name for it. getCurrentUser returns the profile id from the setup_wizzard table.
 * getCurrentActiveProfileFolderName looks up an id in the user_info table and joins the profile
 * name and creation time into the name. All methods are static and only read from the provider.
 */
package com.sec.kidsplat.media.provider.utils.kidsplatform;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class KidsPlatformContextUtils {

    /**
     * Returned when the provider gives no cursor or no rows.
     */
    private static final Integer DEFAULT_NULL_USER_ID = 0;
    private static final String UNDERSCORE = "_";

    /**
     * Returns the id of the currently active profile, or
     * {@link #DEFAULT_NULL_USER_ID} if none is available.
     */
    public static Integer getCurrentUser(Context context) {

        final String columns[]={ ParentalControlProviderConstants.CURR_ACTIVE_PROFILE_ID };

        try (Cursor cursor = context.getContentResolver()
                .query(ParentalControlProviderConstants.Setup_Wizard_URI, columns, null, null, null)) {
            if (cursor != null && cursor.getCount() != 0) {
                // Only the first row is read, even if the provider returns more.
                cursor.moveToFirst();
                Integer currProfile = cursor.getInt(cursor.getColumnIndex(
                        ParentalControlProviderConstants.CURR_ACTIVE_PROFILE_ID));
                return currProfile;
            }
        }

        return DEFAULT_NULL_USER_ID;
    }

    public static String getCurrentActiveProfileFolderName(Context context, int userId) {
        String folderName = null;
        final String columns[] = { ParentalControlProviderConstants.CURR_ACTIVE_PROFILE_NAME
                , ParentalControlProviderConstants.USER_CREATION_TIME };
        // The id is concatenated straight into the clause, so userId 5 gives "_id = 5" and no
        // selection arguments are needed.
        String whereClause = ParentalControlProviderConstants.ID + " = " + userId;
        try (Cursor cursor = context.getContentResolver().query(
                ParentalControlProviderConstants.User_Info_URI, columns, whereClause,
                null, null)) {
            // Null signals either a missing provider or no row for that id.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String userName = cursor.getString(cursor.getColumnIndex(
                    ParentalControlProviderConstants.CURR_ACTIVE_PROFILE_NAME));
            String kidId = cursor.getString(cursor.getColumnIndex(
                    ParentalControlProviderConstants.USER_CREATION_TIME));
            // For name "Kid" and creation time "123" this gives "_Kid_123".
            folderName = UNDERSCORE + userName + UNDERSCORE + kidId;
        }

        return folderName;
    }

    /**
     * Column names and URIs for the provider; Setup_Wizard_URI is queried for the active id and
     * User_Info_URI for profile details.
     */
    public static final class ParentalControlProviderConstants {

        static final String AUTHORITY = "com.sec.kidsplat.parentalcontrol.provider.v2";

        static final String TABLE_NAME = "SetupWizard";

        static final String CURR_ACTIVE_PROFILE_NAME = "name";

        static final String CURR_ACTIVE_PROFILE_ID = "curr_active_profile_id";

        static final String ID = "_id";

        static final Uri Setup_Wizard_URI = Uri.parse(
                ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/setup_wizzard");

        static final String KID_ID = "kid_id";

        static final String USER_CREATION_TIME = "user_creation_time";

        public static final String USER_STORAGE_LOCATION = "storage_location";

        public static final Uri User_Info_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
                + "://" + AUTHORITY + "/user_info");

    }
}
