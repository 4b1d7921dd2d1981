/*
 * Keeps rows of the House table in the app's content provider in step with kid profiles. It
 * inserts and updates a row keyed by the kid id held in SetupWizardManager, deletes rows by kid
 * id, bulk-inserts arbitrary rows, and reports whether the table holds any row. The shared
 * instance from getInstance is built with the no-argument constructor, so setContext must be
 * called on it before any method that needs a Context or ContentResolver.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public class HouseManager {
    static final String TABLE_NAME = "House";

    /**
     * Created lazily by getInstance under a class lock and then reused for the life of the
     * process.
     */
    private static HouseManager mInstance = null;
    private Context mContext;
    private Uri mHouseUri;
    private ContentResolver mContentResolver;

    public HouseManager() {
        mHouseUri = ProviderContract.HouseContract.CONTENT_URI;
    }

    public HouseManager(Context c) {
        mContext = c;
        mContentResolver = mContext.getContentResolver();
        mHouseUri = ProviderContract.HouseContract.CONTENT_URI;
    }

    /**
     * Required after getInstance. insertHouse, updatetHouse and isHaveData read mContext, and
     * deleteHouse and bulkInsert read mContentResolver; the no-argument constructor leaves both
     * null.
     */
    public void setContext(Context context) {
        mContext = context;
        mContentResolver = mContext.getContentResolver();
        mHouseUri = ProviderContract.HouseContract.CONTENT_URI;
    }

    public static HouseManager getInstance() {
        synchronized (HouseManager.class) {
            if(mInstance == null)
                mInstance = new HouseManager();
        }
        return mInstance;
    }

    public void insertHouse(){
        ContentValues cv = new ContentValues();

        // To get KidProfileId

        cv.put("kid_id", SetupWizardManager.getInstance().mKidID);

        // A new row starts with an empty floor and an empty theme name.
        cv.put("floor","");
        cv.put("floor_theme_name","");

        mContext.getContentResolver().insert(ProviderContract.HouseContract.CONTENT_URI, cv);
    }
    public void updatetHouse(){
        ContentValues cv = new ContentValues();


        // To update House for current Active profile

        cv.put("kid_id", SetupWizardManager.getInstance().mKidID);

        cv.put("floor","");
        cv.put("floor_theme_name","");

        // Selects the rows of the currently active profile, rewrites their kid_id to the wizard's
        // mKidID and clears their floor data.
        mContext.getContentResolver().update(ProviderContract.HouseContract.CONTENT_URI, cv,"kid_id"+"="+SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext),null);
    }

    public void deleteHouse(int mKidId){
        String whereClause = "kid_id" + " = " + mKidId;
        mContentResolver.delete(mHouseUri, whereClause, null);
    }

    public void bulkInsert(Uri uri, ContentValues[] values){
        mContentResolver.bulkInsert(uri, values);
    }

    public boolean isHaveData(){

        // To check whether there were data exist for Kid or not

        Cursor c = mContext.getContentResolver().query(ProviderContract.HouseContract.CONTENT_URI, null, null, null, null);
        boolean ret = false;
        if(c != null){
            c.moveToFirst();
            if(c.getCount() > 0)
                ret = true;
            c.close();
        }

        return ret;
    }
}
