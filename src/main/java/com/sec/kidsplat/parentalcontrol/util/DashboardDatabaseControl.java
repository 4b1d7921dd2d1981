/*
 * Reads dashboard statistics for the currently selected child and prunes old per-day app usage
 * rows. Each public read first makes sure mDB is open through the shared
 * ParentalControlDatabaseHelper. It then queries the content provider with a selection built from
 * CurrentUser's profile id and a cutoff from getPastDate, so CurrentUser must already have a
 * context and a loadable profile. The ranking methods return up to four pairs of an identifier and
 * a usage figure rounded up to whole units. arrangeBefore30days runs a raw DELETE on the open
 * database.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.ParentalControlDatabaseHelper;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderUtils;

import java.util.Calendar;
import java.util.Date;
import com.sec.garririo.utils.KidsLog;

public class DashboardDatabaseControl {
    private final static String TAG = DashboardDatabaseControl.class.getSimpleName();
    private ParentalControlDatabaseHelper mDBHelper = null;
    /**
     * Opened lazily by the first method that needs it, then reused by every later call, whether
     * that call reads or writes.
     */
    private SQLiteDatabase mDB = null;

    private Context mContext;

    private static final String COMPONENT_NAME = "componentName";
    private static final String CONTACT_ID = "contact_id";
    private static final String CALL_TIME = "callTime";
    private static final String DAY = "day";
    private static final int SEVEN_PAST_DAY = -7;
    private static final int THIRTY_PAST_DAY = -30;

    public DashboardDatabaseControl(Context context) {
        mContext = context;
        mDBHelper = ParentalControlDatabaseHelper.getInstance(mContext);
        mDB = null;
    }

    /***************************************************************************
         Private functions to handle the query Cursor
    ***************************************************************************/
           
    private Cursor getDeviceUsageTimeCursor() {
        Uri uri = ProviderContract.UsedTimeLimitContract.CONTENT_URI;

        String selection = "kid_id = " + CurrentUser.getInstance().getCurrentUser().getId()

                        + " and date >= " + getPastDate(THIRTY_PAST_DAY);
        String sortOrder = "date DESC";

        Cursor cursor;
        try {
            cursor = mContext.getContentResolver().query(
                    uri, null, selection, null, sortOrder);
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
            cursor = null;
        }
        return cursor;
    }

    /**
     * Shifts the current time by dayBefore calendar days and keeps the time of day; e.g. -7 at
     * 14:00 today gives 14:00 seven days earlier, in epoch milliseconds.
     */
    private long getPastDate(int dayBefore) {
        long dateInMillis = System.currentTimeMillis();
        Date date = new Date(dateInMillis);
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);

        cal.add(Calendar.DAY_OF_YEAR, dayBefore);

        dateInMillis = cal.getTimeInMillis();

        return dateInMillis;
    }

    /**
     * Any package the package manager cannot find counts as not installed; every other outcome
     * returns true.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();

        boolean isInstalled = true;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

     /***************************************************************************
     Private functions to open the mDB
     ***************************************************************************/
    private boolean openReadableDatabase() {
        // An SQLiteException is only logged and leaves mDB at its earlier value, so the null check
        // below reports failure only when no database was ever opened.
        try {
            mDB = mDBHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            KidsLog.d(TAG, e.getMessage());
        }

        // check is mDB opened successfully
        boolean bOk = true;
        if (mDB == null) {
            KidsLog.d(TAG, "Failed get ReadableDB");
            bOk = false;
        }
        return bOk;
    }

    private boolean openWritableDatabase() {
        try {
            mDB = mDBHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            KidsLog.d(TAG, e.getMessage());
        }

        // check is mDB opened successfully
        boolean bOk = true;
        if (mDB == null) {
            KidsLog.d(TAG, "Failed get WritableDB");
            bOk = false;
        }
        return bOk;
    }
    
   /**
    * Keeps only the last 30 days of MostUsedApplication30Days: rows whose day lies before the
    * normalized date 30 days ago, or after today's normalized date, are deleted. If a read method
    * opened mDB first, that handle is used here without being reopened for writing. SQL and state
    * errors are only logged.
    */
   public void arrangeBefore30days() {
    
        // check database is writable
        if (mDB == null) {
          if (!openWritableDatabase()) {
             KidsLog.d(TAG,"Failed get WritableDB arrangeBefore30days");
             return;
          }
        }

        long pastDateNormalized = ProviderUtils.normalizeDate(getPastDate(THIRTY_PAST_DAY));
        long startDateNormalized = ProviderUtils.normalizeDate(System.currentTimeMillis());

        String where = DAY + " < " + pastDateNormalized + " OR " 
                    + DAY + " > " + startDateNormalized;
        String query = "DELETE FROM MostUsedApplication30Days"
                    + " WHERE " + where + ";";
        
        try {
            mDB.execSQL(query);
        } catch (SQLException|IllegalStateException e) {
            KidsLog.d(TAG, e.getMessage());
        }
    }
    /***************************************************************************
     public Functions to get data from database
     ***************************************************************************/

    public Cursor getDeviceUsageTime() {
        // Returns an open cursor over the kid's used-time rows from the last 30 days, newest date
        // first, or null on any failure; the caller owns the cursor and must close it.
        Cursor cursor = null;

        // check database is readable
        if (mDB == null) {
            if (!openReadableDatabase()) {
                KidsLog.d(TAG, "Failed get ReadableDB Device Usage Time cursor");
                return null;
            }
        }

        cursor = getDeviceUsageTimeCursor();

        if (cursor == null) {
            KidsLog.d(TAG, "Failed get device usage time cursor");
            return null;
        }
        return cursor;
    }

    /**
     * Ranks the kid's apps over the last seven days by summed usedTime and returns up to four rows
     * of component name and minutes, leaving unfilled rows null. Rows whose package is no longer
     * installed are skipped without taking a slot. Returns null when nothing matches, and the
     * partly filled array when a read throws.
     */
    public String [][] getMostUsedApp() {
        // check database is readable
        if (mDB == null) {
            if (!openReadableDatabase()) {
                KidsLog.d(TAG, "Failed get ReadableDB favorite contact list cursor");
                return null;
            }
        }
        boolean isInstalled;

        Uri uri = ProviderContract.MostUsedApplicationDaysContract.CONTENT_URI;
        
        String[] projection = {COMPONENT_NAME, "SUM(usedTime)"};
        
        String selection = DAY + " >= " + getPastDate(SEVEN_PAST_DAY)
                        + " AND kid_id = " + CurrentUser.getInstance().getCurrentUser().getId();
        String sortOrder = "SUM(usedTime) DESC";

        final int LIST_MAX = 4;
        String[][] favoriteRank = new String[LIST_MAX][2];

        try (Cursor cursor = mContext.getContentResolver().query(
                uri, projection, selection, null, sortOrder)) {
            if (cursor == null || cursor.getCount() == 0) {
                KidsLog.d(TAG, "Failed get most used app cursor");
                return null;
            }

            cursor.moveToFirst();
            int i;
            for (i = 0; i < LIST_MAX; i++) {
                // i counts filled slots, so the loop stops once as many slots are filled as the
                // cursor has rows.
                if (cursor.getCount() == i) {
                    break;
                }
                isInstalled = isPackageInstalled(
                        getPackageName(cursor.getString(cursor.getColumnIndex(COMPONENT_NAME))), mContext);

                // skipped rows do not take a slot in the ranking
                if (!isInstalled) {
                    // Undoes the loop increment so the next row fills the same slot.
                    i--;
                } else {
                    favoriteRank[i][0] = cursor.getString(cursor.getColumnIndex(COMPONENT_NAME));
                    // Converts milliseconds to whole minutes, rounded up: 90000 gives 1.5, which
                    // becomes "2".
                    favoriteRank[i][1] = (int) Math.ceil((double) cursor.getDouble(
                            cursor.getColumnIndex("SUM(usedTime)"))
                                / (1000 * 60)) + "";
                }
                if (!cursor.moveToNext()) {
                    break;
                }
            }
            // i is -1 here only when no slot was filled and the last row read was skipped, e.g. a
            // single row for an uninstalled app.
            if (i == -1) {
                return null;
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return favoriteRank;
    }

    /**
     * Applies the same ranking to contacts by summed callTime over seven days, dividing each total
     * by 60 and rounding up. Unlike getMostUsedApp, any exception returns null instead of a
     * partial array.
     */
    public String [][] getMostUsedContact() {
        // check database is readable
        if (mDB == null) {
            if (!openReadableDatabase()) {
                KidsLog.d(TAG, "Failed get ReadableDB favorite contact list cursor");
                return null;
            }
        }

        Uri uri = ProviderContract.MostUsedContactsDaysContract.CONTENT_URI;

        String[] projection = {CONTACT_ID, "SUM(" + CALL_TIME + ")"};

        String selection = DAY + " >= " + getPastDate(SEVEN_PAST_DAY)
                        + " and kid_id = " + CurrentUser.getInstance().getCurrentUser().getId();

        String sortOrder = "SUM(" + CALL_TIME + ") DESC";

        final int LIST_MAX = 4;
        String[][] favoriteRank = new String[LIST_MAX][2];

        try (Cursor cursor = mContext.getContentResolver().query(
                uri, projection, selection, null, sortOrder)) {
            if (cursor == null || cursor.getCount() == 0) {
                KidsLog.d(TAG, "Failed get most used contact cursor or count is 0");
                return null;
            }

            cursor.moveToFirst();

            for (int i = 0; i < LIST_MAX; i++) {
                if (cursor.getCount() == i) {
                    break;
                }
        
                favoriteRank[i][0] = cursor.getString(cursor.getColumnIndex(CONTACT_ID));
                // For example, a total of 125 gives 2.08, which becomes "3".
                favoriteRank[i][1] = (int) Math.ceil((double) cursor.getDouble(
                        cursor.getColumnIndex("SUM(" + CALL_TIME + ")"))
                            / 60) + "";
                KidsLog.d(TAG, "getMostUsedContact - contact_id = " + favoriteRank[i][0]
                        + ", call_time = " + favoriteRank[i][1] 
                        + ", kids_id = " + SetupWizardManager.getInstance().mKidID);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
            favoriteRank = null;
        }
        return favoriteRank;
    }

    /**
     * Keeps the text before the first '/', e.g. "com.example.app/.Main" gives "com.example.app"; a
     * name without '/' comes back unchanged.
     */
    public String getPackageName(String componentName) {
        String pkg = componentName;

        while (pkg.indexOf('/') != -1) {
          pkg = pkg.substring(0, pkg.indexOf('/'));
        }

        return pkg;
    }
}
