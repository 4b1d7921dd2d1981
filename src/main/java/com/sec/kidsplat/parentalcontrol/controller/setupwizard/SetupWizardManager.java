/*
 * Coordinates the setup wizard: it builds the ordered list of step screens, moves through them and
 * stores wizard data. A shared instance comes from getInstance, while the static Context from
 * setContext and the static SequenceList are used by every instance. createSequenceList, the
 * provision methods and setCurrentActiveProfileId read that static Context, so setContext must run
 * first. Each step string becomes an Intent through IntentMaker and is added to the list only if
 * its target exists. The current user, clip art map, contacts and allowed apps are kept as JSON in
 * the "setupwizard" SharedPreferences and cached in fields. The active profile id and the
 * provision flag live in a content provider row.
 */
package com.sec.kidsplat.parentalcontrol.controller.setupwizard;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;

import com.google.gson.Gson;
import com.sec.kidsplat.parentalcontrol.controller.model.SequenceItem;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.SetupWizardContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public class SetupWizardManager {

    private static final String TAG = SetupWizardManager.class.getSimpleName();

    /**
     * Request code used for steps whose string has no fifth field.
     */
    public static final int DEFAULT_REQUEST_CODE = 1010;
    public static final String SETUPWIZARD = "setupwizard";
    public static final String CURRENT_USER = "CurrentUser";
    public static final String CLIPART_MAP = "ClipArtMap";
    public static final String CONTACT_LIST = "ContactList";
    public static final String ALLOWED_APPS = "AllowedApps";

    private static SetupWizardManager mInstance = null;
    private static Context mContext = null;
    /**
     * Static, so replacing the instance through setInstance keeps the same step list and cursor.
     */
    public static final SequenceList mList = new SequenceList();

    public boolean makingNewProfile;
    public int mKidID;
    private UserInfo mCurrentUser;
    private HashMap mClipArtMap;
    private HashMap mContactList;
    private HashMap mAllowedApps;

    /**
     * Each string has four fields: key, category "class", the extras array name, and
     * package/class. With no fifth field, every one of them gets DEFAULT_REQUEST_CODE.
     */
    private String SETUPWIDZARD_PINCODE
            = "start_screen;class;default_extra;com.sec.android.app.torverel/com.sec.kidsplat.parentalcontrol.controller.SetupWizardPincodeActivity";
    private String SETUPWIDZARD_UPDATE_CHECK
            = "update_check;class;default_extra;com.sec.android.app.torverel/com.sec.kidsplat.installer.BaseActivity";
    private String SETUPWIDZARD_PROFILE
            = "tutorial_create_new_user;class;default_extra;com.sec.android.app.torverel/com.sec.kidsplat.parentalcontrol.controller.SetupWizardAddNewUser";
    private String SETUPWIDZARD_PERMISSION_NOTICE
            = "tutorial_permission_notice;class;default_extra;com.sec.android.app.torverel/" +
            "com.sec.kidsplat.parentalcontrol.controller.SetupWizardPermissionNoticeActivity";
    private String SETUPWIDZARD_CONGRATS
            = "tutorial_congrats;class;default_extra;com.sec.android.app.torverel/com.sec.kidsplat.parentalcontrol.controller.SetupWizardCongratsActivity";

    /**
     * Only the user and clip art entries are removed; contacts and allowed apps stay in
     * preferences and in their cached fields.
     */
    public void clearCurrentUser(Context context) {
        KidsLog.d(TAG, "clearCurrentUser()");
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETUPWIZARD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(CURRENT_USER);
        editor.remove(CLIPART_MAP);
        editor.apply();
        mCurrentUser = null;
        mClipArtMap = null;
    }

    /**
     * Steps are appended before "complete" in list order. The flow is PIN and update check (left
     * out when arrangeTutorial is true), then profile creation, then congratulations, then the
     * permission notice on API level M (23) and later. A step whose package or action is missing
     * yields a null intent and is not added.
     */
    public void createSequenceList(boolean arrangeTutorial) {
        List<String> list = new ArrayList<String>();

        if (!arrangeTutorial) {
            list.add(SETUPWIDZARD_PINCODE);
            list.add(SETUPWIDZARD_UPDATE_CHECK);
        }

        list.add(SETUPWIDZARD_PROFILE);
        list.add(SETUPWIDZARD_CONGRATS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            list.add(SETUPWIDZARD_PERMISSION_NOTICE);
        }

        for (String item : list) {
            IntentMaker intentmaker = new IntentMaker(item);
            intentmaker.makeIntent(mContext);
            if (intentmaker.getIntent() != null) {
                mList.insert(intentmaker.getKey(), intentmaker.getIntent(),
                        intentmaker.getRequestCode());
            }
        }
    }

    /**
     * The map is loaded lazily and cached. If the stored JSON is missing or cannot be parsed, the
     * field stays null and preferences are read again on the next call. Gson turns JSON numbers in
     * an untyped map into Double, so a stored 3 comes back as 3.0.
     */
    public HashMap getClipArtMap(Context context) {
        if (mClipArtMap == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SETUPWIZARD, Context.MODE_PRIVATE);
            String clipArtMapString = sharedPreferences.getString(CLIPART_MAP, null);
            if (clipArtMapString != null) {
                Gson gson = new Gson();
                try {
                    mClipArtMap = gson.fromJson(clipArtMapString, HashMap.class);
                } catch (Exception e) {
                    KidsLog.d(TAG, e.toString());
                }
            }
        }
        return mClipArtMap;
    }

    /**
     * The class-level lock makes concurrent first calls create a single instance.
     */
    public static final SetupWizardManager getInstance() {
        synchronized (SetupWizardManager.class) {
            if (mInstance == null) {
                mInstance = new SetupWizardManager();
            }
        }
        return mInstance;
    }

    public String getCurrent() {
        return mList.getCurrent();
    }

    /**
     * Returns 0 when the provider has no row or any exception is thrown; try-with-resources closes
     * the cursor in either case.
     */
    public int getCurrentActiveProfileId(Context context) {
        int profileId = 0;

        String[] projection =
                new String[] { "curr_active_profile_id" };
        try (Cursor cursor = context.getContentResolver().query(
                ProviderContract.SetupWizardContract.CONTENT_URI,
                projection,
                null,
                null,
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                profileId = cursor.getInt(
                        cursor.getColumnIndex("curr_active_profile_id"));
            }
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }

        return profileId;
    }

    public String getCurrentActiveProfileName(Context context) {
        String profileName = "";

        // Looks up the user row whose _id equals the active profile id; returns "" when none is
        // found or the lookup fails.
        int currentId = getCurrentActiveProfileId(context);
        String[] projection = new String[] { "name" };
        String[] selectionParam = new String[] { String.valueOf(currentId) };
        try (Cursor cursor = context.getContentResolver().query(
                ProviderContract.UserInfoContract.CONTENT_URI,
                projection,
                "_id =? ", selectionParam, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                profileName = cursor.getString(
                        cursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }

        return profileName;
    }

    public SequenceItem getCurrentItem() {
        return mList.getCurrentItem();
    }

    /**
     * Follows the same lazy rule as getClipArtMap. The cached object itself is returned, so
     * changes to it are not saved until setCurrentUser is called.
     */
    public UserInfo getCurrentUser(Context context) {
        if (mCurrentUser == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SETUPWIZARD, Context.MODE_PRIVATE);
            String userString = sharedPreferences.getString(CURRENT_USER, null);
            if (userString != null) {
                Gson gson = new Gson();
                try {
                    mCurrentUser = gson.fromJson(userString, UserInfo.class);
                } catch (Exception e) {
                    KidsLog.d(TAG, e.toString());
                }
            } else {
                KidsLog.d(TAG, "getCurrentUser() - Shared preferences returned CURRENT_USER == null.");
            }
        }
        return mCurrentUser;
    }

    /**
     * Keeps advancing while the item is flagged skip, so a run of skipped steps is passed in one
     * call. A null item, past "complete", ends the recursion.
     */
    public SequenceItem getNext() {
        SequenceItem sequenceItem = mList.getNext();
        if (sequenceItem != null && sequenceItem.isSkip()) {
            sequenceItem = getNext();
        }
        return sequenceItem;
    }

    /**
     * Works like getNext going backwards; moving before "start" returns null.
     */
    public SequenceItem getPrevious() {
        SequenceItem sequenceItem = mList.getPrevious();
        if (sequenceItem != null && sequenceItem.isSkip()) {
            sequenceItem = getPrevious();
        }
        return sequenceItem;
    }

    /**
     * Returns the device_provision column of the first row, where 1 means provisioned. Returns -1
     * when there is no row or the query fails.
     */
    public int isKidsPlatformProvision() {
        int provision = -1;

        try (Cursor cursor = mContext.getContentResolver().query(
                ProviderContract.SetupWizardContract.CONTENT_URI,
                null,
                null,
                null,
                null)) {
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("device_provision");
                provision = cursor.getInt(index);

                if (provision == 1) {
                    KidsLog.d(TAG, "kids platform is provisioned");
                }
            } else {
                KidsLog.d(TAG, "there is no provision value");
            }
        } catch (Exception e) {
            KidsLog.d(TAG, "query failed due to illegal state");
        }

        return provision;
    }

    /**
     * True only when the list holds just its two sentinels, that is, before any step is inserted
     * or after a reset.
     */
    public boolean isSequenceStarted() {
        return (mList.getLength() == 2);
    }

    public void resetListSequence() {
        mList.resetSequenceList();
    }

    /**
     * Stores the map as JSON and caches the same object that was passed in. apply() updates memory
     * at once and writes to disk in the background.
     */
    public void setClipArtMap(HashMap map, Context context) {
        Gson gson = new Gson();
        String clipArtMapString = gson.toJson(map);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETUPWIZARD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CLIPART_MAP, clipArtMapString);
        editor.apply();
        mClipArtMap = map;
    }

    /**
     * The profile switch is sent before the provider update, so it still goes out if the update
     * throws. Only SQLException is caught and logged, and the update targets the row with _id 0.
     */
    public void setCurrentActiveProfileId(final int id) {
        ContentValues values = new ContentValues();
        values.put("curr_active_profile_id", id);
        BaseActivityUtils.sendIntentProfileSwitch(id);

        try {
            mContext.getContentResolver().update(ProviderContract.SetupWizardContract.CONTENT_URI, values, "_id=0", null);
        } catch (SQLException e) {
            KidsLog.e(TAG, "insert error " + e);
        }
        values.clear();
    }

    public void setCurrentUser(UserInfo userInfo, Context context) {
        Gson gson = new Gson();
        String userString = gson.toJson(userInfo);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETUPWIZARD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CURRENT_USER, userString);
        editor.apply();
        mCurrentUser = userInfo;
        KidsLog.d(TAG, "setCurrentUser() - mCurrentUser= "+mCurrentUser);
    }

    /**
     * True when at least one row with _id 0 was updated; exceptions from the resolver propagate to
     * the caller.
     */
    public boolean setKidsPlatformProvision(int provision) {
        boolean result = false;

        ContentValues values = new ContentValues();
        values.put("device_provision", provision);

        result = mContext.getContentResolver().update(ProviderContract.SetupWizardContract.CONTENT_URI, values, "_id=0", null) > 0;
        KidsLog.d(TAG, "set kidsplatform provision : " + provision);
        return result;
    }

    private SetupWizardManager() { }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Replaces the shared instance, so later getInstance calls return the one given here.
     */
    public static void setInstance(SetupWizardManager managerInstance) {
        mInstance = managerInstance;
    }
    /** The contacts chosen in the setup wizard, kept with the clip art map's rules. */
    public HashMap getAllowedContacts(Context context) {
        // readMap returns null when nothing usable is stored, so the lookup repeats on each call
        // until a value is saved.
        if (mContactList == null) {
            mContactList = readMap(context, CONTACT_LIST);
        }
        return mContactList;
    }

    public void setContactList(HashMap map, Context context) {
        writeMap(context, CONTACT_LIST, map);
        mContactList = map;
    }

    /** The apps chosen in the setup wizard, kept with the clip art map's rules. */
    public HashMap getAllowedApps(Context context) {
        if (mAllowedApps == null) {
            mAllowedApps = readMap(context, ALLOWED_APPS);
        }
        return mAllowedApps;
    }

    public void setAllowedApps(HashMap map, Context context) {
        writeMap(context, ALLOWED_APPS, map);
        mAllowedApps = map;
    }

    /**
     * Returns null when the key is absent or the JSON fails to parse; parse errors are logged, not
     * thrown.
     */
    private static HashMap readMap(Context context, String key) {
        String json = context.getSharedPreferences(SETUPWIZARD, Context.MODE_PRIVATE).getString(key, null);
        if (json != null) {
            try {
                return new Gson().fromJson(json, HashMap.class);
            } catch (Exception e) {
                KidsLog.d(TAG, e.toString());
            }
        }
        return null;
    }

    /**
     * Writes the map as JSON under key in the "setupwizard" preferences through apply(), so the
     * disk write happens asynchronously.
     */
    private static void writeMap(Context context, String key, HashMap map) {
        context.getSharedPreferences(SETUPWIZARD, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(map)).apply();
    }
}
