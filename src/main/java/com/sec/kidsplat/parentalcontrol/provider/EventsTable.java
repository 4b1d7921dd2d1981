/*
 * Defines the Events table, which holds dated, titled entries per kid with a type, optional
 * recurring and contact_kid_id values and an is_new flag. It also provides the static create,
 * query, insert, update and delete entry points that a provider calls with an open database.
 * Insert, update and delete hand the table name and COLUMNS to ProviderUtils, while query builds a
 * strict SQLiteQueryBuilder.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.EventContract;

import java.util.HashMap;

public class EventsTable {

    /**
     * Package-visible table name, used with the helpers in ProviderUtils.
     */
    static final String TABLE_NAME = "Events";
    /**
     * Same columns as the CREATE TABLE statement; they go to ProviderUtils on insert and update
     * and form the projection map when a query names no columns.
     */
    private static final String[] COLUMNS = { BaseColumns._ID, "kid_id",
            "date", "title", "type", "recurring", "contact_kid_id",
            "is_new",
    };

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db,
            Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        return ProviderUtils.insertValues(TABLE_NAME, EventContract.CONTENT_URI, COLUMNS, values,
                db);
    }

    public static void onCreate(SQLiteDatabase db) {
        // kid_id, date, title and type are NOT NULL, so SQLite rejects an insert that lacks any of
        // them. kid_id cascades on UserInfo deletes when SQLite foreign keys are enforced.
        db.execSQL("CREATE TABLE " + TABLE_NAME + '(' + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "kid_id" + " INTEGER NOT NULL, " + "date" + " REAL NOT NULL, "
                + "title" + " TEXT NOT NULL, " + "type" + " INTEGER NOT NULL, "
                + "recurring" + " INTEGER, "
                + "contact_kid_id" + " INTEGER, "
                + "is_new" + " INTEGER, "
                + "FOREIGN KEY ("
                + "kid_id" + ") REFERENCES "
                + "UserInfo" + '(' + BaseColumns._ID + ") ON DELETE CASCADE" + ");");
    }

    /**
     * Has no migration steps, so an upgrade leaves the table unchanged.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion
            ) {
    }

    public static Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        final HashMap<String, String> map = new HashMap<String, String>();
        // Each requested name maps to itself, so any projection passes through unchanged; a null
        // projection falls back to COLUMNS.
        if (projection != null) {
            for (String column : projection) {
                map.put(column, column);
            }
        } else {
            for (String column : COLUMNS) {
                map.put(column, column);
            }
        }

        builder.setProjectionMap(map);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public static int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }

}
