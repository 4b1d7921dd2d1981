/*
 * Shared helpers for the provider's table classes: they check columns against a table's allowed
 * list, wrap SQLiteDatabase insert, query, update and delete, and do day arithmetic on millisecond
 * timestamps. getTableClass turns a URI match code and an operation type into the table class that
 * serves them, and rejects any pair it does not support. insertValues and updateValues both run
 * checkColumns first, so a ContentValues key outside the allowed list throws
 * IllegalArgumentException before the database is touched. The two accumulating updaters read the
 * first matching row, add a delta clamped at zero, and write the total back through updateValues.
 * updateEndTime goes through the ContentResolver rather than a raw database.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sec.kidsplat.parentalcontrol.provider.ParentalControlProvider.METHOD_TYPE;
import com.sec.garririo.utils.KidsLog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ProviderUtils {

    /**
     * Tag used for KidsLog debug output.
     */
    private static final String TAG = ProviderUtils.class.getSimpleName();
    private static final String EQUAL = "=";
    private static final int DEFAULT_TIME = 0;
    /**
     * Day offset used by getOldestEntriesDate; it is negative so the calendar moves back 30 days.
     */
    private static final int MONTH_UNIT = -30;

    /**
     * Copies the ContentValues keys into an array and hands them to the array overload. Empty
     * values give an empty array, which passes the check.
     */
    static void checkColumns(String[] availableColumns, ContentValues contentValues) {
        Set<String> keys = contentValues.keySet();
        // The empty array only fixes the element type; toArray allocates a correctly sized array
        // when keys exist.
        String[] arrayProjection = new String[]{};
        arrayProjection = keys.toArray(arrayProjection);
        checkColumns(availableColumns, arrayProjection);
    }

    /**
     * Throws IllegalArgumentException when any requested name is missing from availableColumns,
     * using case-sensitive string equality. A null projection passes unchecked, because for a
     * query it means all columns. Repeated names collapse in the sets, so duplicates are accepted.
     */
    static void checkColumns(String[] availableColumns, String[] projection) {
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumnsSet = new HashSet<String>(Arrays.asList(availableColumns));
            if (!availableColumnsSet.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Returns the row count reported by SQLiteDatabase.delete; a null whereClause deletes every
     * row.
     */
    static int deleteRows(String tableName, String whereClause, String[] whereArgs, SQLiteDatabase dataBase) {
        return dataBase.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Truncates a timestamp to midnight of the same day in the device's default time zone. For
     * example, 15:42:10.500 local time becomes 00:00:00.000 of that day, so the result shifts if
     * the zone changes.
     */
    public static long normalizeDate(long currentTime) {
        Date currentDate = new Date(currentTime);
        Calendar calender = Calendar.getInstance(); // gets a calendar using the default time zone and locale.
        calender.setTime(currentDate);
        // HOUR_OF_DAY (0-23) is used instead of HOUR so that afternoon times also reset to
        // midnight, not noon.
        calender.set(Calendar.HOUR_OF_DAY, 0);
        calender.set(Calendar.MINUTE, 0);
        calender.set(Calendar.SECOND, 0);
        calender.set(Calendar.MILLISECOND, 0);
        return calender.getTimeInMillis();
    }

    /**
     * Returns the moment exactly 30 days earlier and keeps the time of day. Calendar.add on
     * DAY_OF_YEAR rolls across year boundaries, so day 10 of a year minus 30 lands in December of
     * the previous year.
     */
    static long getOldestEntriesDate(long currentTime) {
        Date currentDate = new Date(currentTime);
        Calendar calender = Calendar.getInstance(); // gets a calendar using the default time zone and locale.
        calender.setTime(currentDate);
        calender.add(Calendar.DAY_OF_YEAR, MONTH_UNIT);
        return calender.getTimeInMillis();
    }

    // Maps a URI match code to the table class that handles the given operation.
    static Class getTableClass(int uriMatchedValue, METHOD_TYPE opType) {
        // Stays null for unknown codes and for codes whose operation filter fails. The check after
        // the switch turns that null into "Unknown uri". For example, code 8 with INSERT ends
        // there.
        Class tableSchema = null;
        switch (uriMatchedValue) {
            case 0:
                tableSchema = UserInfoTable.class;
                break;
            case 4:
                tableSchema = EventsTable.class;
                break;
            case 5:
                tableSchema = ApplicationWhiteListTable.class;
                break;
            case 6:
                tableSchema = UserInfoLimitsTable.class;
                break;

            case 7:
                tableSchema = DeviceUsedDaysTable.class;
                break;

            case 8:
                // Codes 8, 10, 12 and 14 map only for QUERY; any other operation falls through to
                // the Unknown uri error.
                if (opType.equals(METHOD_TYPE.QUERY)) {
                    tableSchema = DeviceUsedAllTable.class;
                }
                break;

            case 9:
                // Codes 9 and 13 accept only INSERT and QUERY.
                if (opType.equals(METHOD_TYPE.INSERT) || opType.equals(METHOD_TYPE.QUERY)) {
                    tableSchema = MostUsedApplicationDaysTable.class;
                }
                break;
            case 10:
                if (opType.equals(METHOD_TYPE.QUERY)) {
                    tableSchema = MostUsedApplicationAllTable.class;
                }
                break;

            case 11:
                tableSchema = MostUsedContactsDaysTable.class;
                break;
            case 12:
                if (opType.equals(METHOD_TYPE.QUERY)) {
                    tableSchema = MostUsedContactsAllTable.class;
                }
                break;

            case 13:
                if (opType.equals(METHOD_TYPE.INSERT) || opType.equals(METHOD_TYPE.QUERY)) {
                    tableSchema = MostUsedVideoDaysTable.class;
                }
                break;

            case 14:
                if (opType.equals(METHOD_TYPE.QUERY)) {
                    tableSchema = MostUsedVideoAllTable.class;
                }
                break;

            // Codes 15 and 16 share SideLoadedTable and accept exactly the four operations listed.
            case 15:
            case 16:
                if (opType.equals(METHOD_TYPE.INSERT) || opType.equals(METHOD_TYPE.QUERY)
                        || opType.equals(METHOD_TYPE.UPDATE) || opType.equals(METHOD_TYPE.DELETE)) {
                    tableSchema = SideLoadedTable.class;
                }
                break;

            case 18:
                tableSchema = SideLoadedAudioTable.class;
                break;
            case 19:
                // Codes 19, 22, 25 and 31 allow every operation except INSERT, while their paired
                // codes 18, 21, 24 and 30 allow all operations.
                if (!opType.equals(METHOD_TYPE.INSERT)) {
                    tableSchema = SideLoadedAudioTable.class;
                }
                break;

            case 21:
                tableSchema = SideLoadedVideoTable.class;
                break;
            case 22:
                if (!opType.equals(METHOD_TYPE.INSERT)) {
                    tableSchema = SideLoadedVideoTable.class;
                }
                break;

            case 24:
                tableSchema = SideLoadedImageTable.class;
                break;
            case 25:
                if (!opType.equals(METHOD_TYPE.INSERT)) {
                    tableSchema = SideLoadedImageTable.class;
                }
                break;

            case 26:
                tableSchema = SetupWizardTable.class;
                break;

            case 27:
                tableSchema = ContactsWhitelistTable.class;
                break;

            case 28:
                tableSchema = TutorialTable.class;
                break;

            case 29:
                tableSchema = CharacterTable.class;
                break;
            case 30:
                tableSchema = SideLoadedAlbumTable.class;
                break;
            case 31:
                if (!opType.equals(METHOD_TYPE.INSERT)) {
                    tableSchema = SideLoadedAlbumTable.class;
                }
                break;
            case 32:
                if (!opType.equals(METHOD_TYPE.INSERT) || opType.equals(METHOD_TYPE.QUERY)) {
                    tableSchema = SideLoadedMediaTable.class;
                }
                break;

            case 33:
                tableSchema = StickerChartTable.class;
                break;

            case 34:
                tableSchema = UsedTimeLimitTable.class;
                break;

            case 36:
                tableSchema = HouseTable.class;
                break;

            case 37:
                tableSchema = ThemeInfoTable.class;
                break;

        }
        if (null == tableSchema) {
            throw new IllegalArgumentException("Unknown uri");
        }
        return tableSchema;

    }

    /**
     * Validates the keys, inserts, and returns contentUri with the new row id appended. Returns
     * null when insert reports failure with -1. A validation failure throws before anything is
     * written.
     */
    static Uri insertValues(String tableName, Uri contentUri, String[] availableColumns, ContentValues values,
                            SQLiteDatabase dataBase) {
        checkColumns(availableColumns, values);
        long rowId = dataBase.insert(tableName, null, values);
        if (rowId != -1) {
            return Uri.withAppendedPath(contentUri, "/" + rowId);
        }
        return null;
    }

    /**
     * Passes straight through to SQLiteDatabase.query without any column check, so callers may
     * name any column or SQL expression.
     */
    static Cursor queryValues(String tableName, String[] projection, String selection, String[] selectionArgs,
                              String groupBy, String having, String sortOrder, SQLiteDatabase dataBase) {
        return dataBase.query(tableName, projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * Adds a delta to a stored count and clamps a negative result to 0. A negative delta can
     * therefore lower the count but never below zero; for example, 5 + (-8) gives 0.
     */
    private static long updateTotalCount(long newCount, long OldCount) {
        long sum = newCount + OldCount;
        return sum >= 0 ? sum : 0;

    }

    /**
     * Adds count to columnName of the first row matching whereClause and writes the total to every
     * row matching the same clause. Returns the number of rows updated, or 0 when nothing matches
     * or the cursor is null. The read and the write are separate calls with no transaction here.
     */
    static int updateAllTimeCount(String tableName, long count, String whereClause, String[] whereArgs,
                                  String columnName, SQLiteDatabase dataBase) {
        ContentValues values = new ContentValues();
        int result = 0;
        long databaseTime = 0, sum = 0;
        Cursor cursor = queryValues(tableName, null, whereClause, whereArgs, null, null, null, dataBase);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                databaseTime = cursor.getInt(cursor.getColumnIndex(columnName));
                sum = updateTotalCount(count, databaseTime);
                values.put(columnName, sum);
                // The allowed list is just columnName, which matches the single key in values, so
                // the check in updateValues passes.
                String[] availableColumns = new String[]{columnName};
                result = updateValues(tableName, availableColumns, values, whereClause, whereArgs, dataBase);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Same clamp as updateTotalCount: 1000 + 2500 gives 3500, and any sum below zero becomes 0.
     */
    private static long updateTotalTime(long HostAppTime, long databaseTime) {
        long totalTime = HostAppTime + databaseTime;
        return totalTime >= 0 ? totalTime : 0;
    }

    /**
     * Same read-add-write flow as updateAllTimeCount, but it reads the stored value as a long.
     */
    static int updateUsedAppTime(String tableName, long HostAppTime, String whereClause, String[] whereArgs,
                                 String columnName, SQLiteDatabase dataBase) {
        ContentValues values = new ContentValues();
        int result = 0;
        long databaseTime = 0, totalTime = 0;
        Cursor cursor = queryValues(tableName, null, whereClause, whereArgs, null, null, null, dataBase);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                databaseTime = cursor.getLong(cursor.getColumnIndex(columnName));
                totalTime = updateTotalTime(HostAppTime, databaseTime);
                values.put(columnName, totalTime);
                String[] availableColumns = new String[]{columnName};
                result = updateValues(tableName, availableColumns, values, whereClause, whereArgs, dataBase);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Rejects unknown keys before writing anything, then returns the number of rows the update
     * changed.
     */
    static int updateValues(String tableName, String[] availableColumns, ContentValues values, String whereClause,
                            String[] whereArgs, SQLiteDatabase dataBase) {
        checkColumns(availableColumns, values);
        return dataBase.update(tableName, values, whereClause, whereArgs);
    }

    /**
     * Closes the most recent DeviceUsedDays entry by setting end_time to now on the last returned
     * row, and only when that row's end_time is null. Rows that are already closed and empty
     * results are left untouched.
     */
    public static void updateEndTime(Context context) {
        long endTime = System.currentTimeMillis();
        String projection[] = {"_id", "end_time"};
        Uri usedAppDaysUri = ProviderContract.DeviceUsedDaysContract.CONTENT_URI;

        // Try-with-resources closes the cursor even if something outside the inner catch throws.
        try (Cursor cursor = context.getContentResolver().query(usedAppDaysUri, projection, null, null, null);) {
            if (null != cursor) {
                if (cursor.getCount() != 0) {
                    // No sort order is passed, so "last" means the last row in whatever order the
                    // provider returns.
                    cursor.moveToLast();
                    int uniqueId = cursor.getInt(cursor.getColumnIndex("_id"));

                    // Index 1 is end_time because of the projection order above.
                    if (cursor.isNull(1)) {
                        ContentValues updateUsedTime = new ContentValues();
                        updateUsedTime.put("end_time", endTime);
                        try {
                            // A failed update is only logged, so end_time stays null and the
                            // method returns normally.
                            context.getContentResolver().update(usedAppDaysUri, updateUsedTime,
                                    "_id" + "=" + uniqueId, null);
                        } catch (Exception e) {
                            KidsLog.d(TAG, e.toString());
                        }
                        updateUsedTime.clear();
                    }
                }
            }
        }
    }

    /**
     * Returns SUM(columnName) over the rows matching whereClause as an int, or 0 when the cursor
     * is null or has no row.
     */
    static int getNewestDateCount(String tableName, String whereClause, String[] whereArgs, String columnName,
                                  SQLiteDatabase dataBase, Context context) {
        int requestedValueCount = 0;

        String projection[] = new String[1];
        // The projection is an SQL expression; queryValues does no column check, so it is accepted
        // as is.
        projection[0] = "SUM(" + columnName + ")";
        Cursor cursor = queryValues(tableName, projection, whereClause, whereArgs, null, null, null, dataBase);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                requestedValueCount = cursor.getInt(0);
            }
            cursor.close();
        }
        return requestedValueCount;
    }

}
