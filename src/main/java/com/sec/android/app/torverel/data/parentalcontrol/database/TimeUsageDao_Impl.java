/*
 * Stores and reads per-kid, per-date time usage rows in the `time_usage` table through Room. The
 * constructor prepares three reusable statements on one database: insert-or-replace, update by
 * `_id`, and delete before a date. Each write method runs its statement inside a transaction on
 * that database. The read methods bind their parameters into a pooled `RoomSQLiteQuery`, run it
 * through `DBUtil.query`, and map each cursor row into a new `TimeUsage` by column name. All six
 * DAO methods first assert that they are not called inside a suspending transaction.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TimeUsageDao_Impl implements TimeUsageDao {
    private final RoomDatabase __db;
    /**
     * Builds and binds the insert statement; reused by every `insertTimeUsage` call.
     */
    private final EntityInsertionAdapter<TimeUsage> __insertionAdapterOfTimeUsage;
    /**
     * Builds and binds the update statement, which matches rows by `_id`; used by
     * `updateTimeUsage`.
     */
    private final EntityDeletionOrUpdateAdapter<TimeUsage> __updateAdapterOfTimeUsage;
    /**
     * Pooled delete statement; it must be acquired before use and released afterwards so later
     * calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteTimeUsageBefore;

    public TimeUsageDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfTimeUsage = new EntityInsertionAdapter<TimeUsage>(roomDatabase) {

            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // `nullif(?, 0)` turns an `mId` of 0 into NULL, so SQLite assigns a fresh rowid.
                // Any other id replaces an existing row with that id. For example, `mId` 0 inserts
                // a new row, while `mId` 7 overwrites row 7 if it exists.
                return "INSERT OR REPLACE INTO `time_usage` (`_id`,`kid_id`,`used_time`,`time_limit`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TimeUsage timeUsage) {
                // Bind positions 1 to 5 follow the column order in the INSERT text, so reordering
                // either one breaks the mapping.
                supportSQLiteStatement.bindLong(1, timeUsage.mId);
                supportSQLiteStatement.bindLong(2, timeUsage.mKidId);
                supportSQLiteStatement.bindLong(3, timeUsage.mUsedTime);
                supportSQLiteStatement.bindLong(4, timeUsage.mTimeLimit);
                supportSQLiteStatement.bindLong(5, timeUsage.mDate);
            }
        };
        this.__updateAdapterOfTimeUsage = new EntityDeletionOrUpdateAdapter<TimeUsage>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // `_id` is also set to its own value. On a constraint conflict, `OR ABORT` fails
                // the statement instead of replacing rows.
                return "UPDATE OR ABORT `time_usage` SET `_id` = ?,`kid_id` = ?,`used_time` = ?,`time_limit` = ?,`date` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TimeUsage timeUsage) {
                supportSQLiteStatement.bindLong(1, timeUsage.mId);
                supportSQLiteStatement.bindLong(2, timeUsage.mKidId);
                supportSQLiteStatement.bindLong(3, timeUsage.mUsedTime);
                supportSQLiteStatement.bindLong(4, timeUsage.mTimeLimit);
                supportSQLiteStatement.bindLong(5, timeUsage.mDate);
                // The sixth parameter feeds the WHERE clause. An entity whose `mId` matches no row
                // changes nothing.
                supportSQLiteStatement.bindLong(6, timeUsage.mId);
            }
        };
        this.__preparedStmtOfDeleteTimeUsageBefore = new SharedSQLiteStatement(roomDatabase) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The comparison is strict, so rows dated exactly at the argument are kept.
                return "DELETE FROM time_usage WHERE date < ? ";
            }
        };
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.TimeUsageDao
    public long insertTimeUsage(TimeUsage timeUsage) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If the insert throws, `setTransactionSuccessful` is skipped and `endTransaction`
            // rolls the write back. On success the new or replaced row's id is returned.
            long insertAndReturnId = this.__insertionAdapterOfTimeUsage.insertAndReturnId(timeUsage);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.TimeUsageDao
    public int updateTimeUsage(TimeUsage timeUsage) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // `handle` returns how many rows were updated, which is 0 when no row has this `_id`.
            int handle = this.__updateAdapterOfTimeUsage.handle(timeUsage);
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.TimeUsageDao
    public void deleteTimeUsageBefore(long date) {
        this.__db.assertNotSuspendingTransaction();
        // The date is bound before the transaction starts. The statement is released only after
        // the transaction ends, and in `finally`, so a failed delete still returns it to the pool.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteTimeUsageBefore.acquire();
        acquire.bindLong(1, date);
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteTimeUsageBefore.release(acquire);
        }
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.TimeUsageDao
    public TimeUsage getTimeUsage(int kidId, long date) {
        TimeUsage timeUsage;
        // The second argument declares two bind slots, which must match the placeholders in the
        // SQL text.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM time_usage WHERE kid_id = ? AND date = ?", 2);
        acquire.bindLong(1, kidId);
        acquire.bindLong(2, date);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Each lookup throws if the result lacks the named column, so a schema change surfaces
            // here rather than as wrong values.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "kid_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "used_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "time_limit");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "date");
            // Only the first row is read; further rows with the same kid and date are ignored.
            // When there is no row at all, null is returned.
            if (query.moveToFirst()) {
                timeUsage = new TimeUsage();
                // `_id` and `kid_id` are read with `getInt` even though they were bound as longs.
                timeUsage.mId = query.getInt(columnIndexOrThrow);
                timeUsage.mKidId = query.getInt(columnIndexOrThrow2);
                timeUsage.mUsedTime = query.getLong(columnIndexOrThrow3);
                timeUsage.mTimeLimit = query.getLong(columnIndexOrThrow4);
                timeUsage.mDate = query.getLong(columnIndexOrThrow5);
            } else {
                timeUsage = null;
            }
            return timeUsage;
        } finally {
            // Closing the cursor and releasing the query in `finally` frees both even when the
            // mapping throws.
            query.close();
            acquire.release();
        }
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.TimeUsageDao
    public List<TimeUsage> getTimeUsage(int kidId, long fromDate, long toDate) {
        // Both bounds are inclusive and results come newest first. For example, `fromDate` 10 and
        // `toDate` 20 return rows dated 20 down to 10.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM time_usage WHERE kid_id = ? AND date >= ? AND date <= ? ORDER BY date DESC", 3);
        acquire.bindLong(1, kidId);
        acquire.bindLong(2, fromDate);
        acquire.bindLong(3, toDate);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "kid_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "used_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "time_limit");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "date");
            // The list is presized to the row count. An empty result yields an empty list, never
            // null.
            ArrayList<TimeUsage> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                TimeUsage timeUsage = new TimeUsage();
                timeUsage.mId = query.getInt(columnIndexOrThrow);
                timeUsage.mKidId = query.getInt(columnIndexOrThrow2);
                timeUsage.mUsedTime = query.getLong(columnIndexOrThrow3);
                timeUsage.mTimeLimit = query.getLong(columnIndexOrThrow4);
                timeUsage.mDate = query.getLong(columnIndexOrThrow5);
                arrayList.add(timeUsage);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.sec.android.app.torverel.data.parentalcontrol.database.TimeUsageDao
    public List<TimeUsage> getTimeUsageFrom(int kidId, long fromDate) {
        // Only a lower bound applies, so every row from `fromDate` onward is returned, newest
        // first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM time_usage WHERE kid_id = ? AND date >= ? ORDER BY date DESC", 2);
        acquire.bindLong(1, kidId);
        acquire.bindLong(2, fromDate);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "kid_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "used_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "time_limit");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "date");
            // No matching rows gives an empty list rather than null.
            ArrayList<TimeUsage> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                TimeUsage timeUsage = new TimeUsage();
                timeUsage.mId = query.getInt(columnIndexOrThrow);
                timeUsage.mKidId = query.getInt(columnIndexOrThrow2);
                timeUsage.mUsedTime = query.getLong(columnIndexOrThrow3);
                timeUsage.mTimeLimit = query.getLong(columnIndexOrThrow4);
                timeUsage.mDate = query.getLong(columnIndexOrThrow5);
                arrayList.add(timeUsage);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
