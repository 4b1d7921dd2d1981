/*
 * Stores and reads rows of the sb table, each a name string and an integer type carried by a
 * NativeSandBox object. The constructor builds one insertion adapter and two shared delete
 * statements on the given RoomDatabase. The methods below reuse these instead of compiling SQL on
 * each call. Deletes acquire a shared statement, bind it, run it and hand it back in a finally
 * block. getAllData builds one NativeSandBox per cursor row.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the native sandbox rows, in the sb table that replaced native_sandbox. Every write runs in its own transaction and asserts
 * that no suspending transaction is open on this thread.
 */
public final class NativeSandBoxDao_Impl implements NativeSandBoxDao {
    private final RoomDatabase __db;
    /**
     * Shared compiled statements: each acquire() must be matched by release(), which both delete
     * methods do in their finally blocks.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;
    private final SharedSQLiteStatement __preparedStmtOfDeleteData;
    private final EntityInsertionAdapter<NativeSandBox> __insertionAdapterOfNativeSandBox;

    public NativeSandBoxDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // OR IGNORE means a row that breaks a constraint of sb is skipped, neither replacing the
        // stored row nor throwing.
        this.__insertionAdapterOfNativeSandBox = new EntityInsertionAdapter<NativeSandBox>(__db) {
            public String createQuery() {
                return "INSERT OR IGNORE INTO `sb` (`name`,`type`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, NativeSandBox value) {
                // A null mPackageName is bound as SQL NULL rather than passed to bindString.
                if (value.mPackageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.mPackageName);
                }

                // mType is bound as a 64-bit integer and read back with getInt in getAllData.
                stmt.bindLong(2, value.mType);
            }
        };
        this.__preparedStmtOfDeleteData = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM sb WHERE name = ?";
            }
        };
        this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM sb";
            }
        };
    }

    /**
     * Returns the row id from insertAndReturnId; when OR IGNORE skips the row, Room reports -1
     * instead of an id.
     */
    public long insertData(NativeSandBox data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long id;
        try {
            id = this.__insertionAdapterOfNativeSandBox.insertAndReturnId(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return id;
    }

    /**
     * The whole list goes in under one transaction, so a failure rolls back the earlier rows too;
     * the returned ids follow the list order, one per element.
     */
    public List<Long> insertData(List<NativeSandBox> data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        List<Long> ids;
        try {
            ids = this.__insertionAdapterOfNativeSandBox.insertAndReturnIdsList(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return ids;
    }

    public void deleteData(String packageName) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteData.acquire();
        // With NULL bound, the SQL test name = NULL is never true, so nothing is deleted.
        if (packageName == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, packageName);
        }

        // The argument is bound before the transaction opens, and release comes after
        // endTransaction in the finally, so the shared statement is returned even when the delete
        // throws.
        this.__db.beginTransaction();

        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteData.release(stmt);
        }

    }

    /**
     * Returns the number of rows removed, 0 when sb was already empty.
     */
    public int deleteAllData() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAllData.acquire();
        this.__db.beginTransaction();

        int deletedRows;
        try {
            deletedRows = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllData.release(stmt);
        }

        return deletedRows;
    }

    public List<NativeSandBox> getAllData() {
        // Pooled query with no bind arguments, released in the finally below.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sb", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, statement, false, null);

        List<NativeSandBox> result;
        try {
            // Column indexes are looked up once, before the loop; a missing name or type column
            // throws before any row is read.
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Sized to the row count so the list never regrows; an empty table gives an empty
            // list, not null.
            result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                NativeSandBox _item = new NativeSandBox();
                _item.mPackageName = _cursor.getString(_cursorIndexOfName);
                _item.mType = _cursor.getInt(_cursorIndexOfType);
                result.add(_item);
            }
        } finally {
            _cursor.close();
            statement.release();
        }

        return result;
    }
}
