/*
 * Records app launches per kid, component and normalized day, and tracks how long each app was
 * used. Insert keeps one open session per kid in the default SharedPreferences, keyed by suffixing
 * the kid id: a normal launch saves its start time and name there. A launchedCount of -1 for
 * "torverel" closes the session and writes usedTime onto the started app's row. Each launch first
 * adds to the all-time total in MostUsedApplicationAllTable, then inserts the daily row, then
 * calls adjustTableValues. That last step removes rows dated after the new one and subtracts their
 * counts from the totals, and also drops rows older than the kept period.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

//CHECKSTYLE:OFF
public class MostUsedApplicationDaysTable implements BaseColumns {

    static final String TABLE_NAME = "MostUsedApplication30Days";

    private static final String[] COLUMNS = new String[] {
        BaseColumns._ID,
        "kid_id",
        "day",
        "componentName",
        "launchedCount",
        "usedTime"
    };

    /**
     * Steps run in order: sum launchedCount per component for the kid's rows with day >
     * oldestDate, subtract each sum from the all-time total, delete those rows, then delete rows
     * before the cutoff ProviderUtils derives from oldestDate. For example, rows for component C
     * dated after oldestDate with counts 2 and 3 give saveOrUpdateTotalCount(kid, C, -5) before
     * they are deleted.
     */
    public static void adjustTableValues(String kid, long oldestDate, SQLiteDatabase db, Context context) {

        String[] argu = new String[3];
        argu[0] = "kid_id";
        argu[1] = "componentName";
        argu[2] = "SUM(launchedCount) as SUM_CALL_TIME";

        String[] filterArgs = new String[] {
            kid,
            String.valueOf(oldestDate)
        };

        // subtract the launch counts of entries dated after the given day from the all-time totals
        Cursor cursor = db.query(TABLE_NAME, argu, "kid_id =? AND day >?", filterArgs,
                "kid_id, componentName", null, null);
        if (cursor != null) {
            for (boolean moved = cursor.moveToNext(); moved; moved = cursor.moveToNext()) {
                String componentName = cursor.getString(cursor.getColumnIndex("componentName"));
                // Negated so saveOrUpdateTotalCount lowers the total instead of raising it.
                int totalCount = cursor.getInt(cursor.getColumnIndex("SUM_CALL_TIME")) * -1;
                saveOrUpdateTotalCount(kid, componentName, totalCount, db, context);
            }
            cursor.close();
        }
        // then remove those entries
        Uri uri = ProviderContract.MostUsedApplicationDaysContract.CONTENT_URI;
        // Deletion must follow the loop above; otherwise the counts would be gone before they were
        // subtracted.
        delete(uri, "kid_id =? AND day >?", filterArgs, db, context);

        // The cutoff for old rows comes from ProviderUtils. Only rows strictly before it are
        // deleted, together with any kid_id match.
        oldestDate = ProviderUtils.getOldestEntriesDate(oldestDate);
        String selection = "kid_id =? AND day <?";

        // remove the entries older than the kept period
        delete(null, selection, new String[] {
            String.valueOf(kid),
            String.valueOf(oldestDate)
        }, db, context);
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    /**
     * Returns null and writes nothing if values is null, or lacks a non-null day, componentName or
     * launchedCount. Home-screen events also return null, because they only update an existing
     * row.
     */
    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {

        if (values == null || !values.containsKey("day")) {
            return null;
        }
        final Long valueOfTime = values.getAsLong("day");
        if (valueOfTime == null) {
            return null;
        }

        String kid = values.getAsString("kid_id");
        String componentName = values.getAsString("componentName");
        if (componentName == null) {
            return null;
        }

        // The row is stored under this normalized day, while the raw valueOfTime is kept in
        // preferences as the session start. usedTime is therefore computed from exact times.
        long timestamp = ProviderUtils.normalizeDate(valueOfTime);
        Integer launchedCount = values.getAsInteger("launchedCount");
        if (launchedCount == null) {
            return null;
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A launchedCount of -1 for "torverel" (any case) marks the return to the home screen. No
        // row is inserted for it; it only closes the open session of the last started app. All
        // preference keys carry the kid id, so each kid has its own session.
        if (launchedCount.intValue() == -1 && componentName.equalsIgnoreCase("torverel")) {

            // no start time of a previous app is recorded
            if (settings.getLong("app_used_time" + kid, 0) == 0) {
                return null;
            }

            // back on the home screen: store the time spent in the previously started app
            long timeUsed = valueOfTime.longValue() - settings.getLong("app_used_time" + kid, 0);
            // Falls back to the incoming component name if no name was stored.
            String oldCompName = settings.getString("app_used_time_name" + kid, componentName);
            final long oldTimeStamp = settings.getLong("app_used_current_day" + kid, 0);

            saveAppUsedTime(kid, oldCompName, timeUsed, oldTimeStamp, db);

            SharedPreferences.Editor preferences = settings.edit();
            // Resets the start to 0 so the session counts as closed and the next home event is
            // ignored until a new launch.
            preferences.putLong("app_used_time" + kid, 0);
            preferences.putString("app_used_time_name" + kid, "empty");
            preferences.apply();

            return null;
        }
        // save the start time
        SharedPreferences.Editor preferences = settings.edit();
        preferences.putLong("app_used_current_day" + kid, timestamp);
        preferences.putLong("app_used_time" + kid, valueOfTime);
        preferences.putString("app_used_time_name" + kid, componentName);
        preferences.apply();

        // The row gets the normalized day and a usedTime of 0, which stays until a later home
        // event sets it through saveAppUsedTime.
        values.put("day", timestamp);
        values.put("usedTime", 0);

        // The total is raised before the row is inserted and before adjustTableValues runs.
        saveOrUpdateTotalCount(kid, componentName, launchedCount, db, context);

        Uri resultUri = ProviderUtils.insertValues(TABLE_NAME,
                ProviderContract.MostUsedApplicationDaysContract.CONTENT_URI, COLUMNS, values, db);

        // Uses the new row's own timestamp. The row itself is kept, since only rows with day
        // strictly after it are removed.
        adjustTableValues(kid, timestamp, db, context);

        return resultUri;
    }

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append(TABLE_NAME).append('(');

        sql.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("kid_id").append(" INTEGER NOT NULL, ");
        sql.append("day").append(" REAL NOT NULL, ");
        sql.append("componentName").append(" TEXT NOT NULL, ");
        sql.append("launchedCount").append(" INTEGER NOT NULL, ");
        sql.append("usedTime").append(" REAL NOT NULL, ");
        sql.append("FOREIGN KEY (").append("kid_id")
                .append(") REFERENCES ").append("UserInfo").append('(')
                .append(BaseColumns._ID).append(") ON DELETE CASCADE");
        sql.append(");");

        db.execSQL(sql.toString());
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Results are grouped by componentName, one row per component. Without aggregate functions in
     * the projection, SQLite fills other columns from one row of each group.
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

        Cursor cursor = builder.query(db, projection, selection, selectionArgs,
                "componentName", null, sortOrder);
        return cursor;
    }

    /**
     * Finds the kid's row for the component and normalized start day, then replaces its usedTime
     * with timeUsed rather than adding to it. If several rows match, the last one the cursor
     * returns is updated. If none match, nothing is written.
     */
    private static void saveAppUsedTime(String kid, String componentName, long timeUsed, long day, SQLiteDatabase db) {

        String[] argu = new String[3];
        argu[0] = kid;
        argu[1] = componentName;
        argu[2] = day + "";
        Cursor cursor = db.query(TABLE_NAME, new String[] {
            BaseColumns._ID
        }, "kid_id =? AND componentName =? AND day =?", argu, null, null, null);

        if (!cursor.moveToLast()) {
            cursor.close();
            return;
        }

        ContentValues values = new ContentValues();

        values.put("usedTime", timeUsed);

        String selection = BaseColumns._ID + " =?";
        String[] columnName = new String[] {
            cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)) + ""
        };
        ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, columnName, db);
        cursor.close();
    }

    /**
     * Passes count as a delta to ProviderUtils.updateAllTimeCount for the kid and component. If
     * the returned total is 0 or less, a new total row is inserted.
     */
    private static void saveOrUpdateTotalCount(String kid, String componentName, int count, SQLiteDatabase db,
            Context context) {
        String selection = "kid_id =? AND componentName =?";

        final int total = ProviderUtils.updateAllTimeCount(
                MostUsedApplicationAllTable.TABLE_NAME,
                count,
                selection,
                new String[] {
                    kid, componentName
                }, "TotalLaunchedCount", db);

        if (total <= 0) {
            // add a new entry
            ContentValues cv = new ContentValues();
            // A negative delta is clamped, so a new total row starts at 0 instead of a negative
            // count.
            if (count <= 0) {
                count = 0;
            }
            cv.put("TotalLaunchedCount", count);
            cv.put("kid_id", kid);
            cv.put("TotalLaunchedCount", count);
            cv.put("componentName", componentName);
            MostUsedApplicationAllTable.insert(null, cv, db, context);
        }
    }
    
    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs,
            SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }
}
//CHECKSTYLE:ON
