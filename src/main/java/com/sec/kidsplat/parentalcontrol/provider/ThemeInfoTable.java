/*
 * Stores rows keyed by a unique kid_id, each with package_name, resource_name and image_id text,
 * and handles query, insert, bulk insert, update and delete requests on them. Single-row writes go
 * through ProviderUtils with COLUMNS as the allowed set. Queries go through a strict
 * SQLiteQueryBuilder whose projection map is always COLUMNS. onCreate must have built the table
 * before any other call, and onUpgrade leaves it unchanged.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;

public class ThemeInfoTable {

    private static final String TAG = ThemeInfoTable.class.getSimpleName();

    static final String TABLE_NAME = "themeinfo";

    // the whitelisted columns
    private static final String[] COLUMNS = {BaseColumns._ID,
            "kid_id",
            "package_name",
            "resource_name",
            "image_id"};

    static final int[] DB_VERSION = {0, 1, 2};

    public static int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection,
                selectionArgs, db);
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs,
            SQLiteDatabase db, Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db,
            Context context) {
        // Unlike the other tables here, the caller's own uri is handed to ProviderUtils rather
        // than a fixed contract URI.
        return ProviderUtils.insertValues(TABLE_NAME,
                uri, COLUMNS, values, db);
    }

    /**
     * Empty, so a version change keeps this table and its rows exactly as they are.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated call a no-op instead of an error. SQLite gives the
        // declared type STRING numeric affinity, so a value made only of digits, such as "42", is
        // stored as the number 42.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( ";
        sql += BaseColumns._ID;
        sql += " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        sql += "kid_id";
        sql += " STRING , ";
        sql += "package_name";
        sql += " STRING , ";
        sql += "resource_name";
        sql += " STRING, ";
        sql += "image_id";
        sql += " STRING, ";
        // At most one row per kid_id; SQLite rejects a plain insert of a second row for a kid that
        // already has one.
        sql += " UNIQUE ("+"kid_id"+") ";
        sql += ");";
        db.execSQL(sql);
    }

    /**
     * With no projection, the map holds COLUMNS and the query returns exactly those. A given
     * projection is checked against the same map, so only names in COLUMNS are accepted.
     */
    public static Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        // Strict mode has the builder check the selection on its own before running it, and a
        // projection name missing from the map throws IllegalArgumentException.
        builder.setStrict(true);
        HashMap<String, String> projectionMap = new HashMap<String, String>();
        if (projection != null) {
            for (String column : COLUMNS) {
                projectionMap.put(column, column);
            }
        } else {
            for (String column : COLUMNS) {
                projectionMap.put(column, column);
            }
        }
        builder.setProjectionMap(projectionMap);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public static int bulkInsert(Uri uri, ContentValues [] values, SQLiteDatabase db, Context context) {
        int numInserted = 0;
        KidsLog.i(TAG, "inside the bulkinsert");
        String table = TABLE_NAME;
        // The whole batch shares one transaction. If checkColumns or an insert throws before
        // setTransactionSuccessful, endTransaction rolls back every row of the batch and the
        // exception propagates.
        db.beginTransaction();
        try {
            for (ContentValues cv: values) {
               ProviderUtils.checkColumns(COLUMNS, cv);
               // SQLiteDatabase.insert returns -1 instead of throwing when SQLite rejects a row,
               // such as a duplicate kid_id. That row is skipped and not counted, and the loop
               // goes on: three rows with one duplicate kid return 2.
               long newID = db.insert(table, null, cv);
               if (newID > 0) {
                   numInserted++;
               }
            }
             db.setTransactionSuccessful();
             context.getContentResolver().notifyChange(uri, null);
        } finally {
            db.endTransaction();
        }
        // Sent after endTransaction has committed, so observers that requery see the new rows.
        context.getContentResolver().notifyChange(uri, null);
        return numInserted;
    }

}
