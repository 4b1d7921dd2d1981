/*
 * Creates and serves a table of tutorial flags, each row holding a kid_id and an
 * is_enable_tutorial integer. Writes go through ProviderUtils with COLUMNS as the allowed set, and
 * reads go through a strict SQLiteQueryBuilder. Unlike the UserInfo-linked tables, kid_id here has
 * neither a foreign key nor a unique constraint, so several rows for one kid can coexist.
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

public class TutorialTable {

    static final String TABLE_NAME = "Tutorial";

    private static final String[] COLUMNS = {BaseColumns._ID,
            "kid_id",
            "is_enable_tutorial"};

    public static int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        // The fixed TutorialContract.CONTENT_URI is handed to ProviderUtils in place of the
        // caller's uri.
        return ProviderUtils.insertValues(TABLE_NAME, ProviderContract.TutorialContract.CONTENT_URI, COLUMNS, values, db);
    }

    /**
     * Empty, so a version change keeps the table and its rows.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Plain CREATE TABLE without IF NOT EXISTS throws if the table already exists, so this may
        // only run on a database that lacks it. Both data columns are NOT NULL with no default, so
        // an insert missing either one is rejected.
        sb.append("CREATE TABLE ")
                .append(TABLE_NAME)
                .append('(')
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("kid_id")
                .append(" INTEGER NOT NULL, ")
                .append("is_enable_tutorial")
                .append(" INTEGER NOT NULL ")
                .append(");");
        db.execSQL(sb.toString());
    }

    public static Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        // A given projection is copied into the map as is, so the map accepts any name, and a
        // column the table lacks fails only when SQLite compiles the query. With no projection,
        // the map holds COLUMNS and the query returns exactly those.
        HashMap<String, String> projectionMap = new HashMap<String, String>();
        if (projection != null) {
            for (String column : projection) {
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

}
