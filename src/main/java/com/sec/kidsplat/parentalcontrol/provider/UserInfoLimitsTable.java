/*
 * Stores one video_duration_limit integer per row for a kid_id that references UserInfo; the row
 * is removed along with its user through ON DELETE CASCADE. Update, delete, insert and query use
 * the same ProviderUtils and strict SQLiteQueryBuilder paths as the other tables. Any version
 * change drops the table and rebuilds it empty.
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

public class UserInfoLimitsTable {

    static final String TABLE_NAME = "UserLimit";

    private static final String[] COLUMNS = {BaseColumns._ID,
            "kid_id",
            "video_duration_limit"};

    public static int update(Uri uri, ContentValues values, String selection,
                             String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        // The fixed UserInfoLimitsContract.CONTENT_URI is given to ProviderUtils in place of the
        // caller's uri.
        return ProviderUtils.insertValues(TABLE_NAME, ProviderContract.UserInfoLimitsContract.CONTENT_URI, COLUMNS, values, db);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored limit is discarded whatever the old and new versions are. IF EXISTS keeps
        // the drop from failing when the table was never created, so onCreate always starts on a
        // clean slate.
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(db);
    }

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // kid_id and video_duration_limit are both NOT NULL without defaults, so every insert must
        // carry both. The cascade from UserInfo takes effect only where SQLite foreign-key
        // enforcement is turned on.
        sb.append("CREATE TABLE ").append(TABLE_NAME).append('(')
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("kid_id").append(" INTEGER NOT NULL, ")
                .append("video_duration_limit").append(" INTEGER NOT NULL, ")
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
        // With a projection, the map is built from the caller's own names, so only SQLite rejects
        // unknown columns. With none, the map is COLUMNS and the query returns those three.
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
