/*
 * Stores sticker chart rows per kid in the StickerChart table. Each row is tied to a UserInfo row
 * and is removed with it through ON DELETE CASCADE. Insert, update and delete hand off to
 * ProviderUtils with the COLUMNS list and use only the caller's selection as scope. Query goes
 * through a strict SQLiteQueryBuilder whose projection map covers COLUMNS.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public class StickerChartTable {


    static final String TABLE_NAME = "StickerChart";
    /**
     * Column list passed to ProviderUtils for inserts and updates, and used as the identity
     * projection map in query.
     */
    private static final String[] COLUMNS = new String[]{
            BaseColumns._ID,
            "kid_id",
            "date",
            "title",
            "photo",
            "size",
            "sticker_items",
            "is_rewarded",
            "is_seen",
            "bg_id"
    };

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context){
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }


    public static Uri insert(Uri uri, ContentValues initialValues, SQLiteDatabase db, Context context) {
        return ProviderUtils.insertValues(TABLE_NAME, ProviderContract.StickerChartContract.CONTENT_URI, COLUMNS, initialValues, db);
    }

    public static void onCreate(SQLiteDatabase db) {
        // date is REAL, and title, photo, size and sticker_items are NOT NULL, so an insert that
        // lacks any of them fails.
        db.execSQL("CREATE TABLE "
                + TABLE_NAME + '('
                + BaseColumns._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "kid_id" + " INTEGER NOT NULL, "
                + "date" + " REAL NOT NULL, "
                + "title" + " TEXT NOT NULL, "
                + "photo" + " TEXT NOT NULL, "
                + "size" + " INTEGER NOT NULL, "
                + "sticker_items" + " INTEGER NOT NULL, "
                + "is_rewarded" + " INTEGER, "
                + "is_seen" + " INTEGER, "
                + "bg_id" + " INTEGER, "
                + "FOREIGN KEY ("
                + "kid_id" + ") "
                + "REFERENCES "
                + "UserInfo" + '(' + BaseColumns._ID + ")"
                + " ON DELETE CASCADE"
                + ");");
    }

    /**
     * The table is dropped and recreated only when the target version is exactly 2, which loses
     * its rows. Any other newer target, and any downgrade, leaves the table unchanged.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            switch (newVersion) {
                case 2:
                db.execSQL("DROP TABLE IF EXISTS StickerChart");
                onCreate(db);
                break;
            }
        }
    }

    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        // Both branches map each column to itself. With a null projection the builder uses the
        // map's values, so every COLUMNS entry is returned.
        HashMap<String,String> map = new HashMap<String, String>();
        if(projection != null) {
            for(String column:COLUMNS) {
                map.put(column, column);
            }
        } else {
            for (String column:COLUMNS) {
                map.put(column, column);
            }
        }
        builder.setProjectionMap(map);
        return builder.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);
    }


    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }
}
