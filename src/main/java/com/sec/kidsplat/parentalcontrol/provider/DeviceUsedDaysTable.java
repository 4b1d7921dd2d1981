/*
 * Stores a kid's device-usage sessions, one row each with start_time, end_time and
 * deviceUsageTime, and rolls their lengths into the DeviceUsedAll total and the per-day
 * UsedTimeLimit row. A session opens with insert, which accepts only start_time. The insert is
 * skipped while the latest row is still open or when the timer is on and no play time remains.
 * After inserting, it trims rows that start after the new one and rows older than the cutoff from
 * ProviderUtils.getOldestEntriesDate. A session closes with update, which sets end_time on the
 * kid's newest row, computes its length and adds that length to both the all-time total and the
 * day's used time, so insert and update are expected to alternate.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.DeviceUsedDaysContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UsedTimeLimitContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;

public class DeviceUsedDaysTable implements BaseColumns {

    /**
     * Package-visible table name; rows in it are pruned by age in adjustTableValues.
     */
    static final String TABLE_NAME = "DeviceUsed30Days";
    private static final String TAG = DeviceUsedDaysTable.class.getSimpleName();

    /**
     * Column list passed to ProviderUtils on insert and update and used as the default projection
     * map.
     */
    private static final String[] COLUMNS = { _ID, "kid_id",
            "start_time", "end_time",
            "deviceUsageTime" };

    /**
     * Runs right after a session row starting at currentTime is inserted. Rows of this kid that
     * start strictly after currentTime are summed, the sum is subtracted from the all-time total,
     * and those rows are deleted. The new row starts exactly at currentTime, so it is kept. This
     * kid's rows older than the getOldestEntriesDate cutoff are then deleted.
     */
    private static void adjustTableValues(String kidId, long currentTime, SQLiteDatabase db, Context context) {

        String[] columns;
        String selection;
        String[] selectionArgs;
        Cursor cursor;

        columns = new String[] { "kid_id",
                                 "SUM(" + "deviceUsageTime" + ") as SUM_CALL_TIME" };
        selection = "kid_id" + " =? AND "
                   + "start_time" + " >?";
        selectionArgs = new String[] { kidId,
                                       String.valueOf(currentTime) };

        // entries newer than the given start time are taken back out of the all-time total
        cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, "kid_id", null, null);
        // Grouping by kid_id yields at most one row, and SQLite returns no group when nothing
        // matches, which leaves the total unchanged. Example: later rows of 300 and 120 seconds
        // give SUM_CALL_TIME 420, which is passed on as -420.
        if (cursor != null) {
            boolean hasNext = cursor.moveToNext();
            while (hasNext) {
                saveOrUpdateTotalCount(kidId,
                        cursor.getInt(cursor.getColumnIndex("SUM_CALL_TIME")) * -1,
                        db,
                        context);
                hasNext = cursor.moveToNext();
            }

            cursor.close();
        }

        // Deletes exactly the rows just summed, using the same selection and arguments, so the
        // total and the rows stay in step.
        delete(DeviceUsedDaysContract.CONTENT_URI,
                selection,
                selectionArgs,
                db,
                context);

        // The selection and arguments are rebuilt with "<" against the age cutoff, so this second
        // delete only touches this kid's oldest rows.
        currentTime = ProviderUtils.getOldestEntriesDate(currentTime);
        selection = "kid_id" + " =? AND "
                + "start_time" + " <?";
        selectionArgs = new String[] { String.valueOf(kidId),
                                       String.valueOf(currentTime) };
        delete(null,
                selection,
                selectionArgs,
                db,
                context);

    }

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db,
            Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    /**
     * Reads the kid's UserInfo row and returns today's play-timer setting, using the weekend
     * columns when PlayTimeManager.isWeekendNow is true. It returns 0 when that timer is disabled
     * and the stored value when the timer is enabled and the value is above 0. It returns -1 when
     * the timer is enabled with no positive value, or when the kid has no row. Example: on a
     * weekend with enable_play_timer_weekend 1 and playtimer_weekend 3600, the result is 3600.
     */
    public static int getCurrentPlayTime(long kidId, SQLiteDatabase db, Context context) {

        int playTimerMillis = -1;
        boolean isDayOfWeekend = PlayTimeManager.isWeekendNow();
        String[] projection = { isDayOfWeekend ? "playtimer_weekend"
                                               : "playtimer",
                                isDayOfWeekend ? "enable_play_timer_weekend"
                                               : "enable_play_timer" };
        String selection = "_id" + "=?";
        String[] selectionArgs = { String.valueOf(kidId) };

        Cursor cursor = UserInfoTable.query(UserInfoContract.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null,
                db,
                context);

        if (cursor != null && cursor.moveToFirst()) {
            int timeIndex = cursor.getColumnIndex(isDayOfWeekend ? "playtimer_weekend"
                                                                 : "playtimer");
            int enabledIndex = cursor.getColumnIndex(isDayOfWeekend ? "enable_play_timer_weekend"
                                                                    : "enable_play_timer");
            long time = cursor.getInt(timeIndex);
            if (cursor.getInt(enabledIndex) == 1) {
                playTimerMillis = time > 0 ? (int) time : -1;
            } else {
                playTimerMillis = 0;
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return playTimerMillis;
    }

    /**
     * Opens a session row. end_time is refused with SQLiteException because the end is only set
     * through update. Nothing is inserted, and null is returned, when values is null, start_time
     * is missing or null, or the timer is enabled and getRemainingTime is 0.
     */
    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        KidsLog.d(TAG, "insert URI : " + uri);
        Uri u = null;
        if (values != null) {
            if (values.containsKey("end_time")) {
                throw new SQLiteException("DeviceUsedDaysTable: " + "end_time"
                        + " is not supported for insert method.");
            }
            if (PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow())
                    || PlayTimeManager.getInstance().getRemainingTime() != 0) {

                if (values.containsKey("start_time")) {
                    Long startTime = values.getAsLong("start_time");
                    if (startTime != null) {
                        // This query has no selection, so it looks at the row with the latest
                        // start_time in the whole table. A row whose end_time was never set reads
                        // back below 1, which marks that session as still open, and the insert is
                        // then ignored so that no second open row appears.
                        Cursor cursor = query(uri,
                                new String[] { "end_time" },
                                null,
                                null,
                                "start_time" + " DESC",
                                db,
                                context);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            // The moveToFirst result is not checked; the getCount test keeps the
                            // read from running on an empty table.
                            if (cursor.getCount() != 0
                                    && cursor.getLong(cursor
                                            .getColumnIndex("end_time")) < 1) {
                                KidsLog.d(TAG, "end_time is null so ignore second insert.");
                                cursor.close();
                                return u;
                            }
                            cursor.close();
                        }
                        String kidId = values.getAsString("kid_id");
                        values.put("start_time", startTime);
                        // Before the new row goes in, rows with a NULL or empty end_time are
                        // deleted for every kid, so afterwards the new row is the only open one in
                        // this table.
                        removeEmptyEntries(db, context);
                        u = ProviderUtils.insertValues(TABLE_NAME,
                                DeviceUsedDaysContract.CONTENT_URI,
                                COLUMNS,
                                values,
                                db);
                        KidsLog.d(TAG, "Inserted uri : " + u);
                        KidsLog.d(TAG, "Inserted values : " + values);
                        // Runs after the insert, so the trimming of later rows and the age pruning
                        // are both measured from the new row's start time.
                        adjustTableValues(kidId, startTime, db, context);
                    }
                }
            }

        }

        return u;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + '(' + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "kid_id" + " INTEGER NOT NULL, "
                + "start_time" + " REAL NOT NULL, "
                + "end_time" + " REAL, "
                + "deviceUsageTime" + " INTEGER, "
                + "FOREIGN KEY ("
                + "kid_id" + ") REFERENCES " + "UserInfo" + '(' + _ID
                + ") ON DELETE CASCADE" + ");");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion
            ) {
    }

    public static Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        // Uses the same strict builder as the other tables; update relies on it to fetch the kid's
        // newest row with a LIMIT in the sort order.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        final HashMap<String, String> map = new HashMap<String, String>();
        // Each requested name maps to itself, and a null projection falls back to COLUMNS.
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

    /**
     * Clears unfinished sessions of every kid; within this class it is called only from insert.
     */
    private static void removeEmptyEntries(SQLiteDatabase db, Context context) {
        delete(null,
                "end_time" + " IS NULL OR "
                        + "end_time" + "=''",
                null,
                db,
                context);
    }

    /**
     * Applies duartion, which may be negative, to the kid's deviceUsageAllTime through
     * ProviderUtils.updateAllTimeCount. When that reports no row changed, a new total row is
     * inserted, and a negative duartion then starts the total at 0. For example, -420 inserts 0
     * and 300 inserts 300.
     */
    private static void saveOrUpdateTotalCount(String kid_id, long duartion, SQLiteDatabase db, Context context) {
        String selection;
        ContentValues values = new ContentValues();

        selection = "kid_id" + " =?";
        String[] selectionArgs = { kid_id };
        int count = ProviderUtils.updateAllTimeCount(DeviceUsedAllTable.TABLE_NAME,
                duartion,
                selection,
                selectionArgs,
                "deviceUsageAllTime",
                db);
        if (count <= 0) {
            values.put("deviceUsageAllTime", duartion > 0 ? duartion : 0L);
            values.put("kid_id", kid_id);
            DeviceUsedAllTable.insert(null, values, db, context);
        }
    }

    /**
     * Closes the kid's newest session by _id. values must hold end_time or SQLiteException is
     * thrown, and kid_id comes from values or else from CurrentUser. The caller's selection and
     * selectionArgs are replaced by that row's _id. Returns the number of updated rows, or 0 when
     * the kid has no rows or end_time is null.
     */
    public static int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, SQLiteDatabase db, Context context) {

        int result = 0;
        Long kidId = 0L;
        KidsLog.d(TAG, "update URI : " + uri);

        if (values == null || !values.containsKey("end_time")) {
            throw new SQLiteException("Invalid parameter.");
        } else {

            if (!values.containsKey("kid_id")) {
                kidId = (long) CurrentUser.getInstance().getCurrentUser().getId();
            } else {
                kidId = values.getAsLong("kid_id");
            }

            // Appending LIMIT 1 to the sort order fetches only the kid's row with the highest _id,
            // which is the one insert opened last.
            Cursor cursor = query(null,
                    new String[] { _ID, "start_time" },
                    "kid_id" + "=?",
                    new String[] { String.valueOf(kidId) },
                    _ID + " DESC" + " LIMIT 1",
                    db,
                    context);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex(_ID);
                    int startTimeIndex = cursor.getColumnIndex("start_time");

                    String deviceUsedDaysId = cursor.getString(idIndex);
                    Long startTime = cursor.getLong(startTimeIndex);
                    Long endTime = values.getAsLong("end_time");
                    if (startTime == null || endTime == null) {
                        cursor.close();
                        return 0;
                    }
                    // usage in seconds
                    long usageTime = (int) ((endTime - startTime) / 1000);
                    KidsLog.d(TAG, "startTime : " + startTime + ", endTime : " + endTime
                            + ", deviceUsage : " + usageTime);
                    // deviceUsageTime is placed in the same values as end_time, so one update
                    // writes both to the session row.
                    values.put("deviceUsageTime", usageTime);
                    selection = _ID + "= ?";
                    selectionArgs = new String[] { deviceUsedDaysId
                    };
                    result = ProviderUtils.updateValues(TABLE_NAME,
                            COLUMNS,
                            values,
                            selection,
                            selectionArgs,
                            db);
                    KidsLog.d(TAG, "update values : " + values);

                    // The full session length goes into the all-time total before the per-day row
                    // is touched.
                    saveOrUpdateTotalCount(String.valueOf(kidId), usageTime, db, context);

                    // The per-day row is keyed by kid and by ProviderUtils.normalizeDate of the
                    // session start, so a session that crosses midnight counts entirely toward the
                    // day it began.
                    selection = "kid_id" + " = " + kidId
                            + " and " + "date" + " = "
                            + ProviderUtils.normalizeDate(startTime);
                    Cursor usedTimeCursor = UsedTimeLimitTable.query(UsedTimeLimitContract.CONTENT_URI,
                            null,
                            selection,
                            null,
                            null,
                            db,
                            context);

                    if (usedTimeCursor != null) {
                        if (usedTimeCursor.getCount() != 0) {
                            usedTimeCursor.moveToFirst();
                            long currentUsedTime = usedTimeCursor.getLong(usedTimeCursor
                                    .getColumnIndex("used_time"));
                            long currentDate = usedTimeCursor.getLong(usedTimeCursor
                                    .getColumnIndex("date"));
                            KidsLog.d(TAG, "currentDate : " + currentDate + ", currentUsedTime : "
                                    + currentUsedTime + ", Sum currentUsedTime : "
                                    + currentUsedTime);

                            // Example: 86,000 seconds already used plus 900 gives 86,900, which is
                            // stored as 86,400. time_limit is refreshed from the current
                            // play-timer setting on every update.
                            currentUsedTime += usageTime;
                            // capped at one day in seconds
                            currentUsedTime = currentUsedTime > 86400L ? 86400L
                                    : currentUsedTime;
                            selection = "kid_id" + " = " + kidId
                                    + " and " + "date" + " = "
                                    + ProviderUtils.normalizeDate(startTime);
                            values = new ContentValues();
                            values.put("used_time", currentUsedTime);
                            values.put("time_limit",
                                    getCurrentPlayTime(kidId, db, context));
                            UsedTimeLimitTable.update(UsedTimeLimitContract.CONTENT_URI,
                                    values,
                                    selection,
                                    null,
                                    db,
                                    context);
                        } else {
                            // This is the first session recorded for that day, so a new row is
                            // created with this session's length as used_time and today's
                            // play-timer setting as time_limit.
                            values = new ContentValues();
                            values.put("kid_id", kidId);
                            values.put("used_time", usageTime);
                            values.put("time_limit",
                                    getCurrentPlayTime(kidId, db, context));
                            values.put("date",
                                    ProviderUtils.normalizeDate(startTime));
                            UsedTimeLimitTable.insert(UsedTimeLimitContract.CONTENT_URI,
                                    values,
                                    db,
                                    context);
                        }
                        usedTimeCursor.close();

                    }
                }

                cursor.close();
            }
        }

        return result;
    }

}
