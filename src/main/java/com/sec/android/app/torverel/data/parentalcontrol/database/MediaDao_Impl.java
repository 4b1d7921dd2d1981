/*
 * Keeps a per-kid list of media rows in an SQLite table named media through Room, and reads that
 * list joined with temp_videos, temp_images, temp_audio and temp_albums to build lists of videos,
 * images, audio and albums. Writes use one insertion adapter and five shared statements built in
 * the constructor, plus statements compiled on each call where an IN list has a variable length.
 * Every write binds its arguments first and then runs inside its own transaction, which commits
 * only if execution returns normally. Reads bind into a pooled RoomSQLiteQuery and copy rows into
 * new result objects, or take the first column for counts. They always close the cursor and
 * release the query in finally.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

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

/**
 * The only state that outlives a call is the statement pool. Each acquire of a shared statement is
 * paired with exactly one release in a finally block, so the cached statement is handed back even
 * when execution throws.
 */
public final class MediaDao_Impl implements MediaDao {
    /**
     * Every statement here is compiled against this database and every transaction begins on it.
     * It is set once from the constructor argument and never replaced.
     */
    private final RoomDatabase __db;
    /**
     * Compiles and binds the INSERT OR REPLACE statement for Media rows. Only insertMedias uses
     * it.
     */
    private final EntityInsertionAdapter<Media> __insertionAdapterOfMedia;
    /**
     * Each SharedSQLiteStatement caches one compiled statement. acquire hands out the cached one
     * when it is free and otherwise compiles another, and release frees the cached one again. Two
     * callers therefore never bind into the same statement at once.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAlbums;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAlbumsWithDisplayName;
    private final SharedSQLiteStatement __preparedStmtOfDeleteMedias;
    private final SharedSQLiteStatement __preparedStmtOfDeleteSDCardMedia;
    private final SharedSQLiteStatement __preparedStmtOfUpdateOriginalId;

    /**
     * Only builds the adapter and statement wrappers. No SQL is compiled here, because each
     * wrapper compiles its createQuery text the first time it is acquired.
     */
    public MediaDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfMedia = new EntityInsertionAdapter<Media>(roomDatabase) {
            public String createQuery() {
                // nullif(?, 0) turns an mId of 0 into NULL. When _id is an integer primary key,
                // SQLite then picks a new _id for that row, while any nonzero mId is stored as
                // given. OR REPLACE means an incoming row that clashes with an existing one on a
                // unique key, such as the same _id, deletes the old row and writes the new one in
                // its place.
                return "INSERT OR REPLACE INTO `media` (`_id`,`kid_id`,`display_name`,`relative_path`,`volume_name`,`creation_date`,`media_type`,`available`,`original_id`,`is_sync_album`,`album_cover`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds by 1-based position in the column list of the query above, so the index order
            // here must match that list exactly. A new column needs its own placeholder, its own
            // bind and a shift of the indexes after it.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Media value) {
                supportSQLiteStatement.bindLong(1, value.mId);
                // mKidId is widened to long because SQLite statements bind every integer through
                // bindLong.
                supportSQLiteStatement.bindLong(2, (long) value.mKidId);
                String str = value.mDisplayName;
                // Android's bindString rejects null, so each nullable string goes to bindNull
                // instead and is stored as SQL NULL.
                if (str == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, str);
                }
                String str2 = value.mRelative;
                if (str2 == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, str2);
                }
                String str3 = value.mVolume;
                if (str3 == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, str3);
                }
                // The creation date is stored as the raw long it holds, with no unit conversion.
                supportSQLiteStatement.bindLong(6, value.mCreationDate);
                String str4 = value.mMediaType;
                if (str4 == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, str4);
                }
                String str5 = value.mAvailable;
                if (str5 == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, str5);
                }
                // mOriginalId is stored as a 64-bit integer, but every query in this class reads
                // original_id back with getInt.
                supportSQLiteStatement.bindLong(9, value.mOriginalId);
                supportSQLiteStatement.bindLong(10, (long) value.mIsSyncAlbum);
                // mAlbumCover is a boxed Integer, so a missing cover stays NULL in the column
                // instead of becoming 0. getAllMedia and getAudios keep that difference by
                // checking isNull before reading the value.
                if (value.mAlbumCover == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindLong(11, (long) value.mAlbumCover.intValue());
                }
            }
        };
        this.__preparedStmtOfDeleteMedias = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                // Removes every row of one kid whatever its media_type, including album and audio
                // rows.
                return "DELETE FROM media WHERE kid_id =?";
            }
        };
        this.__preparedStmtOfDeleteSDCardMedia = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                // Keeps only rows on the volume named external_primary. There is no kid filter, so
                // rows on other volumes are cleared for all kids at once. Rows whose volume_name
                // is NULL survive, because NULL != 'external_primary' is not true in SQL.
                return "DELETE FROM media WHERE volume_name != 'external_primary'";
            }
        };
        this.__preparedStmtOfDeleteAlbums = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                // Targets one folder on one volume for one kid but keeps audio rows there. Image,
                // video, album and any other non-audio rows in that folder are deleted. Rows with
                // a NULL media_type also stay, because the != test yields NULL for them.
                return "DELETE FROM media WHERE kid_id =? AND media_type != 'audio' AND relative_path = ? AND volume_name = ?";
            }
        };
        this.__preparedStmtOfDeleteAlbumsWithDisplayName = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                // Narrows the folder delete to one display_name. For example, only the album row
                // or a single image carrying that name in that folder is removed.
                return "DELETE FROM media WHERE kid_id =? AND media_type != 'audio' AND display_name = ? AND relative_path = ? AND volume_name = ?";
            }
        };
        this.__preparedStmtOfUpdateOriginalId = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                // Matches on _id plus the name and both location columns. A row whose name or
                // location differs from what the caller passes is not updated, and the call then
                // returns 0.
                return "UPDATE media SET original_id = ? WHERE _id = ? AND display_name = ? AND relative_path = ? AND volume_name = ?";
            }
        };
    }

    /**
     * All inserts share one transaction, so if any insert throws, endTransaction runs without the
     * success mark and none of the list is kept. The returned array holds the rowid of each Media
     * in list order. An empty list returns an empty array and writes nothing.
     */
    public long[] insertMedias(List<Media> medias) {
        // Room's check on the calling context runs before any database work. It throws
        // IllegalStateException when Room does not allow a blocking call from that context.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long[] fill = this.__insertionAdapterOfMedia.insertAndReturnIdsArray(medias);
            // Marking success before the return is what makes endTransaction commit. An exception
            // from the insert skips this line, and the inserts roll back.
            this.__db.setTransactionSuccessful();
            return fill;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns how many rows changed, which is 0 when no row matches all four keys. A null
     * displayName, relative or volume is bound as NULL, and NULL never equals a column value in
     * SQL, so such a call updates nothing.
     */
    public int updateOriginalId(long id, String displayName, String relative, String volume, long originalId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateOriginalId.acquire();
        // Binding follows placeholder order in the SQL, not argument order. The new originalId
        // fills the SET slot at index 1 and id fills the first WHERE slot at index 2. For example,
        // updateOriginalId(7, "a.jpg", "DCIM/", "external_primary", 42) binds 42, 7, "a.jpg",
        // "DCIM/" and "external_primary" in that order.
        _stmt.bindLong(1, originalId);
        _stmt.bindLong(2, id);
        if (displayName == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, displayName);
        }
        if (relative == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, relative);
        }
        if (volume == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, volume);
        }
        // Binding happens before the transaction opens, and only the execute step runs inside it.
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            // Releasing after endTransaction, even when execution threw, makes the cached
            // statement free again for the next acquire.
            this.__preparedStmtOfUpdateOriginalId.release(_stmt);
        }
    }

    /**
     * Returns the number of deleted rows, which is 0 when the kid has no rows.
     */
    public int deleteMedias(int kidId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteMedias.acquire();
        // The kid id is widened to long for the single placeholder.
        _stmt.bindLong(1, (long) kidId);
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteMedias.release(_stmt);
        }
    }

    /**
     * Deletes only rows that belong to kidId and whose _id is in the list, so listed ids owned by
     * another kid stay. For example, kidId 3 with ids [10, 11] builds DELETE FROM media WHERE
     * kid_id =? AND _id IN (?,?) and binds 3, 10 and 11.
     */
    public int deleteMedias(int kidId, List<Long> id) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM media WHERE kid_id =");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND _id IN (");
        // Writes one comma-separated placeholder per list element. An empty list gives IN (),
        // which SQLite accepts as an empty set, so nothing is deleted. A list longer than SQLite's
        // limit on host parameters makes compileStatement throw.
        StringUtil.appendPlaceholders(_stringBuilder, id.size());
        _stringBuilder.append(")");
        // Compiled on every call because the placeholder count depends on the list size. This
        // statement does not go through the shared-statement cache.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        _stmt.bindLong(1, (long) kidId);
        // Index 1 holds kidId, so list values start at index 2.
        int _argIndex = 2;
        for (Long _item : id) {
            // A null id binds NULL, which matches no _id under IN, so that element deletes
            // nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Nothing is bound, because the query has no placeholders. Returns how many rows were removed
     * across all kids.
     */
    public int deleteSDCardMedia() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteSDCardMedia.acquire();
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteSDCardMedia.release(_stmt);
        }
    }

    /**
     * A null relative or volume binds NULL, so the equality tests never hold and the call deletes
     * nothing. Returns the number of rows removed.
     */
    public int deleteAlbums(int kidId, String relative, String volume) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAlbums.acquire();
        _stmt.bindLong(1, (long) kidId);
        if (relative == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, relative);
        }
        if (volume == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, volume);
        }
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAlbums.release(_stmt);
        }
    }

    /**
     * Overload of the folder delete that also requires display_name. displayName fills index 2,
     * and relyative fills the relative_path slot at index 3.
     */
    public int deleteAlbums(int kidId, String displayName, String relyative, String volume) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAlbumsWithDisplayName.acquire();
        _stmt.bindLong(1, (long) kidId);
        if (displayName == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, displayName);
        }
        if (relyative == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, relyative);
        }
        if (volume == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, volume);
        }
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAlbumsWithDisplayName.release(_stmt);
        }
    }

    /**
     * Removes one kid's image and video rows whose relative_path is in relatives and whose
     * volume_name is in volumes. The two lists are tested separately, not as pairs, so with
     * relatives [A, B] and volumes [v1, v2], a row at A on v2 is deleted as well. Album and audio
     * rows are never touched. If either list is empty, its IN () matches nothing and no row is
     * deleted.
     */
    public int deleteMediasInAlbum(int kidId, List<String> relatives, List<String> volumes) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM media WHERE kid_id =");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND (media_type = 'image' OR media_type = 'video') AND relative_path IN (");
        // The relatives count is saved so the volume binds can start right after the last
        // relative.
        int _inputSize = relatives.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND volume_name IN (");
        StringUtil.appendPlaceholders(_stringBuilder, volumes.size());
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        _stmt.bindLong(1, (long) kidId);
        int _argIndex = 2;
        for (String _item : relatives) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Volumes start after kidId and all the relatives. With 3 relatives at indexes 2, 3 and 4,
        // the volumes take 5, 6 and so on. The offset has to come from the relatives count, or the
        // two groups of binds would overlap.
        int _argIndex2 = _inputSize + 2;
        for (String _item2 : volumes) {
            if (_item2 == null) {
                _stmt.bindNull(_argIndex2);
            } else {
                _stmt.bindString(_argIndex2, _item2);
            }
            _argIndex2++;
        }
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes album rows by _id for any kid. A row of another type with a listed _id stays. An
     * empty list deletes nothing, and null elements match no row.
     */
    public int deleteAlbums(List<Long> id) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM media WHERE media_type = 'album' AND _id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, id.size());
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.toString());
        // There is no kid parameter in this statement, so list values start at index 1.
        int _argIndex = 1;
        for (Long _item : id) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns every row of every kid except album rows, in the order SQLite scans them, because
     * the query has no ORDER BY. Rows with a NULL media_type are also excluded, since NULL !=
     * 'album' is not true. It reads the media table alone, with no join and no available filter.
     * Rows come back whether or not any temp table holds a match.
     */
    public List<Media> getAllMedia() {
        // The second argument is the number of bind slots, 0 here. acquire takes a pooled query
        // object that must go back through release, which the finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media WHERE media_type != 'album'", 0);
        this.__db.assertNotSuspendingTransaction();
        // The method owns the returned cursor and must close it, which happens in finally.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the result lacks a column, so a renamed column fails here rather than
            // during row copying.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfIsSyncAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_album");
            int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            // The capacity is only a sizing hint. The list still grows to hold every row the loop
            // reads.
            List<Media> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Media _item = new Media();
                _item.mId = _cursor.getLong(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item.mAvailable = _cursor.getString(_cursorIndexOfAvailable);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mIsSyncAlbum = _cursor.getInt(_cursorIndexOfIsSyncAlbum);
                // isNull is checked first because getInt has no way to return NULL. The boxed
                // field keeps a missing cover as null.
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _item.mAlbumCover = null;
                } else {
                    _item.mAlbumCover = Integer.valueOf(_cursor.getInt(_cursorIndexOfAlbumCover));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes before the query object returns to the pool. Both happen even when
            // a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts one kid's available video rows that have a temp_videos row matching on all four of
     * original_id, display_name, relative_path and volume_name. The inner join counts each match,
     * so a media row matched by two temp_videos rows adds 2. A NULL in any of the four columns on
     * either side blocks the match.
     */
    public int videoCount(int kidId) {
        // The ORDER BY does not change the single value that COUNT returns.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM media AS pc INNER JOIN temp_videos AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'video' AND available = 'true' AND kid_id = ? ORDER BY pc._id DESC", 1);
        _statement.bindLong(1, (long) kidId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // COUNT(*) yields one row even when nothing matches, so the value normally comes from
            // that row, and 0 then means no matches. The 0 branch only covers a cursor with no
            // rows at all.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists one kid's available videos in one folder on one volume, highest _id first, with
     * mime_type and duration taken from the matching temp_videos row. A null relative or volume
     * binds NULL, which no row equals, so the list is empty.
     */
    public List<VideoInfo> getVideos(int kidId, String relative, String volume) {
        // A media row that matches several temp_videos rows appears once per match, each copy
        // carrying that match's mime_type and duration.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.original_id, store.mime_type AS mime_type, store.duration FROM media AS pc INNER JOIN temp_videos AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'video' AND available = 'true' AND pc.kid_id = ? AND pc.relative_path = ? AND pc.volume_name = ? ORDER BY pc._id DESC", 3);
        _statement.bindLong(1, (long) kidId);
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
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            // An empty result gives an empty list, never null.
            List<VideoInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                VideoInfo _item = new VideoInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses the same join, filters and ordering as the folder variant, but spans every folder and
     * volume of one kid.
     */
    public List<VideoInfo> getVideos(int kidId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.original_id, store.mime_type AS mime_type, store.duration FROM media AS pc INNER JOIN temp_videos AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'video' AND available = 'true' AND pc.kid_id = ? ORDER BY pc._id DESC", 1);
        _statement.bindLong(1, (long) kidId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            List<VideoInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                VideoInfo _item = new VideoInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Has no kid filter, so the list can mix rows of several kids, which mKidId on each item tells
     * apart.
     */
    public List<VideoInfo> getVideos() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.original_id, store.mime_type AS mime_type, store.duration FROM media AS pc INNER JOIN temp_videos AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'video' AND available = 'true' ORDER BY pc._id DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            List<VideoInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                VideoInfo _item = new VideoInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.mDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same counting rule as videoCount, but for image rows joined with temp_images. Duplicate
     * matches add to the count, and the ORDER BY has no effect on the result.
     */
    public int imageCount(int kidId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM media AS pc INNER JOIN temp_images AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'image' AND available = 'true' AND kid_id = ? ORDER BY pc._id DESC", 1);
        _statement.bindLong(1, (long) kidId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists one kid's available images in one folder on one volume, highest _id first. mime_type
     * comes from the matching temp_images row, and there is no duration column, unlike the video
     * queries. A null relative or volume gives an empty list.
     */
    public List<ImageInfo> getImages(int kidId, String relative, String volume) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.original_id, store.mime_type FROM media AS pc INNER JOIN temp_images AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'image' AND available = 'true' AND pc.kid_id = ? AND pc.relative_path = ? AND pc.volume_name = ? ORDER BY pc._id DESC", 3);
        _statement.bindLong(1, (long) kidId);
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
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            // Each temp_images match yields its own ImageInfo, so one media row can appear more
            // than once.
            List<ImageInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ImageInfo _item = new ImageInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses the same join and ordering as the folder variant, across every folder and volume of one
     * kid.
     */
    public List<ImageInfo> getImages(int kidId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.original_id, store.mime_type FROM media AS pc INNER JOIN temp_images AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'image' AND available = 'true' AND pc.kid_id = ? ORDER BY pc._id DESC", 1);
        _statement.bindLong(1, (long) kidId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            List<ImageInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ImageInfo _item = new ImageInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Has no kid filter, so images of all kids come back together, highest _id first.
     */
    public List<ImageInfo> getImages() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.original_id, store.mime_type FROM media AS pc INNER JOIN temp_images AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'image' AND available = 'true' ORDER BY pc._id DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            List<ImageInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ImageInfo _item = new ImageInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts one kid's available audio rows that have a temp_audio row matching on all four key
     * columns. Each extra match adds one, and the ORDER BY does not affect the count.
     */
    public int audioCount(int kidId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM media AS pc INNER JOIN temp_audio AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'audio' AND available = 'true' AND kid_id = ? ORDER BY pc._id DESC", 1);
        _statement.bindLong(1, (long) kidId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns available audio rows of all kids, highest _id first. album_id comes from the
     * matching temp_audio row, while album_cover is the media table's own nullable value, so the
     * two are independent.
     */
    public List<AudioInfo> getAudios() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.original_id, store.album_id AS album_id, pc.album_cover FROM media AS pc INNER JOIN temp_audio AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'audio' AND available = 'true' ORDER BY pc._id DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            List<AudioInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                AudioInfo _item = new AudioInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                // album_cover can be NULL while album_id is set, so only the cover goes through
                // the null check.
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _item.mAlbumCover = null;
                } else {
                    _item.mAlbumCover = Integer.valueOf(_cursor.getInt(_cursorIndexOfAlbumCover));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same columns and join as the all-kids audio list, restricted to one kid by the single bound
     * parameter.
     */
    public List<AudioInfo> getAudios(int kidId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.original_id, store.album_id AS album_id, pc.album_cover FROM media AS pc INNER JOIN temp_audio AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'audio' AND available = 'true' AND pc.kid_id = ? ORDER BY pc._id DESC", 1);
        _statement.bindLong(1, (long) kidId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
            List<AudioInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                AudioInfo _item = new AudioInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
                    _item.mAlbumCover = null;
                } else {
                    _item.mAlbumCover = Integer.valueOf(_cursor.getInt(_cursorIndexOfAlbumCover));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at most one AlbumInfo. The WHERE already fixes kid, path and volume, and GROUP BY on
     * path and volume folds every matching album row into one. Bare columns such as _id and
     * display_name come from one row of that group, chosen by SQLite. An album with nothing
     * qualifying in temp_albums gives media_count 0 and is dropped, leaving an empty list.
     */
    public List<AlbumInfo> getAlbums(int kidId, String relative, String volume) {
        // media_count counts temp_albums rows at the same path and volume whose mime_type starts
        // with image or video. LIKE is case-insensitive for ASCII in SQLite, so 'IMAGE/png' also
        // counts. Folder items whose display_name ends in .dm or .dcf are left out, so they are
        // neither counted nor taken as the cover. original_id and mime_type come from
        // the top entry when ordered by creation_date descending, which gives the album its cover.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.is_sync_album, (SELECT COUNT(T.mime_type) FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%')) AS media_count, (SELECT T.original_id FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY creation_date DESC LIMIT 1) AS original_id, (SELECT T.mime_type FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY creation_date DESC LIMIT 1) AS mime_type FROM media AS pc WHERE media_type = 'album' AND available = 'true' AND pc.kid_id = ? AND pc.relative_path = ? AND pc.volume_name = ? GROUP BY pc.relative_path, pc.volume_name HAVING media_count > 0 ORDER BY pc._id DESC", 3);
        // A null relative or volume binds NULL, which no row equals, so the result is then empty.
        _statement.bindLong(1, (long) kidId);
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
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            int _cursorIndexOfIsSyncAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_album");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "media_count");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            List<AlbumInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                AlbumInfo _item = new AlbumInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item.mIsSyncAlbum = _cursor.getInt(_cursorIndexOfIsSyncAlbum);
                _item.mMediaCount = _cursor.getInt(_cursorIndexOfMediaCount);
                // Because media_count > 0, the cover subqueries found at least one row.
                // original_id is therefore read from a real temp_albums row and not from an empty
                // subquery.
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Gives one entry per distinct folder and volume for the kid. For example, album rows for
     * DCIM/ on external_primary and Pictures/ on another volume give two entries, provided each
     * folder has an image or video in temp_albums. The entries are ordered by the _id of the row
     * that represents each group.
     */
    public List<AlbumInfo> getAlbums(int kidId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.is_sync_album, (SELECT COUNT(T.mime_type) FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%')) AS media_count, (SELECT T.original_id FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY creation_date DESC LIMIT 1) AS original_id, (SELECT T.mime_type FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY creation_date DESC LIMIT 1) AS mime_type FROM media AS pc WHERE media_type = 'album' AND available = 'true' AND pc.kid_id = ? GROUP BY pc.relative_path, pc.volume_name HAVING media_count > 0 ORDER BY pc._id DESC", 1);
        _statement.bindLong(1, (long) kidId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            int _cursorIndexOfIsSyncAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_album");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "media_count");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            List<AlbumInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                AlbumInfo _item = new AlbumInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item.mIsSyncAlbum = _cursor.getInt(_cursorIndexOfIsSyncAlbum);
                // media_count is always at least 1 here, because of the HAVING clause.
                _item.mMediaCount = _cursor.getInt(_cursorIndexOfMediaCount);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Has no kid filter, and grouping is by path and volume only. When two kids both have an album
     * row for the same folder on the same volume, the rows fold into one entry whose kid_id and
     * _id come from one of them.
     */
    public List<AlbumInfo> getAlbums() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.is_sync_album, (SELECT COUNT(T.mime_type) FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%')) AS media_count, (SELECT T.original_id FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY creation_date DESC LIMIT 1) AS original_id, (SELECT T.mime_type FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%') ORDER BY creation_date DESC LIMIT 1) AS mime_type FROM media AS pc WHERE media_type = 'album' AND available = 'true' GROUP BY pc.relative_path, pc.volume_name HAVING media_count > 0 ORDER BY pc._id DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfKidId = CursorUtil.getColumnIndexOrThrow(_cursor, "kid_id");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfRelative = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
            int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_name");
            int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            int _cursorIndexOfIsSyncAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync_album");
            int _cursorIndexOfMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "media_count");
            int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            List<AlbumInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                AlbumInfo _item = new AlbumInfo();
                _item.mId = _cursor.getInt(_cursorIndexOfId);
                _item.mKidId = _cursor.getInt(_cursorIndexOfKidId);
                _item.mDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.mRelative = _cursor.getString(_cursorIndexOfRelative);
                _item.mVolume = _cursor.getString(_cursorIndexOfVolume);
                _item.mCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                _item.mMediaType = _cursor.getString(_cursorIndexOfMediaType);
                _item.mIsSyncAlbum = _cursor.getInt(_cursorIndexOfIsSyncAlbum);
                // The counts come from temp_albums alone. They do not depend on which kid's album
                // row represents the folder.
                _item.mMediaCount = _cursor.getInt(_cursorIndexOfMediaCount);
                _item.mOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                _item.mMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
