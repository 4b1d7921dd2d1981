/*
 * Implements AppsDao on a Room database for the `apps` table, whose rows hold an id, a kid id, a
 * package name, a component name and a cell number. Every insert, update and delete runs inside a
 * transaction on the shared RoomDatabase, and each is marked successful only after its statement
 * finishes, so an exception rolls the change back. Reads bind their arguments to a pooled
 * RoomSQLiteQuery, turn each cursor row into a new Apps object, then close the cursor and release
 * the query. The constructor builds the insert and update adapters and the two single-argument
 * deletes once for reuse; the delete by package list compiles new SQL on each call. Every method
 * first asserts that it is not running inside a suspending transaction.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AppsDao_Impl implements AppsDao {
    /**
     * The database that owns every transaction and statement in this class; all adapters and
     * shared statements below are bound to it.
     */
    private final RoomDatabase __db;
    /**
     * Inserts with REPLACE conflict handling, so an Apps whose key clashes with an existing row
     * replaces that row instead of failing.
     */
    private final EntityInsertionAdapter<Apps> __insertionAdapterOfApps;
    /**
     * Updates one row matched by `_id`, using ABORT conflict handling.
     */
    private final EntityDeletionOrUpdateAdapter<Apps> __updateAdapterOfApps;
    /**
     * The shared delete by package name, acquired and released on each call so its compiled form
     * can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAppsByPackage;
    /**
     * The shared delete by kid id, reused the same way as the package delete.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAppsByKidId;
    public AppsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfApps = new EntityInsertionAdapter<Apps>(__db) {
            @Override
            public String createQuery() {
                // The five placeholders follow the column list, and bind fills them in the same
                // order: 1 `_id`, 2 `kid_id`, 3 `package_name`, 4 `component_name`, 5 `cell`.
                return "INSERT OR REPLACE INTO `apps` (`_id`,`kid_id`,`package_name`,`component_name`,`cell`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Apps value) {
                stmt.bindLong(1, value.mID);
                stmt.bindLong(2, value.mKidId);
                // A null package name is stored as SQL NULL through bindNull and is not passed to
                // bindString; the component name below is handled the same way.
                if (value.mPackageName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.mPackageName);
                }
                if (value.mComponentName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mComponentName);
                }
                stmt.bindLong(5, value.mCell);
            }
        };
        this.__updateAdapterOfApps = new EntityDeletionOrUpdateAdapter<Apps>(__db) {
            @Override
            public String createQuery() {
                // The SET list uses placeholders 1 to 5 and the WHERE clause uses placeholder 6;
                // under ABORT a constraint conflict stops the statement and undoes its change.
                return "UPDATE OR ABORT `apps` SET `_id` = ?,`kid_id` = ?,`package_name` = ?,`component_name` = ?,`cell` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Apps value) {
                stmt.bindLong(1, value.mID);
                stmt.bindLong(2, value.mKidId);
                if (value.mPackageName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.mPackageName);
                }
                if (value.mComponentName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mComponentName);
                }
                stmt.bindLong(5, value.mCell);
                // The sixth argument is the key that selects the row, and it is the same mID
                // written into SET, so the row keeps its id.
                stmt.bindLong(6, value.mID);
            }
        };
        this.__preparedStmtOfDeleteAppsByPackage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // In SQL `package_name = NULL` is never true, so if deleteAppsByPackage is given a
                // null name it removes no rows and returns 0.
                final String _query = "DELETE FROM apps WHERE package_name = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAppsByKidId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM apps WHERE kid_id = ?";
                return _query;
            }
        };
    }

    @Override
    public long insertApp(final Apps app) {
        // Room throws here if the calling thread holds a suspending transaction, because this
        // blocking call could not join that transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the inserted row; under REPLACE a clashing row is first
            // deleted and then written again.
            long _result = __insertionAdapterOfApps.insertAndReturnId(app);
            // Only a transaction marked successful is committed by endTransaction; if this line is
            // skipped because an exception was thrown, the insert is rolled back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs in finally so that the transaction is closed and the database lock released
            // whether or not the insert succeeded.
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertAppList(final List<Apps> appList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in under one transaction, so a failure partway through rolls back every
            // row; the returned ids follow the order of appList.
            List<Long> _result = __insertionAdapterOfApps.insertAndReturnIdsList(appList);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateApp(final Apps app) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows changed, which is 0 when no row has that `_id`;
            // that count is the return value.
            _total += __updateAdapterOfApps.handle(app);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateAppList(final List<Apps> appList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handleMultiple adds up the rows changed for each item; for example, three apps where
            // one id has no row give 2.
            _total += __updateAdapterOfApps.handleMultiple(appList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAppsByPackage(final String packageName) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts; it is released
        // only in the finally block below.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppsByPackage.acquire();
        int _argIndex = 1;
        if (packageName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packageName);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The release comes after endTransaction so that the statement returns to the pool
            // only once it is no longer in use.
            __preparedStmtOfDeleteAppsByPackage.release(_stmt);
        }
    }

    @Override
    public int deleteAppsByPackageList(final int kidId, final List<String> packageNameList) {
        __db.assertNotSuspendingTransaction();
        // The SQL is built on every call because the number of IN placeholders depends on the list
        // size; for example, kidId 3 with ["a","b"] gives `... kid_id = ? AND package_name IN
        // (?,?)` bound to 3, "a", "b". A null list throws NullPointerException at size().
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM apps WHERE kid_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND package_name IN (");
        final int _inputSize = packageNameList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled for this call only and does not come from a pool, since its
        // text changes with the list length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, kidId);
        // The package names start at index 2 because index 1 holds kid_id; each one then takes the
        // next index in list order.
        _argIndex = 2;
        for (String _item : packageNameList) {
            if (_item == null) {
                // A null entry becomes a NULL element in the IN list, and a NULL element matches
                // no row.
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAppsByKidId(final int kidId) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppsByKidId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, kidId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAppsByKidId.release(_stmt);
        }
    }

    @Override
    public List<Apps> getAppList() {
        // Returns every row for every kid, highest `_id` first.
        final String _sql = "SELECT * FROM apps ORDER BY _id DESC";
        // The second argument is the number of bind arguments, which is zero for this query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false flag asks for the cursor to be returned without being copied, and the null
        // means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The column indices are looked up once before the loop; getColumnIndexOrThrow throws
            // if the table lacks a column, and does not return -1.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
            final int _cursorIndexOfCell = CursorUtil.getColumnIndexOrThrow(_cursor, "cell");
            // The cursor's row count is used as the list's starting capacity, so the list does not
            // grow while rows are added.
            final List<Apps> _result = new ArrayList<Apps>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Apps _item;
                _item = new Apps();
                _item.mID = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
                _item.mCell = _cursor.getInt(_cursorIndexOfCell);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen in finally, so both take
            // place even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Apps> getAppByKidIdAndPackage(final int kidId, final String packageName) {
        // LIMIT 1 means the list holds at most one Apps; it is empty when nothing matches, and
        // also when packageName is null, because `= NULL` matches no row.
        final String _sql = "SELECT * FROM apps WHERE kid_id = ? AND package_name = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        _argIndex = 2;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
            final int _cursorIndexOfCell = CursorUtil.getColumnIndexOrThrow(_cursor, "cell");
            final List<Apps> _result = new ArrayList<Apps>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Apps _item;
                _item = new Apps();
                _item.mID = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
                _item.mCell = _cursor.getInt(_cursorIndexOfCell);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Apps> getAppListByKidId(final int kidId) {
        // Returns only one kid's rows, with the highest `_id` first, like getAppList.
        final String _sql = "SELECT * FROM apps WHERE kid_id = ? ORDER BY _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
            final int _cursorIndexOfCell = CursorUtil.getColumnIndexOrThrow(_cursor, "cell");
            final List<Apps> _result = new ArrayList<Apps>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Apps _item;
                _item = new Apps();
                _item.mID = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
                _item.mCell = _cursor.getInt(_cursorIndexOfCell);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Apps> getAppListByPackage(final String packageName) {
        // There is no ORDER BY, so the rows come back in whatever order SQLite returns, possibly
        // across several kids.
        final String _sql = "SELECT * FROM apps WHERE package_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfComponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "component_name");
            final int _cursorIndexOfCell = CursorUtil.getColumnIndexOrThrow(_cursor, "cell");
            final List<Apps> _result = new ArrayList<Apps>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Apps _item;
                _item = new Apps();
                _item.mID = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mPackageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.mComponentName = _cursor.getString(_cursorIndexOfComponentName);
                _item.mCell = _cursor.getInt(_cursorIndexOfCell);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
