/*
 * Keeps per-kid records of used_time, time_limit and date, all stored as REAL, tied to UserInfo
 * rows by a cascading foreign key. Writes go through ProviderUtils with COLUMNS as the allowed
 * set, and reads go through a strict SQLiteQueryBuilder. onCreate builds the table and onUpgrade
 * leaves it unchanged.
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

/**
 * Implementing BaseColumns only brings _ID and _COUNT into scope; the class is used purely through
 * its static methods.
 */
public class UsedTimeLimitTable implements BaseColumns {

    static final String TABLE_NAME = "UsedTimeLimit";

    // the whitelisted columns
    private static final String[] COLUMNS = { BaseColumns._ID ,
            "kid_id",
            "used_time",
            "time_limit",
            "date"};

    public static int update(Uri uri, ContentValues values, String selection,
                             String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }
    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }
    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        // A null values returns null without touching ProviderUtils or the database. Otherwise the
        // row is passed on with the fixed UsedTimeLimitContract.CONTENT_URI instead of the
        // caller's uri.
        return (values != null) ? ProviderUtils.insertValues(TABLE_NAME, ProviderContract.UsedTimeLimitContract.CONTENT_URI, COLUMNS, values, db) : null;
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void onCreate(SQLiteDatabase db, Context context) {
        StringBuilder sb = new StringBuilder();
        // Each kid_id must name a UserInfo _id, and ON DELETE CASCADE removes a user's rows here
        // when that user is deleted. SQLite applies this only on connections where foreign-key
        // enforcement is turned on. used_time is required, while time_limit and date may be NULL.
        // There is no IF NOT EXISTS, so a second call throws.
        sb.append("CREATE TABLE ").append(TABLE_NAME).append('(')
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("kid_id").append(" INTEGER NOT NULL, ")
                .append("used_time").append(" REAL NOT NULL, ")
                .append("time_limit").append(" REAL, ")
                .append("date").append(" REAL, ")
                .append("FOREIGN KEY (").append("kid_id")
                .append(") REFERENCES ").append(UserInfoTable.TABLE_NAME)
                .append('(').append(BaseColumns._ID).append(") ON DELETE CASCADE")
                .append(");");
        db.execSQL(sb.toString());
    }

    public static Cursor query(Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        // The caller's projection fills the map unchanged, so any name passes the map and SQLite
        // reports unknown columns. A null projection yields exactly COLUMNS.
        HashMap<String, String> projectionMap = new HashMap<String, String>();
        if (projection != null) {
            for (String column: projection) {
                projectionMap.put(column, column);
            }
        } else {
            for (String column: COLUMNS) {
                projectionMap.put(column, column);
            }
        }
        builder.setProjectionMap(projectionMap);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }
}
