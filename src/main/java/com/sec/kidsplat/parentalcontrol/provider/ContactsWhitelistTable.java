package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;

/**
 * The contacts that each kid may call: one row a kid and kids contact, with its cell and
 * background colour.
 */
public class ContactsWhitelistTable {

    private static final String TAG = ContactsWhitelistTable.class.getSimpleName();
    public static final String TABLE_NAME = "ContactsWhitelist";
    private static final String[] COLUMNS = {"_id", "kid_id", "kids_contact_id", "cell", "bg_color"};

    public static int bulkInsert(Uri uri, ContentValues[] values, SQLiteDatabase db, Context context) {
        int insertedCount = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (value != null) {
                    ProviderUtils.checkColumns(COLUMNS, value);
                    if (db.insert(TABLE_NAME, null, value) > 0) {
                        insertedCount++;
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return insertedCount;
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        return ProviderUtils.insertValues(TABLE_NAME,
                ProviderContract.ContactsWhitelistContract.CONTENT_URI, COLUMNS, values, db);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "kid_id INTEGER NOT NULL, "
                + "kids_contact_id INTEGER NOT NULL, "
                + "cell INTEGER NOT NULL DEFAULT 1, "
                + "bg_color INTEGER NOT NULL DEFAULT 0);");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KidsLog.d(TAG, "ContactsWhitelistTable - Upgrading db from version " + oldVersion + " to " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                               SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        HashMap<String, String> columnsMapping = new HashMap<String, String>();
        for (String column : COLUMNS) {
            columnsMapping.put(column, column);
        }
        builder.setProjectionMap(columnsMapping);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs,
                             SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }
}
