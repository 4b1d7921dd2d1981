/*
 * Defines the DeviceUsedAll table, which holds running device-usage totals keyed by kid_id. It
 * also provides the static create, query, insert, update and delete entry points that a provider
 * calls with an open database. Insert, update and delete pass the table name and COLUMNS to
 * ProviderUtils, while query builds its own strict SQLiteQueryBuilder. DeviceUsedDaysTable raises
 * and lowers these totals as sessions are closed or trimmed.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.DeviceUsedAllContract;

import java.util.HashMap;

public class DeviceUsedAllTable implements BaseColumns {

    /**
     * Package-visible so DeviceUsedDaysTable can update and insert totals in this table.
     */
    static final String TABLE_NAME = "DeviceUsedAll";

    /**
     * Column list handed to ProviderUtils on insert and update; it also serves as the projection
     * map when a query asks for all columns.
     */
    private static final String[] COLUMNS = { _ID, "kid_id",
            "deviceUsageAllTime" };

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db,
            Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        return ProviderUtils.insertValues(TABLE_NAME, DeviceUsedAllContract.CONTENT_URI, COLUMNS,
                values, db);
    }

    public static void onCreate(SQLiteDatabase db) {
        // kid_id references UserInfo._id with ON DELETE CASCADE, so a kid's totals are removed
        // along with the kid when SQLite foreign keys are enforced.
        db.execSQL("CREATE TABLE " + TABLE_NAME + '(' + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "kid_id" + " INTEGER NOT NULL, " + "deviceUsageAllTime"
                + " INTEGER NOT NULL, FOREIGN KEY ("
                + "kid_id" + ") REFERENCES " + "UserInfo" + '(' + _ID
                + ") ON DELETE CASCADE" + ");");
    }

    /**
     * Has no migration steps, so an upgrade leaves the table as it is.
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
        if(projection != null){
            for (String column : projection) {
                map.put(column, column);
            }
        }else{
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
