/*
 * Manages the SetupWizard table, which holds a device_provision flag and curr_active_profile_id
 * and is seeded with one row. onCreate builds the table with the default for
 * curr_active_profile_id taken from the first UserInfo row, then inserts a row with _id 0 and
 * device_provision 0. onUpgrade adds that column when the version rises, and otherwise drops and
 * recreates the table. Insert, update and query are limited to COLUMNS, while delete passes
 * straight to the database.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;

public class SetupWizardTable {

    private static final String TAG = SetupWizardTable.class.getSimpleName();
    public static final String TABLE_NAME = "SetupWizard";
    /**
     * Allowed column list used by insert, update, and the query projection map.
     */
    private static final String[] COLUMNS = {"_id", "device_provision", "curr_active_profile_id"};

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        int count = ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
        return count;
    }

    /**
     * Returns the _id of the first UserInfo row, or 0 when that table has no rows. db.query throws
     * if UserInfo does not exist, so that table must be created first.
     */
    private static int getKidIdFromUserDb(SQLiteDatabase db) {
        int defaultId = 0;
        Cursor query = db.query("UserInfo", new String[] { "_id" },
                null, null, null, null, null);
        if (query != null) {
            if (query.moveToFirst()) {
                defaultId = query.getInt(query.getColumnIndex("_id"));
            }
        }
        if (query != null) {
            query.close();
        }
        return defaultId;
    }

    /**
     * Leaves out curr_active_profile_id so the column default (the kid id) fills it. This must run
     * after the CREATE statement.
     */
    static void initDB(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("device_provision", 0);
        values.put("_id", 0);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Returns the new row's Uri, or null when the insert fails. A key outside COLUMNS throws
     * IllegalArgumentException.
     */
    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        Uri resultUri = ProviderUtils.insertValues(TABLE_NAME,
                ProviderContract.SetupWizardContract.CONTENT_URI, COLUMNS, values, db);
        return resultUri;
    }

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("CREATE TABLE ");
        strBuilder.append(TABLE_NAME);
        strBuilder.append("(");

        strBuilder.append("_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
        strBuilder.append("device_provision"
                + " INTEGER NOT NULL, ");


        // The id is written into the DDL as a literal default, so it is fixed when the table is
        // created and later UserInfo changes do not alter it.
        int kidId = getKidIdFromUserDb(db);

        strBuilder.append("curr_active_profile_id"
                + " INTEGER NOT NULL "
                + " DEFAULT " +
                kidId);


        strBuilder.append(");");
        db.execSQL(strBuilder.toString());
        initDB(db);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KidsLog.d(TAG, "SetupWizardTable - Upgrading db from version " + oldVersion + " to " + newVersion);
        // ADD COLUMN with NOT NULL needs a non-null default, which the kid id supplies. An
        // SQLException, such as the column already existing, is only logged. The transaction is
        // then not marked successful, so endTransaction rolls it back.
        if (newVersion > oldVersion) {
            db.beginTransaction();
            try {
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append("ALTER TABLE ");
                strBuilder.append(TABLE_NAME);
                strBuilder.append(" ADD COLUMN ");
                strBuilder.append("curr_active_profile_id"
                        + " INTEGER NOT NULL DEFAULT " +
                        getKidIdFromUserDb(db) + ";");
                db.execSQL(strBuilder.toString());
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                KidsLog.d(TAG, "Error Upgrading SQL" + e);
            } finally {
                db.endTransaction();
            }
        } else {
            // At the same or a lower version, existing rows are discarded and the table is rebuilt
            // with a fresh seed row.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                               SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        // The identity map limits requested columns to COLUMNS, and a null projection selects
        // every mapped column.
        builder.setStrict(true);
        HashMap<String, String> columnsMapping = new HashMap<String, String>();

        for (String columns : COLUMNS) {
            columnsMapping.put(columns, columns);
        }
        builder.setProjectionMap(columnsMapping);
        Cursor cursor = builder.query(db, projection, selection, selectionArgs,
                null, null, sortOrder);
        return cursor;
    }

    /**
     * Returns the number of rows changed; unknown keys throw before any write.
     */
    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs,
                             SQLiteDatabase db, Context context) {

        int matchedRows = ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection,
                selectionArgs, db);
        return matchedRows;
    }

}
