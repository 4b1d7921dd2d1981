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
 * Table to hold most used video entries for all of time period.
 */
public class MostUsedVideoAllTable implements BaseColumns {

    /**
     * Table name.
     */
    static final String TABLE_NAME = "MostUsedVideoAll";

     /**
     * Column names which are used for create and read operations.
     */
    private static final String[] COLUMNS = new String[] { _ID, "kid_id",
            "File_Path", "TotalLaunchedCount" };

    /**
     * Deletes defined rows from table.
     *
     * @param uri definition for resource to delete that data.
     * @param selection condition which is provided for delete operation.
     * @param selectionArgs argument values for where condition.
     * @param db database object which is used for delete operation.
     * @param context context.
     * @return number of delete rows.
     */
    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        // uri and context are not used; the delete goes straight to this table.
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    /**
     * Inserts data to table.
     *
     * @param uri definition for resource to insert that data.
     * @param values object which contains record information for table.
     * @param db database object which is used for insert operation.
     * @param context context.
     * @return URI for row of inserted object.
     */
    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        // No checks on values here. Rows are normally created by
        // MostUsedVideoDaysTable.saveOrUpdateTotalCount, which inserts only when no row for the
        // kid and File_Path exists.
        return ProviderUtils.insertValues(TABLE_NAME, ProviderContract.MostUsedVideoAllContract.CONTENT_URI, COLUMNS, values, db);
    }

    /**
     * Implements database on create operation for table.
     *
     * @param db database object which is used for create operation.
     */
    public static void onCreate(SQLiteDatabase db) {
        StringBuilder query = new StringBuilder();

        // The schema has no unique key on kid_id and File_Path. One row per pair holds only while
        // inserts go through that update-first path. Rows go with their UserInfo row once foreign
        // keys are on.
        query.append("CREATE TABLE ").append(TABLE_NAME).append('(').append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("kid_id").append(" INTEGER NOT NULL, ")
                .append("File_Path").append(" TEXT NOT NULL, ")
                .append("TotalLaunchedCount").append(" INTEGER NOT NULL, ")
                .append("FOREIGN KEY (").append("kid_id").append(") REFERENCES ")
                .append("UserInfo").append('(').append(_ID).append(") ON DELETE CASCADE").append(");");

        db.execSQL(query.toString());
    }

    /**
     * Implements database on upgrade operation for table.
     *
     * @param db database object which is used for upgrade operation.
     * @param oldVersion old version for database.
     * @param newVersion new version for database.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Queries table and return filtered data.
     *
     * @param uri definition for resource to query that data.
     * @param projection list of column names are returned.
     * @param selection condition which is provided for query operation.
     * @param selectionArgs argument values for where condition.
     * @param sortOrder order at which the entries are returned.
     * @param db database object which is used for query operation.
     * @param context context.
     * @return query result as Cursor
     */
    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        qb.setStrict(true);
        HashMap<String, String> columnMap = new HashMap<String, String>();
        // The map lists the columns of COLUMNS, whether or not a projection is given. Strict
        // mode then accepts only those columns.
        if (projection != null) {
            for (String column : COLUMNS) {
                columnMap.put(column, column);
            }
        } else {
            for (String column : COLUMNS) {
                columnMap.put(column, column);
            }
        }
        qb.setProjectionMap(columnMap);
        // No grouping here, unlike the 30-day tables: each stored row is returned as it is.
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Updates rows which serve given conditions.
     *
     * @param uri definition for resource to update that data.
     * @param values object which contains record information for table.
     * @param selection condition which is provided for update operation.
     * @param selectionArgs  argument values for where condition.
     * @param db database object which is used for update operation.
     * @param context context.
     * @return number of updated rows.
     */
    public static int update(Uri uri, ContentValues values, String selection,
                             String[] selectionArgs, SQLiteDatabase db, Context context) {
         return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }
}
