/*
 * Static helpers that read and write the kids platform content provider under one authority: the
 * active profile id, the provisioning flag, a per-user content setting, device-use start rows and
 * the current kid's photo. getCurrentUserId is the shared first step: insertStartTime,
 * getCurrentKidPhoto and getZeroPageSettings all call it and use its result as the kid id, which
 * is -1 when the setup row is missing. The nested classes hold the URIs and column names these
 * queries use. Query methods close their cursors before returning. Several methods log failures
 * and return -1 or null, but getCurrentUserId lets query exceptions propagate.
 */
package com.sec.android.app.torverel.apps.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.samsung.android.utils.Should;
import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.garririo.utils.KidsLog;

public class KidsProvider {

    private static final String TAG = KidsProvider.class.getSimpleName();
    /**
     * Every nested URI below is built on this authority.
     */
    private static final String AUTHORITY = "com.sec.kidsplat.parentalcontrol.provider.v2";

    // Removes the last usage record when its end time was never written.
    public static void deleteLastStartTimeIfNeeded(Context context) {
        Should.beNotNull(context, "Context cann't be null!");

        // The order matters: end_time must sit at index 1, because the check below reads the
        // column by position, not by name.
        String[] projection = new String[]{"_id", "end_time"};
        Uri uri = ProviderContract.DeviceUsedDaysContract.CONTENT_URI;

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        boolean isNull = false;
        int _id = 0;

        try {
            if (cursor != null && cursor.getCount() != 0) {
                // No sort order is passed, so the last row is whatever the provider returns last.
                cursor.moveToLast();

                isNull = cursor.isNull(1);
                if (isNull) {
                    // Only the id is kept here, so the cursor is closed in the finally block
                    // before the delete runs.
                    _id = cursor.getInt(cursor.getColumnIndex("_id"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (isNull) {
            // The id is an int, so the concatenated selection is a plain number comparison.
            String where = "_id = " + _id;
            context.getContentResolver().delete(uri, where, null);
        }
    }

    /**
     * Inserts a row holding only the kid id and the current time in milliseconds; no end time is
     * written here. The kid id is -1 when no setup row exists, and an insert failure is logged and
     * otherwise ignored.
     */
    public static final void insertStartTime(Context context) {
        Should.beNotNull(context, "Context cann't be null!");
        KidsLog.d(TAG, "insertStartTime");
        long startTime = System.currentTimeMillis();
        final int currentUserId = KidsProvider.getCurrentUserId(context);
        ContentValues values = new ContentValues();
        values.put(DeviceUsed30Days.KIDS_ID, currentUserId);
        values.put(DeviceUsed30Days.START_TIME, startTime);

        try {
            context.getContentResolver().insert(DeviceUsed30Days.URI, values);
        } catch (Exception e) {
            KidsLog.e(TAG, "insert error " + e);
        }

        values.clear();
    }

    public static int isKidsPlatformProvisioned(Context context) {
        Should.beNotNull(context, "Context can't be null!");
        // Stays -1 when the table has no row or the query throws. Otherwise it is the stored
        // value, where 1 is logged as provisioned.
        int provisionedValue = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ParentControlInfo.SETUPWIZARD_CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                provisionedValue = cursor.getInt(cursor.getColumnIndex(ParentControlInfo.DEVICE_PROVISION));
                if (provisionedValue == 1) {
                    KidsLog.d(TAG, "kids platform is provisioned");
                }

            } else {
                KidsLog.d(TAG, "there is no provision value");
            }
        } catch (Exception e) {
            KidsLog.e(TAG, "query error " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return provisionedValue;
    }
    /**
     * Reads curr_active_profile_id from the first setup_wizzard row, the same path as
     * SETUPWIZARD_CONTENT_URI, and returns -1 when the cursor is null or empty. A missing column
     * makes getColumnIndexOrThrow throw, and nothing here catches it.
     */
    public static int getCurrentUserId(Context context) {
        int currentUserId = -1;
        Cursor c = context.getContentResolver().query(SetupWizard.URI, null,
                null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    currentUserId = c.getInt(c.getColumnIndexOrThrow(SetupWizard.CURR_ACTIVE_PROFILE_ID));
                    KidsLog.d(TAG, "Current UserId: " + currentUserId);
                }
            } finally {
                c.close();
            }
        }

        return currentUserId;
    }

    /**
     * Returns null when the kid has no photo or the path is blank. Otherwise it decodes a bitmap
     * scaled toward the owner's layout size and falls back to the default face drawable if
     * decoding fails.
     */
    public static Bitmap getCurrentKidPhoto(Context context, ImageView owner) {
        Bitmap result = null;
        String photoPath = null;

        String[] cols = { UserInfo.PHOTO };

        try {
            Cursor c = context.getContentResolver().query(UserInfo.URI, cols,
                    UserInfo.ID + " = " + getCurrentUserId(context), null, null);
            if (c != null) {
                try {
                    if (c.getCount() > 0) {
                        // From the before-first position, this lands on the first row.
                        c.moveToNext();
                        photoPath = c.getString(0);
                    }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            KidsLog.e(TAG, "query error " + e);
        }

        if (photoPath != null && !TextUtils.isEmpty(photoPath.trim())) {
            // These are the target size and must be nonzero, since they divide the image size
            // below.
            final int width = owner.getLayoutParams().width;
            final int height = owner.getLayoutParams().height;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image size into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            int imageWidth;
            int imageHeight;
            int scale;
            // "@<id>" refers to a drawable resource of the kids home package
            if (photoPath.startsWith("@")) {
                try {
                    final String idString = photoPath.substring(1);
                    final int id = Integer.parseInt(idString);
                    final String torveRelPackageName = ParentControlInfo.PACKAGE;
                    final Context contextOfTorveRel = context.createPackageContext(torveRelPackageName, 0);
                    BitmapFactory.decodeResource(contextOfTorveRel.getResources(), id, options);
                    imageHeight = options.outHeight;
                    imageWidth = options.outWidth;
                    // The smaller ratio is used, so neither side is shrunk below the view.
                    // Example: a 400x300 image in a 100x100 view gives min(300/100, 400/100) = 3,
                    // which becomes inSampleSize 3.
                    scale = Math.min(imageHeight / height, imageWidth / width);
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    options.inSampleSize = scale;

                    result = BitmapFactory.decodeResource(contextOfTorveRel.getResources(), id, options);
                } catch (PackageManager.NameNotFoundException cme) {
                    // If the package cannot be found, the default face is decoded at full size,
                    // with no scaling.
                    result = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_profile_face);
                }

            } else if (!TextUtils.isEmpty(photoPath.trim())) {
                // Any other non-blank path is treated as a file path and goes through the same two
                // decodes: bounds first, then the scaled image.
                BitmapFactory.decodeFile(photoPath, options);
                imageHeight = options.outHeight;
                imageWidth = options.outWidth;
                scale = Math.min(imageHeight / height, imageWidth / width);
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inSampleSize = scale;
                result = BitmapFactory.decodeFile(photoPath, options);
            } else {
                imageHeight = options.outHeight;
                imageWidth = options.outWidth;
                scale = Math.min(imageHeight / height, imageWidth / width);
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inSampleSize = scale;
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_profile_face, options);
            }

            // Catches a decoder that returns null, for example for a missing file or an unreadable
            // image.
            if (result == null) {
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_profile_face);
            }
        }

        return result;
    }

    public static int getZeroPageSettings(Context context) {
        // Reads the integer setting "content_button" for the current profile through UserManager.
        return UserManager.getInstance().getInt("content_button",
                getCurrentUserId(context));
    }

    /**
     * Table URI and column names used by insertStartTime for device-use rows.
     */
    static final class DeviceUsed30Days {
        static final Uri URI = Uri.parse("content://" + KidsProvider.AUTHORITY + "/devices_used_days");
        static final String KIDS_ID = "kid_id";
        static final String START_TIME = "start_time";

        private DeviceUsed30Days() { }
    }

    /**
     * Public constants: the setup wizard table and its provisioning column, the package whose
     * resources hold "@<id>" photos, and two activity class names.
     */
    public static final class ParentControlInfo {
        public static final Uri SETUPWIZARD_CONTENT_URI = Uri.parse("content://" + KidsProvider.AUTHORITY + "/setup_wizzard");

        public static final String DEVICE_PROVISION = "device_provision";
        public static final String PACKAGE = "com.sec.android.app.torverel";
        public static final String SETUP_WIZARD = "com.sec.kidsplat.parentalcontrol.controller.SetupWizardActivity";
        public static final String CHOOSE_KIDS = "com.sec.kidsplat.parentalcontrol.controller.ChooseKidsProfileActivity";
    }

    static final class SetupWizard {
        /**
         * This is the same path as ParentControlInfo.SETUPWIZARD_CONTENT_URI. getCurrentUserId
         * reads it for the active profile column.
         */
        static final Uri URI =
                Uri.parse("content://" + KidsProvider.AUTHORITY + "/setup_wizzard");
        static final String CURR_ACTIVE_PROFILE_ID = "curr_active_profile_id";

        private SetupWizard() { }
    }

    /**
     * The user_info table; ID is matched against the current user id, and PHOTO holds either
     * "@<resource id>" or a file path.
     */
    static final class UserInfo {
        static final Uri URI = Uri.parse("content://" + KidsProvider.AUTHORITY + "/user_info");
        static final String ID = "_id";
        static final String PHOTO = "photo";
    }
}
