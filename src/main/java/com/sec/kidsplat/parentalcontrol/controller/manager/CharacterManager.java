/*
 * Writes and checks character rows in a content provider, one row per kid id with six appearance
 * properties. The shared instance from getInstance needs setContext before deletCharacter or
 * deleteAllCharcter, which use the resolver and URI stored there. insertCharcter, updatetCharcter
 * and isHaveData only use mContext, so the context-taking constructor is enough for them. The kid
 * id written by inserts and updates comes from SetupWizardManager.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.CharacterContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public class CharacterManager {
    private static CharacterManager mInstance = null;
    static final String TABLE_NAME = "Character";
    private Uri mCharcterUri;
    private ContentResolver mContentResolver;
    private Context mContext = null;

    public CharacterManager(Context context) {
        this.mContext = context;
    }

    public CharacterManager() {
    }

    /**
     * Creates the instance lazily under the class lock using the no-argument constructor, so
     * mContext stays null until setContext is called.
     */
    public static CharacterManager getInstance() {
        CharacterManager characterManager;
        synchronized (CharacterManager.class) {
            if (mInstance == null) {
                mInstance = new CharacterManager();
            }
            characterManager = mInstance;
        }
        return characterManager;
    }

    public void setContext(Context context) {
        this.mContext = context;
        this.mContentResolver = context.getContentResolver();
        this.mCharcterUri = ProviderContract.CharacterContract.CONTENT_URI;
    }

    public void deletCharacter(int kidID) {
        this.mContentResolver.delete(this.mCharcterUri, "kid_id = " + kidID, null);
    }

    public void deleteAllCharcter() {
        this.mContentResolver.delete(this.mCharcterUri, "", null);
    }

    /**
     * Creates a row for SetupWizardManager's mKidID with all six properties set to empty strings,
     * that is, a character with nothing chosen yet.
     */
    public void insertCharcter() {
        ContentValues values = new ContentValues();
        values.put("kid_id", Integer.valueOf(SetupWizardManager.getInstance().mKidID));
        values.put("hat_property", "");
        values.put("body_property", "");
        values.put("hand_property", "");
        values.put("leg_property", "");
        values.put("tail_property", "");
        values.put("shirt_property", "");
        this.mContext.getContentResolver().insert(ProviderContract.CharacterContract.CONTENT_URI, values);
    }

    /**
     * Resets all six properties to empty strings on the rows whose kid_id matches the currently
     * active profile id. It also writes SetupWizardManager's mKidID into kid_id, so if the two ids
     * differ, the matched row moves to mKidID.
     */
    public void updatetCharcter() {
        ContentValues values = new ContentValues();
        values.put("kid_id", Integer.valueOf(SetupWizardManager.getInstance().mKidID));
        values.put("hat_property", "");
        values.put("body_property", "");
        values.put("hand_property", "");
        values.put("leg_property", "");
        values.put("tail_property", "");
        values.put("shirt_property", "");
        this.mContext.getContentResolver().update(ProviderContract.CharacterContract.CONTENT_URI, values, "kid_id=" + SetupWizardManager.getInstance().getCurrentActiveProfileId(this.mContext), null);
    }

    /**
     * Reports whether the table holds any row at all, for any kid, since the query has no
     * selection. A null cursor counts as no data.
     */
    public boolean isHaveData() {
        Cursor cursor = this.mContext.getContentResolver().query(ProviderContract.CharacterContract.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return false;
        }
        cursor.moveToFirst();
        boolean result;
        if (cursor.getCount() > 0) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();
        return result;
    }
}
