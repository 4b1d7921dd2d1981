/*
 * Reads and writes kid profiles in the user info table through the resolver of a context passed to
 * setContext, which must be called first. insertUsers copies a UserInfo into column values and
 * reuses the storage location of the first existing profile. After inserting, it records the new
 * row id as the setup wizard singleton's kid id and as the current active profile in setup wizard
 * row 0. getUsers turns each row into a UserInfo and records the count as a status preference.
 * updateUsers writes a UserInfo back by its id, and getInt reads one integer column for one id.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.SetupWizardContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public class UserManager {
    private static final String TAG = UserManager.class.getSimpleName();
    private static final String EQUAL = "=";
    private static final String EMPTY_STRING = "";
    /**
     * Every method that touches the resolver goes through this context, so it must be set before
     * use.
     */
    private Context mContext;
    private static UserManager sInstance = null;
    private UserInfo mCurrentUser = null;

    private UserManager() {
    }

    public static UserManager getInstance() {
        // The null check is inside the class lock, so concurrent first calls still create only one
        // instance.
        synchronized (UserManager.class) {
            if (sInstance == null) {
                sInstance = new UserManager();
            }
        }
        return sInstance;
    }

    /*
     * Getting the current user details.
     */
    public UserInfo getCurrentUser() {
        return mCurrentUser;
    }

    /*
     * getUsersCursor : receive cursor of multiple users
     */
    private Cursor getUsersCursor() {
        Uri usersUri = ProviderContract.UserInfoContract.CONTENT_URI;
        ContentResolver contentResolver = mContext.getContentResolver();

        // Queries all columns and all rows in provider order. The cursor may be null, and the
        // caller must close it.
        Cursor usersCursor = contentResolver.query(usersUri, null, null, null,
                null);
        return usersCursor;
    }

    /*
     * getInt : receive user selected column through userID
     */
    public int getInt(String column, int userID) {
        String targetColumn[] = { column };
        int returnValue = 0;
        String whereClause = "_id = ?";
        // Appending the empty string turns the int into the text a selection argument needs; for
        // example, 5 becomes "5".
        String[] whereArgs = { userID + EMPTY_STRING };

        Uri usersUri = ProviderContract.UserInfoContract.CONTENT_URI;
        ContentResolver contentResolver = mContext.getContentResolver();
        // Try-with-resources closes the cursor even if reading throws, and it skips the close when
        // the query returned null.
        try (Cursor cursor = contentResolver.query(usersUri, targetColumn,
                whereClause, whereArgs, null);) {
            if (cursor != null) {
                // Each matching row overwrites returnValue, so the last row wins. No match or a
                // null cursor leaves the result 0.
                while (cursor.moveToNext()) {
                    String cHeader = targetColumn[0];

                    returnValue = cursor.getInt(cursor
                            .getColumnIndex(cHeader));
                }
            }
        }
        return returnValue;
    }

    public void insertUsers(UserInfo user) {
        ContentValues values = new ContentValues();

        values.put("name", user.getUserName());
        values.put("photo", user.getUserPhoto());
        values.put("birthdate",
                user.getUserBirthdate());
        values.put("back_button",
                user.getBackButton());
        values.put("content_button",
                user.getContentButton());
        values.put("parallax_effect",
                user.getParallaxEffect());
        values.put("character_birthday",
                user.getCharacterBirthday());
        values.put("gender", user.getGender());
        values.put("user_creation_time",
                user.getUserCreationTime());
        values.put("profile_bg_color",
                user.getProfilebgColor());

        // A null owner name is stored as an empty string rather than left out. The same holds for
        // the owner birthday below.
        if (user.getDeviceOwnerName() == null) {
            values.put("device_owner_name",
                    EMPTY_STRING);
        } else {
            values.put("device_owner_name",
                    user.getDeviceOwnerName());
        }

        if (user.getDeviceOwnerBirthday() == null) {
            values.put(
                    "device_owner_birthday",
                    EMPTY_STRING);
        } else {
            values.put(
                    "device_owner_birthday",
                    user.getDeviceOwnerBirthday());
        }

        // Only storage_location is requested, and the first row's value is copied so the new
        // profile uses the same location as the existing ones. With no existing profiles, the
        // column is left out of the insert.
        String targetColumn[] = { "storage_location" };

        ContentResolver contentResolver = mContext.getContentResolver();
        try (Cursor cursor = contentResolver.query(
                ProviderContract.UserInfoContract.CONTENT_URI, targetColumn,
                null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    values.put("storage_location",
                            cursor.getInt(0));
                }
            }
        }
        // insert returns the URI of the new row, or null, and the code below checks for null.
        Uri usersUri = mContext.getContentResolver().insert(
                ProviderContract.UserInfoContract.CONTENT_URI, values);
        ContentValues cv = new ContentValues();

        if (usersUri != null) {
            // parseId reads the trailing number of the URI; for example, a URI ending in /7 gives
            // 7, which is then cast to int.
            long id = ContentUris.parseId(usersUri);

            SetupWizardManager.getInstance().mKidID = (int) id;

            // The same id is stored as the text of the last path segment, "7" in that example.
            cv.put("curr_active_profile_id",
                    usersUri.getLastPathSegment());
        }
        // An SQLException from this update is only logged, so the caller gets no signal that it
        // failed.
        try {
            // The selection is "_id=0" with no arguments, which targets the single setup wizard
            // row with id 0.
            String whereClause = "_id"
                    + EQUAL + "0";
            mContext.getContentResolver().update(
                    ProviderContract.SetupWizardContract.CONTENT_URI, cv,
                    whereClause, null);
        } catch (SQLException exc) {
            KidsLog.e(TAG, "insert error " + exc);
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public List<UserInfo> getUsers() {
        List<UserInfo> users = new ArrayList();
        try (Cursor usersCursor = getUsersCursor()) {
            if (usersCursor != null) {
                while (usersCursor.moveToNext()) {
                    UserInfo user = new UserInfo();

                    // Device owner fields and storage location are not read back, so those
                    // UserInfo fields keep their defaults.
                    String userName = usersCursor
                            .getString(usersCursor
                                    .getColumnIndex("name"));
                    user.setUserName(userName);

                    String userPhoto = usersCursor
                            .getString(usersCursor
                                    .getColumnIndex("photo"));
                    user.setUserPhoto(userPhoto);

                    // _id is read as text and parsed, and parseInt throws NumberFormatException if
                    // the value is not numeric.
                    int userId = Integer
                            .parseInt(usersCursor
                                    .getString(usersCursor
                                            .getColumnIndex("_id")));
                    user.setId(userId);

                    String userBgColor = usersCursor
                            .getString(usersCursor
                                    .getColumnIndex("profile_bg_color"));
                    user.setProfilebgColor(userBgColor);
                    String userBirthdate = usersCursor
                            .getString(usersCursor
                                    .getColumnIndex("birthdate"));
                    user.setUserBirthdate(userBirthdate);

                    int settingBackKeys = usersCursor
                            .getInt(usersCursor
                                    .getColumnIndex("back_button"));
                    user.setBackButton(settingBackKeys);

                    int settingContentKeys = usersCursor
                            .getInt(usersCursor
                                    .getColumnIndex("content_button"));
                    user.setContentButton(settingContentKeys);

                    int settingParallaxEffect = usersCursor
                            .getInt(usersCursor
                                    .getColumnIndex("parallax_effect"));
                    user.setParallaxEffect(settingParallaxEffect);

                    String characterBirthday = usersCursor
                            .getString(usersCursor
                                    .getColumnIndex("character_birthday"));
                    user.setCharacterBirthday(characterBirthday);

                    String userCreationTime = usersCursor
                            .getString(usersCursor
                                    .getColumnIndex("user_creation_time"));
                    user.setUserCreationTime(userCreationTime);

                    int gender = usersCursor
                            .getInt(usersCursor
                                    .getColumnIndex("gender"));
                    user.setGender(gender);

                    users.add(user);
                }
            }
        }
        // The list size is recorded on every call, including 0 when the cursor is null or empty.
        SALogUtil.putStatusPref(mContext,
                "manage_profiles_count", users.size());
        return users;
    }

    public void updateUsers(UserInfo user) {
        ContentValues values = new ContentValues();

        // profile_bg_color and storage_location are not written here, so they keep their stored
        // values.
        values.put("name", user.getUserName());
        values.put("photo", user.getUserPhoto());
        values.put("birthdate",
                user.getUserBirthdate());
        values.put("back_button",
                user.getBackButton());
        values.put("content_button",
                user.getContentButton());
        values.put("parallax_effect",
                user.getParallaxEffect());
        values.put("character_birthday",
                user.getCharacterBirthday());
        values.put("user_creation_time",
                user.getUserCreationTime());
        values.put("gender", user.getGender());

        if (user.getDeviceOwnerName() == null) {
            values.put("device_owner_name",
                    EMPTY_STRING);
        } else {
            values.put("device_owner_name",
                    user.getDeviceOwnerName());
        }

        if (user.getDeviceOwnerBirthday() == null) {
            values.put(
                    "device_owner_birthday",
                    EMPTY_STRING);
        } else {
            values.put(
                    "device_owner_birthday",
                    user.getDeviceOwnerBirthday());
        }

        // The id is joined straight into the selection with no arguments; for example, id 3 gives
        // "_id=3".
        String whereClause = "_id" + EQUAL
                + user.getId();
        mContext.getContentResolver().update(
                ProviderContract.UserInfoContract.CONTENT_URI, values,
                whereClause, null);
    }
}
