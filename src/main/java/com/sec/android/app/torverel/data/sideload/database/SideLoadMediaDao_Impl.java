/*
 * Stores and reads rows of the `media` table through a Room database, mapping each row to a
 * SideLoadMedia object with fifteen columns. Writes use statements whose SQL is fixed in the
 * constructor: an insertion adapter, an update adapter keyed on `_id`, and three shared statements
 * for targeted deletes and a media_id update. Each write runs in its own transaction on the shared
 * database handle. Reads bind their arguments into a RoomSQLiteQuery, walk the cursor, copy
 * columns into new objects, and close the cursor and release the query in a finally block. Methods
 * that take a list build their SQL per call, with one placeholder per list element.
 */
package com.sec.android.app.torverel.data.sideload.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

public final class SideLoadMediaDao_Impl implements SideLoadMediaDao {
    /**
     * Database handle shared by every method here. All transactions, compiled statements and
     * queries go through it, so a transaction the caller already holds on it encloses these calls.
     */
    private final RoomDatabase __db;

    /**
     * Adapter that rewrites a whole row found by its `_id`; only updateAlbumInfo uses it.
     */
    private final EntityDeletionOrUpdateAdapter<SideLoadMedia> __updateAdapterOfSideLoadMedia;

    /**
     * Adapter that inserts one SideLoadMedia per call; only insertMedia uses it.
     */
    private final EntityInsertionAdapter<SideLoadMedia> __insertionAdapterOfSideLoadMedia;

    /**
     * Shared statement that deletes every row with a given original_id. acquire() hands out the
     * compiled statement, and release() must give it back so later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteMedia;

    /**
     * Shared statement with no arguments that deletes rows whose volume_name is not
     * 'external_primary'.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSdCardMedias;

    /**
     * Shared statement that sets media_id on rows matched by kid, display name, relative path and
     * volume; updateMediaId uses it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateMediaId;

    /**
     * Builds each adapter and shared statement once against the given database. Each one supplies
     * its SQL through createQuery, and the statement is compiled from that SQL when first acquired
     * rather than here.
     */
    public SideLoadMediaDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSideLoadMedia = new EntityInsertionAdapter<SideLoadMedia>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder indexes used in bind below: index 1
                // is `_id` and index 15 is creation_date. nullif(?, 0) turns an mId of 0 into
                // NULL, so an object with no id yet is inserted without an explicit key value,
                // while any nonzero mId is stored as given. OR ABORT makes a constraint conflict,
                // such as a repeated `_id`, fail the statement with an exception instead of
                // replacing the existing row.
                return "INSERT OR ABORT INTO `media` (`_id`,`kid_id`,`album_id`,`media_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`media_type`,`available`,`is_open`,`seek_to`,`duration`,`album_cover`,`creation_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the fifteen placeholders in column order. The update adapter repeats this
            // exact mapping, so a column added to one adapter must be added to the other at the
            // same index.
            @Override
            public void bind(SupportSQLiteStatement stmt, SideLoadMedia value) {
                // mId is always bound, even when it is 0; the nullif in the SQL decides whether it
                // reaches the table as NULL.
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mKidId);
                // Boxed fields may be null and are then bound as SQL NULL. The same pattern
                // repeats for every nullable field up to index 15.
                if (value.mAlbumId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.mAlbumId);
                }
                if (value.mMediaId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.mMediaId);
                }
                if (value.mOriginalId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.mOriginalId);
                }
                if (value.mDisplayName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.mDisplayName);
                }
                if (value.mRelative == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.mRelative);
                }
                if (value.mVolume == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.mVolume);
                }
                if (value.mMediaType == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.mMediaType);
                }
                // The four primitive fields at indexes 10 to 13 have no null case. They are always
                // bound as integers, so this adapter never writes NULL into available, is_open,
                // seek_to or duration.
                stmt.bindLong(10, value.mAvailable);
                stmt.bindLong(11, value.mIsOpen);
                stmt.bindLong(12, value.mSeekTo);
                stmt.bindLong(13, value.mDuration);
                if (value.mAlbumCover == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.mAlbumCover);
                }
                if (value.mDate == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.mDate);
                }
            }
        };
        // Update adapter: rewrites every column of the row whose `_id` equals the object's mId.
        this.__updateAdapterOfSideLoadMedia = new EntityDeletionOrUpdateAdapter<SideLoadMedia>(__db) {
            @Override
            public String createQuery() {
                // `_id` appears in both SET and WHERE, and both receive the same mId. The key
                // therefore keeps its value and only the other fourteen columns change. An object
                // whose mId matches no row changes nothing and counts as 0.
                return "UPDATE OR ABORT `media` SET `_id` = ?,`kid_id` = ?,`album_id` = ?,`media_id` = ?,`original_id` = ?,`display_name` = ?,`relative_path` = ?,`volume_name` = ?,`media_type` = ?,`available` = ?,`is_open` = ?,`seek_to` = ?,`duration` = ?,`album_cover` = ?,`creation_date` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SideLoadMedia value) {
                // Indexes 1 to 15 are bound exactly as in the insertion adapter, but with no
                // nullif, so an mId of 0 is written as 0 and only matches a row whose `_id` is 0.
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mKidId);
                if (value.mAlbumId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.mAlbumId);
                }
                if (value.mMediaId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.mMediaId);
                }
                if (value.mOriginalId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.mOriginalId);
                }
                if (value.mDisplayName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.mDisplayName);
                }
                if (value.mRelative == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.mRelative);
                }
                if (value.mVolume == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.mVolume);
                }
                if (value.mMediaType == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.mMediaType);
                }
                stmt.bindLong(10, value.mAvailable);
                stmt.bindLong(11, value.mIsOpen);
                stmt.bindLong(12, value.mSeekTo);
                stmt.bindLong(13, value.mDuration);
                if (value.mAlbumCover == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.mAlbumCover);
                }
                if (value.mDate == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.mDate);
                }
                // Index 16 feeds the WHERE clause. It must hold the same value as index 1;
                // otherwise the row found here would be given a different key by the SET.
                stmt.bindLong(16, value.mId);
            }
        };
        // Deletes by original_id, not by `_id`, so all rows sharing an original_id are removed
        // together.
        this.__preparedStmtOfDeleteMedia = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete FROM media WHERE original_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSdCardMedias = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The comparison uses `!=`, so rows whose volume_name is NULL are kept, because
                // NULL compared with any value is not true in SQL.
                final String _query = "Delete FROM media WHERE volume_name != 'external_primary'";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMediaId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new media_id and placeholders 2 to 5 are the match keys;
                // updateMediaId binds them in that order. Equality with NULL never matches, so a
                // null key finds no rows.
                final String _query = "UPDATE media SET media_id = ? WHERE kid_id = ? AND display_name = ? AND relative_path = ? AND volume_name = ?";
                return _query;
            }
        };
    }

    /**
     * Applies the update adapter to each element of mediaList inside one transaction and returns
     * the total number of rows changed. If any update throws, setTransactionSuccessful is skipped
     * and endTransaction rolls back the earlier updates in the list. Example: three objects, two
     * with existing ids and one with an unknown id, return 2. An empty list opens and commits an
     * empty transaction and returns 0.
     */
    @Override
    public int updateAlbumInfo(final List<SideLoadMedia> mediaList) {
        // Room check that rejects this blocking call when it is made inside a suspending
        // transaction. Most methods here run it before touching the database.
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfSideLoadMedia.handleMultiple(mediaList);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one row and returns the SQLite row id that insertAndReturnId reports for it. On a
     * conflict the exception leaves insertAndReturnId, no id is returned, and the transaction is
     * rolled back.
     */
    @Override
    public long insertMedia(final SideLoadMedia media) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfSideLoadMedia.insertAndReturnId(media);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Binds originalId into the shared statement before the transaction opens, then runs the
     * delete and returns the number of rows removed. The finally block ends the transaction first
     * and releases the statement second, so the statement is handed back for reuse even when the
     * delete throws.
     */
    @Override
    public int deleteMedia(final long originalId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMedia.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, originalId);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the statement changed.
            // setTransactionSuccessful runs only if that call returns normally.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMedia.release(_stmt);
        }
    }

    /**
     * Deletes listed rows belonging to one kid; the originalIds values are matched against the
     * `_id` column, not original_id. The SQL is built per call because the placeholder count
     * follows the list size, so a newly compiled statement is used instead of a shared one.
     * Example: kidId 3 and [10, 20] give "Delete FROM media WHERE kid_id = ? AND _id IN (?,?)"
     * bound to 3, 10 and 20, which deletes at most two rows.
     */
    @Override
    public int deleteMedias(final int kidId, final List<Long> originalIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("Delete FROM media WHERE kid_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND _id IN (");
        final int _inputSize = originalIds.size();
        // appendPlaceholders writes one "?" per element, separated by commas. An empty list leaves
        // "IN ()", which SQLite evaluates as false, so nothing is deleted and 0 is returned.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, kidId);
        // Placeholder 1 is kidId, so list elements start at index 2. _argIndex advances once per
        // element and reaches size + 1 for the last one. A null element is bound as NULL and
        // matches no row.
        _argIndex = 2;
        for (Long _item : originalIds) {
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

    /**
     * Runs the shared delete, which takes no arguments, and returns how many rows it removed. As
     * in deleteMedia, the statement is released only after the transaction has ended.
     */
    @Override
    public int deleteSDCardMedias() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSdCardMedias.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSdCardMedias.release(_stmt);
        }
    }

    /**
     * Returns the first row that matches all four keys, or null when none does. If several rows
     * match, the one used is whichever the cursor returns first, since no ORDER BY fixes it. A
     * null displayName, relativePath or volumeName is bound as NULL; because `= NULL` is never
     * true, the result is then always null.
     */
    @Override
    public SideLoadMedia getMedias(final int kidId, final String displayName, final String relativePath,
            final String volumeName) {
        final String _sql = "SELECT * FROM media WHERE kid_id = ? AND display_name = ? AND relative_path = ? AND volume_name = ?";
        // The 4 passed to acquire is the argument count and must equal the number of placeholders
        // in _sql. Room pools these query objects, which is why release() runs in the finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        _argIndex = 2;
        if (displayName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, displayName);
        }
        _argIndex = 3;
        if (relativePath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, relativePath);
        }
        _argIndex = 4;
        if (volumeName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, volumeName);
        }
        // The assertion runs after binding but before the query executes, so a rejected call has
        // done no database work.
        __db.assertNotSuspendingTransaction();
        // DBUtil.query runs the query without a cancellation signal (null) and without copying the
        // cursor (false). The cursor stays open until the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
            // renamed column fails here rather than during mapping.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_open");
            final int _cursorIndexOfSeekTo = CursorUtil.getColumnIndexOrThrow(_cursor, "seek_to");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final SideLoadMedia _result;
            // moveToFirst returns false on an empty result, which sends control to the null
            // branch.
            if (_cursor.moveToFirst()) {
                _result = new SideLoadMedia();
                _result.mId = _cursor.getLong(_cursorIndexOfId);
                // kid_id and the other primitive fields are read with no isNull check. The boxed
                // fields test isNull first, so a NULL column becomes a Java null rather than a
                // number.
                _result.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                    _result.mAlbumId = null;
                } else {
                    _result.mAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                }
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _result.mMediaId = null;
                } else {
                    _result.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginalId)) {
                    _result.mOriginalId = null;
                } else {
                    _result.mOriginalId = _cursor.getLong(_cursorIndexOfOriginalId);
                }
                _result.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _result.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _result.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _result.mAvailable = _cursor.getInt(_cursorIndexOfAvailable);
                _result.mIsOpen = _cursor.getInt(_cursorIndexOfIsOpen);
                _result.mSeekTo = _cursor.getInt(_cursorIndexOfSeekTo);
                _result.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _result.mAlbumCover = null;
                } else {
                    // album_cover is read as an int, so mAlbumCover round-trips only values inside
                    // the int range, even though the adapters bind it with bindLong.
                    _result.mAlbumCover = _cursor.getInt(_cursorIndexOfAlbumCover);
                }
                _result.mDate = _cursor.getString(_cursorIndexOfDate);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Passes a caller-built query straight to the database and returns the open cursor. The caller
     * owns that cursor and must close it; no columns are mapped here, and this method makes no
     * suspending-transaction check.
     */
    @Override
    public Cursor getMedia(SimpleSQLiteQuery query) {
        return __db.query(query);
    }

    /**
     * Returns every row of the table across all kids. An empty table yields an empty list, never
     * null.
     */
    @Override
    public List<SideLoadMedia> getMedias() {
        final String _sql = "SELECT * FROM media";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_open");
            final int _cursorIndexOfSeekTo = CursorUtil.getColumnIndexOrThrow(_cursor, "seek_to");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            // The list is presized to the cursor's row count. moveToNext starts before the first
            // row, so the loop visits each row exactly once.
            final List<SideLoadMedia> _result = new ArrayList<SideLoadMedia>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SideLoadMedia _item;
                _item = new SideLoadMedia();
                _item.mId = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                    _item.mAlbumId = null;
                } else {
                    _item.mAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                }
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _item.mMediaId = null;
                } else {
                    _item.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginalId)) {
                    _item.mOriginalId = null;
                } else {
                    _item.mOriginalId = _cursor.getLong(_cursorIndexOfOriginalId);
                }
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item.mAvailable = _cursor.getInt(_cursorIndexOfAvailable);
                _item.mIsOpen = _cursor.getInt(_cursorIndexOfIsOpen);
                _item.mSeekTo = _cursor.getInt(_cursorIndexOfSeekTo);
                _item.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _item.mAlbumCover = null;
                } else {
                    _item.mAlbumCover = _cursor.getInt(_cursorIndexOfAlbumCover);
                }
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows for one kid, in no specified order. No match gives an empty list.
     */
    @Override
    public List<SideLoadMedia> getMedias(int kidId) {
        final String _sql = "SELECT * FROM media WHERE kid_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_open");
            final int _cursorIndexOfSeekTo = CursorUtil.getColumnIndexOrThrow(_cursor, "seek_to");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final List<SideLoadMedia> _result = new ArrayList<SideLoadMedia>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SideLoadMedia _item;
                _item = new SideLoadMedia();
                _item.mId = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                    _item.mAlbumId = null;
                } else {
                    _item.mAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                }
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _item.mMediaId = null;
                } else {
                    _item.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginalId)) {
                    _item.mOriginalId = null;
                } else {
                    _item.mOriginalId = _cursor.getLong(_cursorIndexOfOriginalId);
                }
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item.mAvailable = _cursor.getInt(_cursorIndexOfAvailable);
                _item.mIsOpen = _cursor.getInt(_cursorIndexOfIsOpen);
                _item.mSeekTo = _cursor.getInt(_cursorIndexOfSeekTo);
                _item.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _item.mAlbumCover = null;
                } else {
                    _item.mAlbumCover = _cursor.getInt(_cursorIndexOfAlbumCover);
                }
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one kid's rows whose album_id equals folderId. Rows with a NULL album_id never
     * match, because they fail the equality.
     */
    @Override
    public List<SideLoadMedia> getMedias(int kidId, long folderId) {
        final String _sql = "SELECT * FROM media WHERE kid_id =? AND album_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, folderId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_open");
            final int _cursorIndexOfSeekTo = CursorUtil.getColumnIndexOrThrow(_cursor, "seek_to");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final List<SideLoadMedia> _result = new ArrayList<SideLoadMedia>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SideLoadMedia _item;
                _item = new SideLoadMedia();
                _item.mId = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                    _item.mAlbumId = null;
                } else {
                    _item.mAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                }
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _item.mMediaId = null;
                } else {
                    _item.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginalId)) {
                    _item.mOriginalId = null;
                } else {
                    _item.mOriginalId = _cursor.getLong(_cursorIndexOfOriginalId);
                }
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item.mAvailable = _cursor.getInt(_cursorIndexOfAvailable);
                _item.mIsOpen = _cursor.getInt(_cursorIndexOfIsOpen);
                _item.mSeekTo = _cursor.getInt(_cursorIndexOfSeekTo);
                _item.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _item.mAlbumCover = null;
                } else {
                    _item.mAlbumCover = _cursor.getInt(_cursorIndexOfAlbumCover);
                }
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one kid's rows whose album_id is in folderIds. The argument count is one for kidId
     * plus one per folder. Example: kidId 4 with folders [1, 2, 3] makes the SQL end in "album_id
     * IN (?,?,?)", sets _argCount to 4, and binds 4, 1, 2 and 3. An empty list yields "IN ()" and
     * returns an empty list.
     */
    @Override
    public List<SideLoadMedia> getMedias(int kidId, List<Long> folderIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM media WHERE kid_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND album_id IN (");
        final int _inputSize = folderIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        _argIndex = 2;
        // A null folder id is bound as NULL and matches no row, because IN compares by equality.
        for (Long _item : folderIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_open");
            final int _cursorIndexOfSeekTo = CursorUtil.getColumnIndexOrThrow(_cursor, "seek_to");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final List<SideLoadMedia> _result = new ArrayList<SideLoadMedia>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SideLoadMedia _item_1;
                _item_1 = new SideLoadMedia();
                _item_1.mId = _cursor.getLong(_cursorIndexOfId);
                _item_1.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                    _item_1.mAlbumId = null;
                } else {
                    _item_1.mAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                }
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _item_1.mMediaId = null;
                } else {
                    _item_1.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginalId)) {
                    _item_1.mOriginalId = null;
                } else {
                    _item_1.mOriginalId = _cursor.getLong(_cursorIndexOfOriginalId);
                }
                _item_1.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item_1.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item_1.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item_1.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item_1.mAvailable = _cursor.getInt(_cursorIndexOfAvailable);
                _item_1.mIsOpen = _cursor.getInt(_cursorIndexOfIsOpen);
                _item_1.mSeekTo = _cursor.getInt(_cursorIndexOfSeekTo);
                _item_1.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _item_1.mAlbumCover = null;
                } else {
                    _item_1.mAlbumCover = _cursor.getInt(_cursorIndexOfAlbumCover);
                }
                _item_1.mDate = _cursor.getString(_cursorIndexOfDate);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs a caller-built query and returns the integer in the first column of its first row, or 0
     * when the query returns no rows. No transaction is opened here, so whatever the SQL changes
     * happens under the caller's own transaction state. The cursor is closed here; the query
     * object stays with the caller.
     */
    @Override
    public int updateMedia(final SimpleSQLiteQuery query) {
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

    /**
     * Sets media_id on every row of one kid that matches the three text keys, and returns how many
     * rows changed. Zero means no row matched, which is also the result whenever a key is null.
     * Example: kidId 1, "a.mp4", "Movies/", "external_primary" and mediaId 55 are bound as 55, 1,
     * "a.mp4", "Movies/", "external_primary".
     */
    @Override
    public int updateMediaId(final int kidId, final String displayName, final String relativePath,
            final String volumeName, final long mediaId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, mediaId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, kidId);
        _argIndex = 3;
        if (displayName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, displayName);
        }
        _argIndex = 4;
        if (relativePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, relativePath);
        }
        _argIndex = 5;
        if (volumeName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, volumeName);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The statement is released after the transaction ends, including when the update
            // throws, so the next caller can acquire it.
            __preparedStmtOfUpdateMediaId.release(_stmt);
        }
    }

    /**
     * Returns SQLite's changes() value: the number of rows changed by the most recently completed
     * INSERT, UPDATE or DELETE on the same connection, or 0 if the cursor is empty. The value
     * therefore describes only a write that ran on the connection this query uses.
     */
    @Override
    public int getChange() {
        final String _sql = "SELECT CHANGES()";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The read runs inside a transaction. setTransactionSuccessful runs only after the value
        // has been read, and the inner finally closes the cursor and releases the query before the
        // outer finally ends the transaction.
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

    /**
     * Returns one kid's rows that either have album_id 0 or are audio, whatever their album. A
     * non-audio row with a NULL album_id is not returned, because NULL = 0 is not true. Example:
     * rows (album 0, video), (album 7, audio) and (album 7, video) for the kid return the first
     * two.
     */
    @Override
    public List<SideLoadMedia> getMediasWithoutAlbumId(int kidId) {
        final String _sql = "SELECT * FROM media WHERE kid_id = ? AND (album_id = 0 OR media_type = 'audio')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_open");
            final int _cursorIndexOfSeekTo = CursorUtil.getColumnIndexOrThrow(_cursor, "seek_to");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final List<SideLoadMedia> _result = new ArrayList<SideLoadMedia>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SideLoadMedia _item;
                _item = new SideLoadMedia();
                _item.mId = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                // The isNull check matters for this filter: an audio row can have a NULL album_id
                // and still be returned, and it is mapped to a null mAlbumId.
                if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                    _item.mAlbumId = null;
                } else {
                    _item.mAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                }
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _item.mMediaId = null;
                } else {
                    _item.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginalId)) {
                    _item.mOriginalId = null;
                } else {
                    _item.mOriginalId = _cursor.getLong(_cursorIndexOfOriginalId);
                }
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item.mAvailable = _cursor.getInt(_cursorIndexOfAvailable);
                _item.mIsOpen = _cursor.getInt(_cursorIndexOfIsOpen);
                _item.mSeekTo = _cursor.getInt(_cursorIndexOfSeekTo);
                _item.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _item.mAlbumCover = null;
                } else {
                    _item.mAlbumCover = _cursor.getInt(_cursorIndexOfAlbumCover);
                }
                _item.mDate = _cursor.getString(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Narrows the getMediasWithoutAlbumId filter to rows whose media_id is 0 or not in ids.
     * Example: kidId 2 and ids [5, 7] bind 2, 5 and 7; among the rows that pass the first filter,
     * media_id 0 and 9 are kept and 5 is dropped. A null in ids makes NOT IN never true, so only
     * media_id 0 rows remain. An empty list gives NOT IN (), which SQLite treats as true, so every
     * row passing the first filter is kept.
     */
    @Override
    public List<SideLoadMedia> getMediasWithoutMediaId(int kidId, List<Long> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM media WHERE kid_id = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND (album_id = 0 OR media_type = 'audio') AND (media_id = 0 OR media_id not IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The two closing parentheses close both the NOT IN list and the group that opens before
        // media_id = 0.
        _stringBuilder.append("))");
        final String _sql = _stringBuilder.toString();
        // One argument for kidId plus one per id; the loop below must fill indexes 2 through 1 +
        // size to match the placeholders.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, kidId);
        _argIndex = 2;
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_open");
            final int _cursorIndexOfSeekTo = CursorUtil.getColumnIndexOrThrow(_cursor, "seek_to");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            final List<SideLoadMedia> _result = new ArrayList<SideLoadMedia>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SideLoadMedia _item_1;
                _item_1 = new SideLoadMedia();
                _item_1.mId = _cursor.getLong(_cursorIndexOfId);
                _item_1.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                    _item_1.mAlbumId = null;
                } else {
                    _item_1.mAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                }
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                    _item_1.mMediaId = null;
                } else {
                    _item_1.mMediaId = _cursor.getLong(_cursorIndexOfMediaId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginalId)) {
                    _item_1.mOriginalId = null;
                } else {
                    _item_1.mOriginalId = _cursor.getLong(_cursorIndexOfOriginalId);
                }
                _item_1.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item_1.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item_1.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item_1.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item_1.mAvailable = _cursor.getInt(_cursorIndexOfAvailable);
                _item_1.mIsOpen = _cursor.getInt(_cursorIndexOfIsOpen);
                _item_1.mSeekTo = _cursor.getInt(_cursorIndexOfSeekTo);
                _item_1.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _item_1.mAlbumCover = null;
                } else {
                    _item_1.mAlbumCover = _cursor.getInt(_cursorIndexOfAlbumCover);
                }
                _item_1.mDate = _cursor.getString(_cursorIndexOfDate);
                _result.add(_item_1);
            }
            // Returns an empty list, never null, when no row matches.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
