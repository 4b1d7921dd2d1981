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
 * Table for most used video entries in last 30 days.
 */
public class MostUsedVideoDaysTable implements BaseColumns {
    /**
     * Table name.
     */
    static final String TABLE_NAME = "MostUsedVideo30Days";

    /**
     * Column names which are used for create and read operations.
     */
    private static final String[] COLUMNS = new String[] { _ID, "kid_id",
            "day", "launchedCount",
            "File_Path" };

    /**
     * Adjusts the table values.
     *
     * @param kidId key for user profile.
     * @param keepTimeLimit time limit for keeping the data.
     * @param db database object which is used for updating values.
     * @param context context.
     */
    public static void adjustTableValues(String kidId, long keepTimeLimit, SQLiteDatabase db, Context context) {
        // Same scheme as the contacts table. Launch counts of rows after the given day are summed
        // per File_Path and subtracted from the all-time table, then those rows are deleted. The
        // sum must run before the delete.
        String[] groupAndProjection = new String[] { "kid_id",
                "File_Path",
                "SUM(launchedCount) as SUM_CALL_TIME" };
        // sum the launch counts of entries newer than the given day
        String conditions = "kid_id =? AND day >?";
        // When called from insert, keepTimeLimit is the normalized day of the new row, so "day >?"
        // leaves that row in place.
        String[] conditionValues = new String[] { kidId, String.valueOf(keepTimeLimit) };
        Cursor cursor = db.query(TABLE_NAME, groupAndProjection, conditions, conditionValues, "kid_id, File_Path", null, null);
        if (cursor != null) {
            while(cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex("File_Path"));
                int launchedCount = cursor.getInt(cursor.getColumnIndex("SUM_CALL_TIME"));
                // Example: later rows for one path with launchedCount 2 and 3 give SUM_CALL_TIME
                // 5, passed as -5. A missing all-time row is created with 0.
                saveOrUpdateTotalCount(kidId, filePath, -1 * launchedCount, db, context);
            }
            cursor.close();
        }

        // delete other entries which serve some conditions
        delete(ProviderContract.MostUsedVideoDaysContract.CONTENT_URI, "kid_id =? AND day >?", conditionValues, db, context);

        // Rows before the bound from getOldestEntriesDate are dropped with no change to
        // TotalLaunchedCount.
        long oldestDate = ProviderUtils.getOldestEntriesDate(keepTimeLimit);
        // delete other entries which serve some conditions
        String condition = "kid_id =? AND day <?";
        String[] attr = new String[]{String.valueOf(kidId), String.valueOf(oldestDate)};
        delete(null, condition, attr, db, context);
    }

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
        if (values == null) {
            return null;
        }

        // Requires day and a TotalLaunchedCount value. Any other input returns null and writes
        // nothing, the all-time table included.
        if (values.containsKey("day")) {
            Long endTime = values.getAsLong("day");

            if(endTime != null) {
                long normalizedEndTime = ProviderUtils.normalizeDate(endTime);
                String kidId = values.getAsString("kid_id");
                String filePath = values.getAsString("File_Path");
                // The caller's ContentValues is changed in place to carry the normalized day.
                values.put("day", normalizedEndTime);

                Integer callTime = values.getAsInteger("TotalLaunchedCount");
                if (callTime != null) {
                    // The count is added to the all-time total before the row itself is inserted.
                    saveOrUpdateTotalCount(kidId, filePath, callTime, db, context);

                    Uri insertedRow = ProviderUtils.insertValues(TABLE_NAME, ProviderContract.MostUsedVideoDaysContract.CONTENT_URI, COLUMNS, values,
                            db);
                    // Runs after the insert, so the new row is kept and rows dated after it are
                    // taken back out of the total.
                    adjustTableValues(kidId, normalizedEndTime, db, context);
                    return insertedRow;
                }
            }
        }

        return null;
    }

    /**
     * Implements database on create operation for table.
     *
     * @param db database object which is used for create operation.
     */
    public static void onCreate(SQLiteDatabase db) {
        StringBuilder query = new StringBuilder();

        // day has REAL affinity, so the string arguments bound in adjustTableValues are compared
        // with it as numbers.
        query.append("CREATE TABLE ").append(TABLE_NAME).append('(').append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("kid_id").append(" INTEGER NOT NULL, ")
                .append("day").append(" REAL NOT NULL, ")
                .append("launchedCount").append(" INTEGER NOT NULL, ")
                .append("File_Path").append(" TEXT NOT NULL, ")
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
        if (projection != null) {
            for (String column : projection) {
                columnMap.put(column, column);
            }
        } else {
            for (String column : COLUMNS) {
                columnMap.put(column, column);
            }
        }
        qb.setProjectionMap(columnMap);
        // Grouped by File_Path only. If selection covers several kids, their rows for the same
        // path fall into one group.
        return qb.query(db, projection, selection, selectionArgs, "File_Path", null, sortOrder);
    }


    /**
     * Updates or saves launch count for specific video
     *
     * @param kidId kid id whose data we are updating
     * @param filePath file path of the video
     * @param launchedCount launch count
     * @param db database object
     * @param context Context
     */
    private static void saveOrUpdateTotalCount(String kidId, String filePath, int launchedCount, SQLiteDatabase db, Context context) {
        String conditions = "kid_id =? AND File_Path =?";
        String[] conditionValues = new String[] { kidId, filePath };
        int updatedRows = ProviderUtils.updateAllTimeCount(MostUsedVideoAllTable.TABLE_NAME, launchedCount, conditions, conditionValues, "TotalLaunchedCount", db);
        // Insert only when the update touched no row; a negative change is stored as 0.
        if (updatedRows <= 0) {
            ContentValues values = new ContentValues();
            values.put("TotalLaunchedCount", launchedCount <= 0 ? 0 : launchedCount);
            values.put("kid_id", kidId);
            values.put("File_Path", filePath);
            MostUsedVideoAllTable.insert(null, values, db, context);
        }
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
