/*
 * Keeps one all-time call figure per kid and contact. Rows are tied to UserInfo by a foreign key
 * that cascades on delete. Insert, update and delete go through ProviderUtils, checked against
 * COLUMNS, and queries use a strict SQLiteQueryBuilder. No state is held; each call gets the
 * database and context from the caller.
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
import java.util.Map;

//CHECKSTYLE:OFF
public class MostUsedContactsAllTable implements BaseColumns {

    static final String TABLE_NAME = "ContactsUsedAll";

    /**
     * Allowed columns, used to check inserted and updated values and as the default projection
     * when query gets none.
     */
    private static final String[] COLUMNS = new String[] {
        BaseColumns._ID,
        "kid_id",
        "contact_id",
        "callTimeAllTime"
    };

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    /**
     * The uri argument is ignored, and the row is stored under
     * MostUsedContactsAllContract.CONTENT_URI.
     */
    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        return ProviderUtils.insertValues(TABLE_NAME,
                ProviderContract.MostUsedContactsAllContract.CONTENT_URI, COLUMNS, values, db);
    }

    /**
     * contact_id is TEXT and every column is NOT NULL, so an insert without kid_id, contact_id or
     * callTimeAllTime fails. With SQLite foreign key enforcement on, removing a UserInfo row
     * removes that kid's rows here.
     */
    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append(TABLE_NAME).append('(');

        sql.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("kid_id").append(" INTEGER NOT NULL, ");
        sql.append("contact_id").append(" TEXT NOT NULL, ");
        sql.append("callTimeAllTime").append(" INTEGER NOT NULL, ");
        sql.append("FOREIGN KEY (").append("kid_id")
                .append(") REFERENCES ").append("UserInfo").append('(')
                .append(BaseColumns._ID).append(") ON DELETE CASCADE");
        sql.append(");");

        db.execSQL(sql.toString());
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each requested name maps to itself in the strict projection map, and a null projection falls
     * back to COLUMNS. No grouping is applied, so one cursor row is returned per stored contact.
     */
    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
            SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        Map<String, String> projectionMap = new HashMap<String, String>();
        if (projection != null) {
            for (String s : projection) {
                projectionMap.put(s, s);
            }
        } else {
            for (String s : COLUMNS) {
                projectionMap.put(s, s);
            }
        }
        builder.setProjectionMap(projectionMap);
        String sortOrderString = sortOrder;
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrderString);
        return cursor;
    }
    
    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs,
            SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }
}
//CHECKSTYLE:ON
