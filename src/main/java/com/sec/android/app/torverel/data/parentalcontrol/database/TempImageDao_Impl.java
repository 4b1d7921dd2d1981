/*
 * Implements TempImageDao over a RoomDatabase for temp_images. The constructor builds one
 * insertion adapter that is reused for every insert, and it binds each TempImage into an INSERT OR
 * REPLACE row. insertImages writes the whole list in a single transaction. getImages runs a
 * caller-built query as-is. deleteImages builds an IN list sized to the ids and deletes inside a
 * transaction.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class TempImageDao_Impl implements TempImageDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TempImage> __insertionAdapterOfTempImage;

    public TempImageDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfTempImage = new EntityInsertionAdapter<TempImage>(database) {
            // Positions 1 to 6 must match the column order in createQuery. Null strings go in as
            // SQL NULL.
            public void bind(SupportSQLiteStatement statement, TempImage value) {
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
            }

            public String createQuery() {
                // nullif(?, 0) makes an mId of 0 insert a new row with a generated _id. Any other
                // id, such as 7, replaces the row that already has _id 7.
                return "INSERT OR REPLACE INTO `temp_images` (`_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`mime_type`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
    }

    /**
     * A single transaction covers the list. If an insert throws, endTransaction runs without
     * setTransactionSuccessful and nothing from the batch is kept.
     */
    public void insertImages(List<TempImage> tempImages) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTempImage.insert(tempImages);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The Cursor comes back open, and the caller must close it.
     */
    public Cursor getImages(SimpleSQLiteQuery query) {
        return this.__db.query(query);
    }

    /**
     * With ids [4, 9] the statement is DELETE FROM temp_images WHERE _id IN (?,?), with 4 bound at
     * index 1 and 9 at index 2. A null entry binds NULL and deletes nothing. The method returns
     * the number of deleted rows.
     */
    public int deleteImages(List<Long> ids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM temp_images WHERE _id IN (");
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
