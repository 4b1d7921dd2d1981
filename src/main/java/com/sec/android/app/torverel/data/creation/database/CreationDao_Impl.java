/*
 * Stores, changes and reads `Creation` rows in a `creations` table through one Room database. Each
 * write asserts it is not in a suspending transaction, binds its arguments and runs inside its own
 * transaction, so a throwing statement is rolled back in the finally block. Fixed deletes and
 * renames reuse shared prepared statements, which are acquired and then released, while list-based
 * statements are compiled per call with one placeholder per id. Every list read maps cursor rows
 * one by one into new `Creation` objects, ordered by descending `creation_date`. The overloads
 * that take a `SimpleSQLiteQuery` run the caller's SQL as given, and `getChange` reads SQLite's
 * `changes()` count.
 */
package com.sec.android.app.torverel.data.creation.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CreationDao_Impl implements CreationDao {
    /**
     * The single database that every statement, query and transaction in this class runs against;
     * the adapter and shared statements are built on it too.
     */
    private final RoomDatabase __db;

    /**
     * Writes one `Creation` per insert, binding its eight fields in the same order as the column
     * list of its query.
     */
    private final EntityInsertionAdapter<Creation> __insertionAdapterOfCreation;

    /**
     * One compiled DELETE kept for reuse across calls; every acquire of it must be paired with a
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteCreation;

    /**
     * One compiled rename UPDATE, reused under the same acquire and release rule as the delete
     * statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateCreations;

    public CreationDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCreation = new EntityInsertionAdapter<Creation>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // `nullif(?, 0)` turns an `mId` of 0 into NULL, so 0 stands for "no id" and is not
                // stored as 0. A nonzero id such as 5 is bound as 5, and with OR REPLACE any row
                // that conflicts with it is replaced rather than making the insert fail.
                return "INSERT OR REPLACE INTO `creations` (`_id`,`kid_id`,`display_name`,`relative_path`,`volume_name`,`creation_date`,`media_type`,`available`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Creation value) {
                // Indexes 1 to 8 must match the column order in the query above. The two id fields
                // are primitives bound as longs, so they never take the null branch that the
                // string fields use.
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mKidId);
                // Each nullable String is split into `bindNull` and `bindString` because the
                // framework's `bindString` rejects null; a null field is therefore stored as SQL
                // NULL.
                if (value.mDisplayName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.mDisplayName);
                }
                if (value.mRelative == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mRelative);
                }
                if (value.mVolume == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.mVolume);
                }
                if (value.mDate == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.mDate);
                }
                if (value.mType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.mType);
                }
                if (value.mAvailable == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.mAvailable);
                }
            }
        };
        this.__preparedStmtOfDeleteCreation = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The columns are matched with `=`, so a null argument bound as NULL matches no
                // row and the delete removes nothing.
                final String _query = "DELETE FROM creations WHERE display_name = ? AND relative_path = ? AND volume_name = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateCreations = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Every row whose `display_name` equals the old name is rewritten, not just the
                // first, and the returned count tells how many there were.
                final String _query = "UPDATE creations SET display_name = ?, relative_path = ?, volume_name = ? WHERE display_name = ?";
                return _query;
            }
        };
    }

    @Override
    public long insertCreation(final Creation creation) {
        // Fails fast if the calling thread is inside a suspending Room transaction, where this
        // blocking call is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid that SQLite reports for the written row; with OR REPLACE this is
            // the id of the replacing row.
            final long _result = __insertionAdapterOfCreation.insertAndReturnId(creation);
            // Marked successful only after the insert returns. If it throws, the finally block
            // ends the transaction unmarked and the work is rolled back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteCreation(final String displayName, final String relativePath,
            final String volumeName) {
        __db.assertNotSuspendingTransaction();
        // `acquire` hands back the shared compiled statement, or a fresh one while the shared one
        // is in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCreation.acquire();
        // Placeholders are bound in SQL order: display name, relative path, volume name.
        int _argIndex = 1;
        if (displayName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, displayName);
        }
        _argIndex = 2;
        if (relativePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, relativePath);
        }
        _argIndex = 3;
        if (volumeName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, volumeName);
        }
        // The transaction starts only after binding, so it wraps just the execution; the return
        // value is the number of rows deleted.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing in the finally block frees the shared statement even when execution
            // throws, so the next `acquire` can reuse it.
            __preparedStmtOfDeleteCreation.release(_stmt);
        }
    }

    @Override
    public int deleteCreations(final List<Integer> ids) {
        __db.assertNotSuspendingTransaction();
        // The SQL is built per call because the number of placeholders follows the list size. For
        // ids [3, 7, 9] it becomes `DELETE FROM creations WHERE _id in (?,?,?)` with 3, 7 and 9
        // bound to 1, 2 and 3. A null list throws at `ids.size()`.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM creations WHERE _id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly rather than taken from a shared statement, since its text changes with
        // the list size, so there is nothing to release afterwards.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
            // A null element is bound as NULL, which `in (...)` never matches, so it deletes
            // nothing while its neighbours are still deleted.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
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
    public int updateCreations(final String oldDisplayName, final String newDisplayName,
            final String newRelativePath, final String newVolumeName) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCreations.acquire();
        // The new values fill placeholders 1 to 3 and the old name fills 4, following their order
        // in the UPDATE text rather than the order of the parameters.
        int _argIndex = 1;
        if (newDisplayName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newDisplayName);
        }
        _argIndex = 2;
        if (newRelativePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newRelativePath);
        }
        _argIndex = 3;
        if (newVolumeName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newVolumeName);
        }
        _argIndex = 4;
        if (oldDisplayName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldDisplayName);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateCreations.release(_stmt);
        }
    }

    @Override
    public int updateCreations(final List<Long> ids, final String available) {
        __db.assertNotSuspendingTransaction();
        // Built per call like the id delete. For ids [10, 11] the text is `UPDATE creations SET
        // available = ? WHERE _id in (?,?)`, with `available` at index 1 and the ids at 2 and 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE creations SET available = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE _id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (available == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, available);
        }
        // The ids start at index 2 because index 1 is already taken by `available`.
        _argIndex = 2;
        for (Long _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            // Returns the number of rows whose `available` was set; ids with no matching row add
            // nothing to it.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Creation> getCreations() {
        // Every row is read, with no filter, in descending order of the stored `creation_date`
        // value, which the insert adapter writes from a String field.
        final String _sql = "SELECT * FROM creations ORDER BY creation_date DESC";
        // A pooled query object taking 0 arguments; it is returned to the pool by `release` in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Queries without copying the cursor and without a cancellation signal, so the rows are
        // read straight from the live cursor, which is closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The column indexes are looked up once before the loop, and a missing column throws
            // before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            // Sized from the row count so the list does not grow while rows are added.
            final List<Creation> _result = new ArrayList<Creation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Creation _item;
                _item = new Creation();
                // Each row becomes a fresh `Creation`. The ids are read with `getInt`, and
                // `getString` gives null for SQL NULL, so null strings come back as null fields.
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _item.mType = _cursor.getString(_cursorIndexOfType);
                _item.mAvailable = _cursor.getString(_cursorIndexOfAvailable);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Cursor getCreations(final SimpleSQLiteQuery query) {
        // Hands back the open cursor from the caller's query with no assertion and no transaction;
        // the caller owns the cursor and must close it.
        return __db.query(query);
    }

    @Override
    public int deleteCreation(final SimpleSQLiteQuery query) {
        // Runs the caller's SQL with no transaction of its own and returns the int in the first
        // column of the first row. A query that yields no row gives 0.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final int _result;
            // `moveToFirst` is false when the cursor is empty, which selects the 0 fallback.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public int updateCreation(final SimpleSQLiteQuery query) {
        // Works the same way as the query-based delete: it returns the first column of the first
        // row, or 0 when there is no row.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public int getChange() {
        // `changes()` reports how many rows the most recent completed INSERT, UPDATE or DELETE on
        // the same connection changed.
        final String _sql = "SELECT CHANGES()";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The read is wrapped in a transaction, and the inner finally closes the cursor and
        // releases the query before the outer finally ends the transaction.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final int _result;
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getInt(0);
                } else {
                    _result = 0;
                }
                // Marked successful before returning, so the outer `endTransaction` commits
                // instead of rolling back.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Creation> getCreations(final int kidId) {
        // Same mapping as the unfiltered read, but limited to rows whose `kid_id` equals the
        // argument, still newest first.
        final String _sql = "SELECT * FROM creations WHERE kid_id = ? ORDER BY creation_date DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final List<Creation> _result = new ArrayList<Creation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Creation _item;
                _item = new Creation();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _item.mType = _cursor.getString(_cursorIndexOfType);
                _item.mAvailable = _cursor.getString(_cursorIndexOfAvailable);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Creation> getCreations(final int kidId, final int limit) {
        // LIMIT caps the row count after sorting: kidId 2 and limit 5 return at most the five rows
        // for kid 2 that sort highest on `creation_date`. In SQLite a negative limit sets no upper
        // bound.
        final String _sql = "SELECT * FROM creations WHERE kid_id = ? ORDER BY creation_date DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final List<Creation> _result = new ArrayList<Creation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Creation _item;
                _item = new Creation();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _item.mType = _cursor.getString(_cursorIndexOfType);
                _item.mAvailable = _cursor.getString(_cursorIndexOfAvailable);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Creation> getCreations(final int kidId, final String mediaType) {
        // A null `mediaType` is bound as NULL, and `media_type = NULL` is never true, so the
        // result is an empty list.
        final String _sql = "SELECT * FROM creations WHERE kid_id = ? AND media_type = ? ORDER BY creation_date DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        _argIndex = 2;
        if (mediaType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mediaType);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final List<Creation> _result = new ArrayList<Creation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Creation _item;
                _item = new Creation();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _item.mType = _cursor.getString(_cursorIndexOfType);
                _item.mAvailable = _cursor.getString(_cursorIndexOfAvailable);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Creation> getCreationsWithoutSDCard(final int kidId) {
        // Only rows whose `volume_name` is exactly the literal `'external_primary'` are returned,
        // so a row with any other volume name or a NULL one is left out.
        final String _sql = "SELECT * FROM creations WHERE kid_id = ? AND volume_name = 'external_primary' ORDER BY creation_date DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final List<Creation> _result = new ArrayList<Creation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Creation _item;
                _item = new Creation();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _item.mType = _cursor.getString(_cursorIndexOfType);
                _item.mAvailable = _cursor.getString(_cursorIndexOfAvailable);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Creation> getCreationsWithoutSDCard(final int kidId, final int limit) {
        // Combines the volume filter above with the bound LIMIT; the kid id goes to index 1 and
        // the limit to index 2.
        final String _sql = "SELECT * FROM creations WHERE kid_id = ? AND volume_name = 'external_primary' ORDER BY creation_date DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final List<Creation> _result = new ArrayList<Creation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Creation _item;
                _item = new Creation();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _item.mType = _cursor.getString(_cursorIndexOfType);
                _item.mAvailable = _cursor.getString(_cursorIndexOfAvailable);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
