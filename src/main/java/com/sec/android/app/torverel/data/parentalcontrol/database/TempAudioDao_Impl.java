/*
 * Implements TempAudioDao over a RoomDatabase for the temp_audio table. The constructor builds one
 * insertion adapter that is reused for every insert, and it turns each TempAudio into the bound
 * values of an INSERT OR REPLACE row. insertAudio writes a whole list inside one transaction.
 * getAudio passes a caller-built query straight to the database. deleteAudio builds an IN list
 * sized to the ids and deletes those rows inside a transaction.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class TempAudioDao_Impl implements TempAudioDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TempAudio> __insertionAdapterOfTempAudio;

    public TempAudioDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfTempAudio = new EntityInsertionAdapter<TempAudio>(database) {
            // Bound positions 1 to 8 must follow the column order in createQuery. Null string
            // fields go in as SQL NULL through bindNull.
            public void bind(SupportSQLiteStatement statement, TempAudio value) {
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
                statement.bindLong(7, value.mAlbumId);
                statement.bindLong(8, value.mDate);
            }

            public String createQuery() {
                // nullif(?, 0) turns an mId of 0 into NULL, so SQLite assigns a fresh _id. For
                // example, mId 0 inserts a new row, while mId 42 replaces any existing row 42.
                return "INSERT OR REPLACE INTO `temp_audio` (`_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`mime_type`,`album_id`,`creation_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the whole batch back.
     */
    public void insertAudio(List<TempAudio> tempAudio) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTempAudio.insert(tempAudio);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The returned Cursor is not closed here, so the caller owns it and must close it.
     */
    public Cursor getAudio(SimpleSQLiteQuery query) {
        return this.__db.query(query);
    }

    /**
     * For three ids the SQL becomes DELETE FROM temp_audio WHERE _id IN (?,?,?), and each id is
     * bound in list order starting at index 1. A null id is bound as NULL, which matches no row.
     * The method returns the number of rows deleted.
     */
    public int deleteAudio(List<Long> ids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM temp_audio WHERE _id IN (");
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
