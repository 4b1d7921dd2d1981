/*
 * Implements TempAlbumDao on a RoomDatabase. Batch inserts go through one adapter built in the
 * constructor, and deletes by id list use SQL built on each call. Raw reads pass straight to the
 * database. Both writes assert that no suspending transaction is open and run inside their own
 * transaction.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Iterator;
import java.util.List;

public final class TempAlbumDao_Impl implements TempAlbumDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TempAlbum> __insertionAdapterOfTempAlbum;

    public TempAlbumDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTempAlbum = new EntityInsertionAdapter<TempAlbum>(__db) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, which makes SQLite assign the next key;
                // a nonzero id is kept, and OR REPLACE then overwrites any row already holding it.
                return "INSERT OR REPLACE INTO `temp_albums` (`_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`mime_type`,`creation_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, TempAlbum value) {
                stmt.bindLong(1, value.mId);
                stmt.bindLong(2, value.mOriginalId);
                // Each text column binds NULL when its field is null, since bindString is only
                // given non-null strings.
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

                if (value.mMimeType == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.mMimeType);
                }

                stmt.bindLong(7, value.mDate);
            }
        };
    }

    /**
     * All rows go in within one transaction, so a failing row rolls back the whole batch.
     */
    public void insertAlbums(List<TempAlbum> data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfTempAlbum.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public int deleteAlbums(List<Long> idList) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL is rebuilt on each call because the placeholder count follows the list size; for
        // example, three ids give IN (?,?,?), bound at indexes 1, 2 and 3.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM temp_albums WHERE _id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, idList.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        Iterator<Long> idIterator = idList.iterator();

        while(idIterator.hasNext()) {
            Long _item = idIterator.next();
            // A null id binds NULL, which matches no row, since _id = NULL is never true.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }

            ++_argIndex;
        }

        this.__db.beginTransaction();

        int deletedRows;
        try {
            deletedRows = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return deletedRows;
    }

    /**
     * Returns the open cursor for the caller's SQL; the caller closes it.
     */
    public Cursor getAlbums(SimpleSQLiteQuery query) {
        return this.__db.query(query);
    }
}
