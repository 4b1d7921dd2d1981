/*
 * Implements SetupWizardDao on a RoomDatabase, with an insert adapter and an update adapter built
 * once in the constructor. Each write asserts that no suspending transaction is open and runs
 * inside its own transaction. Reads acquire a pooled RoomSQLiteQuery, walk the cursor, and release
 * both in a finally block. The raw-query method instead hands its open cursor straight to the
 * caller.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SetupWizardDao_Impl implements SetupWizardDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<SetupWizard> __insertionAdapterOfSetupWizard;
    private final EntityDeletionOrUpdateAdapter<SetupWizard> __updateAdapterOfSetupWizard;

    public SetupWizardDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // With OR REPLACE, inserting an _id that already exists deletes the old row and writes the
        // new one, so setup_info keeps one row per id.
        this.__insertionAdapterOfSetupWizard = new EntityInsertionAdapter<SetupWizard>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `setup_info` (`_id`,`device_provision`,`current_user_id`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, SetupWizard value) {
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mDeviceProvision);
                stmt.bindLong(3, value.mCurrentUserId);
            }
        };
        this.__updateAdapterOfSetupWizard = new EntityDeletionOrUpdateAdapter<SetupWizard>(__db) {
            public String createQuery() {
                // _id is bound twice, as the new value and in WHERE, so the row is found by its
                // current id and its key is rewritten to the same value.
                return "UPDATE OR ABORT `setup_info` SET `_id` = ?,`device_provision` = ?,`current_user_id` = ? WHERE `_id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, SetupWizard value) {
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mDeviceProvision);
                stmt.bindLong(3, value.mCurrentUserId);
                stmt.bindLong(4, value.mId);
            }
        };
    }

    public void insert(SetupWizard setupWizard) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfSetupWizard.insert(setupWizard);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Returns how many rows changed: 0 when no row has this _id, since UPDATE never inserts.
     */
    public int update(SetupWizard setupWizard) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        int updatedRows;
        try {
            updatedRows = this.__updateAdapterOfSetupWizard.handle(setupWizard) + 0;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return updatedRows;
    }

    public int count() {
        String sql = "SELECT COUNT(*) FROM setup_info";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, statement, false, null);

        try {
            int result;
            // COUNT(*) yields one row; the fallback of 0 covers a cursor with no rows.
            if (_cursor.moveToFirst()) {
                result = _cursor.getInt(0);
            } else {
                result = 0;
            }

            return result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Returns null when setup_info is empty; with several rows, LIMIT 1 without ORDER BY leaves
     * the choice of row to SQLite.
     */
    public SetupWizard getSetupWizard() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM setup_info LIMIT 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, statement, false, null);

        SetupWizard _result;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfDeviceProvision = CursorUtil.getColumnIndexOrThrow(_cursor, "device_provision");
            int _cursorIndexOfCurrentUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_id");
            if (_cursor.moveToFirst()) {
                _result = new SetupWizard();
                _result.mId = _cursor.getInt(_cursorIndexOfId);
                _result.mDeviceProvision = _cursor.getInt(_cursorIndexOfDeviceProvision);
                _result.mCurrentUserId = _cursor.getInt(_cursorIndexOfCurrentUserId);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            statement.release();
        }

        return _result;
    }

    /**
     * Runs the caller's SQL as given and returns the open cursor, which the caller must close;
     * unlike the other methods, it makes no assertNotSuspendingTransaction check.
     */
    public Cursor getSetupWizard(SimpleSQLiteQuery query) {
        return this.__db.query(query);
    }
}
