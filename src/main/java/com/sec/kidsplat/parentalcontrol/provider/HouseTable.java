/*
 * Static helpers that give a content provider access to the "House" table, which holds one theme
 * name per floor for each kid. The schema makes each (kid_id, floor) pair unique. Single-row
 * insert, update and delete go through ProviderUtils, checked against COLUMNS. Bulk insert runs
 * all rows in one transaction. Queries run through a strict SQLiteQueryBuilder. No state is kept
 * between calls: the caller passes the database and context each time.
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
import java.util.Map;

//CHECKSTYLE:OFF
public class HouseTable {

    static final int[] DB_VERSION = new int[] 
    {
        0, 
        1, 
        2
    };

    private static final String TAG = HouseTable.class.getSimpleName();
    
    
    static final String TABLE_NAME = "House";

    /**
     * Columns callers may write. Insert, update and bulkInsert check values against this list, and
     * query uses it as the default projection when none is given.
     */
    private static final String[] COLUMNS = new String[] //
    {
            BaseColumns._ID, 
            "kid_id", 
            "floor",
            "floor_theme_name"
    };

    /**
     * Inserts every row inside one transaction and returns how many got a row id, or -1 if any row
     * throws, for example when a column fails ProviderUtils.checkColumns. On an exception the
     * transaction is never marked successful, so endTransaction rolls back all rows of the batch.
     */
    public static int bulkInsert(Uri uri, ContentValues[] insertValues, SQLiteDatabase db, Context context) {
        KidsLog.i(TAG, "inside the bulkinsert");
        int number = 0;
        db.beginTransaction();
        try {
            for (ContentValues values : insertValues) {
                ProviderUtils.checkColumns(COLUMNS, values);
                long id = db.insert(TABLE_NAME, null, values);
                // SQLiteDatabase.insert returns -1 instead of throwing on a constraint conflict,
                // such as a second row with the same kid_id and floor. That row is skipped and not
                // counted, while the rest of the batch still commits.
                if (id > 0) {
                    number++;
                }
            }
            db.setTransactionSuccessful();
            context.getContentResolver().notifyChange(uri, null);
        } catch (Exception ex) {
            number = -1;
        } finally {
            db.endTransaction();
        }

        // Runs after endTransaction, so observers are notified whether the batch committed or
        // rolled back.
        context.getContentResolver().notifyChange(uri, null);
        return number;
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        return ProviderUtils.insertValues(TABLE_NAME, ProviderContract.HouseContract.CONTENT_URI, COLUMNS, values, db);
    }

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(TABLE_NAME).append("( ");

        sql.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("kid_id").append(" INTEGER , ");
        sql.append("floor").append(" INTEGER , ");
        sql.append("floor_theme_name").append(" TEXT, ");

        // A second row for the same kid and floor fails to insert, so each floor of a kid has at
        // most one theme name.
        sql.append(" UNIQUE (");
        sql.append("kid_id").append(", ");
        sql.append("floor").append(") ");

        sql.append(");");

        db.execSQL(sql.toString());
    }

    /**
     * Left empty: an upgrade keeps the existing House table as it is.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The projection map maps each requested name to itself. With strict mode on, the builder
     * checks columns against this map. When projection is null, the map holds COLUMNS, so all four
     * columns are returned.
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

        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }
    
    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs,
            SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }
}
//CHECKSTYLE:ON
