/*
 * Keeps one shared cache of the active child profile, loaded from the user-info content provider.
 * getCurrentUser re-reads the row on every call: it takes the kid id held by SetupWizardManager,
 * falls back to the active profile id stored in the setup-wizard table when that id is 0, and
 * builds a UserInfo from the matching row. setContext must be called before getCurrentUser,
 * because both queries go through mContext's content resolver. setCurrentUser and resetCurrentUser
 * change the cached value only until the next successful reload.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.Context;
import android.database.Cursor;

import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.garririo.utils.KidsLog;

public class CurrentUser {

    private static final String TAG = CurrentUser.class.getSimpleName();
    private Context mContext;
    /**
     * Last profile built by getUser or set by setCurrentUser; it is left as is when a reload finds
     * no row or throws.
     */
    private UserInfo mCurrentUser;
    private static CurrentUser sInstance;

    private CurrentUser() {
    }

    /**
     * Diagnostic only: logs the _id of every user-info row when the lookup for the current kid
     * found nothing. If the table is empty, reading after moveToFirst throws and the message is
     * logged by the catch below.
     */
    private void checkLogForUserInfoMismatch() {
        try (Cursor c = mContext.getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI, null, null,
                null, null)) {
            if (c != null) {
                c.moveToFirst();
                do {
                    KidsLog.d(TAG, "" + c.getInt(c.getColumnIndex("_id")));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns curr_active_profile_id from the first setup-wizard row, or -1 when the query yields
     * no cursor or no rows; the cursor is closed before returning.
     */
    private int getCurrentUserId() {
        int currentUserId = -1;
        Cursor cursor = mContext.getContentResolver().query(ProviderContract.SetupWizardContract.CONTENT_URI, null,
                null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                currentUserId = cursor.getInt(cursor.getColumnIndex("curr_active_profile_id"));
            }
            cursor.close();
        }
        return currentUserId;
    }

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static CurrentUser getInstance() {
        synchronized (CurrentUser.class) {
            if (sInstance == null) {
                sInstance = new CurrentUser();
            }
        }
        return sInstance;
    }

    private void getUser() {
        int mKidID = SetupWizardManager.getInstance().mKidID;
        KidsLog.d(TAG, "mKidID = " + mKidID);
        // A value of 0 means no kid id is set in the setup wizard, so the stored active profile is
        // used instead; e.g. a stored id of 3 gives the selection "_id = 3", while a missing one
        // gives "_id = -1".
        if (mKidID == 0) {
            mKidID = getCurrentUserId();
            KidsLog.d(TAG, "currentUserId = " + mKidID);
        }
        String selection = "_id = " + mKidID;

        try (Cursor cursor = mContext.getContentResolver().query(
                ProviderContract.UserInfoContract.CONTENT_URI, null, selection, null, null)) {
            if (cursor != null) {
                KidsLog.d(TAG, "cursor != null. count=" + cursor.getCount());
                // An empty result triggers the full-table id dump, and mCurrentUser then stays
                // unchanged because moveToFirst fails.
                if (cursor.getCount() == 0) {
                    checkLogForUserInfoMismatch();
                }
                // Only the first matching row is read, and every column is looked up by name.
                if (cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int nameIndex = cursor.getColumnIndex("name");
                    int photoIndex = cursor.getColumnIndex("photo");
                    int birthdateIndex = cursor.getColumnIndex("birthdate");
                    int genderIndex = cursor.getColumnIndex("gender");
                    int backButtonIndex = cursor.getColumnIndex("back_button");
                    int contentButtonIndex = cursor.getColumnIndex("content_button");
                    int parallaxEffectIndex = cursor.getColumnIndex("parallax_effect");
                    int mDeviceOwnerNameIndex = cursor.getColumnIndex("device_owner_name");
                    int mDeviceOwnerBirthdayIndex = cursor.getColumnIndex("device_owner_birthday");
                    int mCharacterBirthdayIndex = cursor.getColumnIndex("character_birthday");
                    int mUserCreationTimeIndex = cursor.getColumnIndex("user_creation_time");
                    int mProfileBgColorIndex = cursor.getColumnIndex("profile_bg_color");

                    int id = cursor.getInt(idIndex);
                    String name = cursor.getString(nameIndex);
                    String photo = cursor.getString(photoIndex);
                    String birthdate = cursor.getString(birthdateIndex);
                    int gender = cursor.getInt(genderIndex);

                    int backButton = cursor.getInt(backButtonIndex);
                    int contentButton = cursor.getInt(contentButtonIndex);
                    int parallaxEffect = cursor.getInt(parallaxEffectIndex);
                    String mDeviceOwnerName = cursor.getString(mDeviceOwnerNameIndex);
                    String mDeviceOwnerBirthday = cursor.getString(mDeviceOwnerBirthdayIndex);
                    String mCharacterBirthday   = cursor.getString(mCharacterBirthdayIndex);
                    String mUserCreationTime    = cursor.getString(mUserCreationTimeIndex);
                    String mProfileBgColor = cursor.getString(mProfileBgColorIndex);
                    mCurrentUser = new UserInfo(id, name, photo, birthdate, backButton, contentButton, parallaxEffect,
                            mDeviceOwnerName, mDeviceOwnerBirthday, gender, mCharacterBirthday, mUserCreationTime, mProfileBgColor);
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Reloads from the provider on each call; after resetCurrentUser this returns null if the
     * reload finds no row.
     */
    public UserInfo getCurrentUser() {
        getUser();
        return mCurrentUser;
    }

    public void resetCurrentUser() {
        if (mCurrentUser != null) {
            mCurrentUser = null;
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * The value set here is replaced by the next getCurrentUser call whenever a matching row
     * exists.
     */
    public void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }
}
