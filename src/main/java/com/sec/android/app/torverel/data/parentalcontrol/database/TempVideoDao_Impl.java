/*
 * Implements TempVideoDao over a RoomDatabase for temp_videos. The constructor builds one
 * insertion adapter, reused for every insert, that binds each TempVideo into an INSERT OR REPLACE
 * row. insertVideos writes the list in one transaction. getVideos runs a caller-built query
 * unchanged. deleteVideos builds an IN list sized to the ids and deletes inside a transaction.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class TempVideoDao_Impl implements TempVideoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TempVideo> __insertionAdapterOfTempVideo;

    public TempVideoDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfTempVideo = new EntityInsertionAdapter<TempVideo>(database) {
            // Positions 1 to 7 follow createQuery's column order, with the duration bound last.
            // Null strings are bound as NULL.
            public void bind(SupportSQLiteStatement statement, TempVideo value) {
                statement.bindLong(1, value.mId);
                statement.bindLong(2, value.mOriginalId);
                if (value.mDisplayName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.mDisplayName);
                }
                if (value.mRelative == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.mRelative);
                }
                if (value.mVolume == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.mVolume);
                }
                if (value.mMimeType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.mMimeType);
                }
                statement.bindLong(7, value.mDuration);
            }

            public String createQuery() {
                // nullif(?, 0) maps an mId of 0 to NULL so a new _id is generated. A nonzero mId
                // such as 12 replaces the existing row with _id 12.
                return "INSERT OR REPLACE INTO `temp_videos` (`_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`mime_type`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
    }

    /**
     * The list is written in one transaction, so a failure partway leaves no rows from this call.
     */
    public void insertVideos(List<TempVideo> tempVideos) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTempVideo.insert(tempVideos);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The caller receives an open Cursor and must close it.
     */
    public Cursor getVideos(SimpleSQLiteQuery query) {
        return this.__db.query(query);
    }

    /**
     * Two ids give DELETE FROM temp_videos WHERE _id IN (?,?), bound in list order from index 1. A
     * null id binds NULL and matches nothing. The method returns the deleted row count.
     */
    public int deleteVideos(List<Long> ids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM temp_videos WHERE _id IN (");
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
}
