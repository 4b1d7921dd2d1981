/*
 * Implements the album DAO on a RoomDatabase with hand-built SQL, bound arguments and
 * cursor-to-entity mapping. Each read acquires a pooled RoomSQLiteQuery, binds its arguments, runs
 * it through DBUtil.query, copies each row into a SideLoadAlbum, and then releases the cursor and
 * the query in finally. Each write runs inside a transaction that is marked successful only after
 * the statement returns, so a thrown error rolls it back. Queries that take id lists build one
 * placeholder per element at call time, while the insert adapter and the SD-card delete statement
 * are created once in the constructor and reused.
 */
package com.sec.android.app.torverel.data.sideload.database;

import android.database.Cursor;

import androidx.annotation.Nullable;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class SideLoadAlbumDao_Impl implements SideLoadAlbumDao {
    // The database every statement runs against; all transactions below begin and end on it.
    private final RoomDatabase __db;
    // Built once and reused; it binds each SideLoadAlbum into the six insert placeholders.
    private final EntityInsertionAdapter<SideLoadAlbum> __insertionAdapterOfSideLoadAlbum;
    // A reusable DELETE statement; each call must release what it acquires so the next call can
    // reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteSDCardAlbums;

    public SideLoadAlbumDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSideLoadAlbum = new EntityInsertionAdapter<SideLoadAlbum>(__db) {
            public String createQuery() {
                // INSERT OR ABORT makes a constraint failure throw. nullif(?, 0) turns an id of 0
                // into NULL so SQLite assigns the next autoincrement key, while a nonzero id is
                // inserted as given.
                return "INSERT OR ABORT INTO `" + SideLoadAlbum.TABLE_NAME + "` (`" + SideLoadAlbum.ID + "`,`" + SideLoadAlbum.KID_ID + "`,`" + SideLoadAlbum.MEDIA_ID + "`,`" + SideLoadAlbum.DISPLAY_NAME + "`,`" + SideLoadAlbum.RELATIVE + "`,`" + SideLoadAlbum.VOLUME + "`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            // Binding indexes 1 to 6 follow the column order in createQuery; swapping them would
            // write values into the wrong columns.
            public void bind(SupportSQLiteStatement stmt, SideLoadAlbum value) {
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mKidId);
                if (value.mMediaId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.mMediaId);
                }
                // A null path field is bound as NULL and then rejected by the NOT NULL column,
                // which aborts the insert.
                if (value.mDisplayName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mDisplayName);
                }
                if (value.mRelative == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.mRelative);
                }
                if (value.mVolume == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.mVolume);
                }
            }
        };
        // Compiled once and shared across calls, since this delete takes no arguments.
        this.__preparedStmtOfDeleteSDCardAlbums = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM albums WHERE volume_name != 'external_primary'";
            }
        };
    }

    // Inserts the whole list in one transaction and returns the new row ids in list order; if any
    // row fails, nothing is committed and the exception propagates.
    public Long[] insertAlbums(List<SideLoadAlbum> albumList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        Long[] retEntities;
        try {
            retEntities = this.__insertionAdapterOfSideLoadAlbum.insertAndReturnIdsArrayBox(albumList);
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits if setTransactionSuccessful ran, and rolls back
            // otherwise.
            this.__db.endTransaction();
        }
        return retEntities;
    }

    // Deletes only rows that match both the kid and one of the ids. For ids [7, 9] the SQL becomes
    // kid_id = ? AND _id IN (?,?), with kidId at index 1, 7 at index 2 and 9 at index 3; the
    // return value is the number of rows removed.
    public int deleteAlbums(int kidId, List<Long> ids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM albums WHERE kid_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND _id IN (");
        // The placeholder count must equal ids.size(); an empty list yields IN (), which deletes
        // nothing.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        _stmt.bindLong(1, kidId);
        // List elements start at index 2 because index 1 holds the kid id.
        int _argIndex = 2;

        for (Long _item : ids) {
            // A null id binds NULL, which matches no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }

            ++_argIndex;
        }

        // The statement is compiled and bound before the transaction opens; only its execution
        // runs inside the transaction.
        this.__db.beginTransaction();

        int deletedCount;
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            deletedCount = _result;
        } finally {
            this.__db.endTransaction();
        }

        return deletedCount;
    }

    // Works like the kid-scoped delete but without the kid filter, so ids are bound from index 1.
    public int deleteAlbums(List<Long> ids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM albums WHERE _id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;

        for (Long _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }

            ++_argIndex;
        }

        this.__db.beginTransaction();

        int deletedCount;
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            deletedCount = _result;
        } finally {
            this.__db.endTransaction();
        }

        return deletedCount;
    }

    // Deletes every album on a volume other than external_primary and returns how many rows were
    // removed.
    public int deleteSDCardAlbums() {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; it has no arguments, so nothing is
        // bound before it runs.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteSDCardAlbums.acquire();
        this.__db.beginTransaction();

        int deletedCount;
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            deletedCount = _result;
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction and inside finally, so the shared statement is
            // returned even when the delete throws.
            this.__preparedStmtOfDeleteSDCardAlbums.release(_stmt);
        }

        return deletedCount;
    }

    @Nullable
    public SideLoadAlbum getAlbum(String displayName, String relative, String volume) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM albums WHERE display_name = ? AND relative_path = ? AND volume_name = ?", 3);
        // Binding a null argument turns the comparison into = NULL, which never holds, so a null
        // path part always yields null.
        if (displayName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, displayName);
        }

        if (relative == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, relative);
        }

        if (volume == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, volume);
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        SideLoadAlbum album;
        try {
            // Column indexes are looked up by name once per query; a missing column throws before
            // any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            SideLoadAlbum _result = null;
            if (_cursor.moveToFirst()) {
                _result = new SideLoadAlbum();
                _result.mId = _cursor.getLong(_cursorIndexOfId);
                _result.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                // media_id is the only nullable column, so it is checked with isNull to keep NULL
                // distinct from a real id.
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _result.mMediaId = null;
                } else {
                    _result.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }

                _result.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _result.mVolume = _cursor.getString(_cursorIndexOfVolume);
            }

            album = _result;
        } finally {
            // The cursor is closed before the pooled query is released, on every path including
            // exceptions.
            _cursor.close();
            _statement.release();
        }

        return album;
    }

    // Returns the albums of all kids; an empty table gives an empty list, not null.
    public List<SideLoadAlbum> getAlbums() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM albums", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List albums;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            // Presized to the row count, then filled with one new entity per cursor row.
            List<SideLoadAlbum> _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                SideLoadAlbum _item = new SideLoadAlbum();
                _item.mId = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _item.mMediaId = null;
                } else {
                    _item.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }

                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _result.add(_item);
            }

            albums = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return albums;
    }

    // Uses the same mapping as getAlbums(), filtered to one kid id bound at index 1.
    public List<SideLoadAlbum> getAlbums(int kidId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM albums WHERE kid_id = ?", 1);
        _statement.bindLong(1, kidId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List albums;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            List<SideLoadAlbum> _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                SideLoadAlbum _item = new SideLoadAlbum();
                _item.mId = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _item.mMediaId = null;
                } else {
                    _item.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }

                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _result.add(_item);
            }

            albums = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return albums;
    }

    // Returns the kid's albums whose media_id is not in ids. With an empty list the clause becomes
    // NOT IN (), which SQLite treats as true, so every album of the kid is returned; a null
    // element makes NOT IN never true, so nothing is returned.
    public List<SideLoadAlbum> getAlbums(int kidId, List<Long> ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM albums WHERE kid_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND media_id NOT IN (");
        int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // The argument count is one for the kid id plus one per list element, matching the
        // placeholders built above.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1);
        _statement.bindLong(1, kidId);
        int _argIndex = 2;

        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }

            ++_argIndex;
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List albums;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            List<SideLoadAlbum> _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                SideLoadAlbum _item_1 = new SideLoadAlbum();
                _item_1.mId = _cursor.getLong(_cursorIndexOfId);
                _item_1.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _item_1.mMediaId = null;
                } else {
                    _item_1.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }

                _item_1.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item_1.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item_1.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _result.add(_item_1);
            }

            albums = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return albums;
    }
}
