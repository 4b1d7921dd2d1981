/*
 * Room data-access contract for temp_images: it deletes rows by _id and returns the count, runs a
 * caller-supplied raw query as a Cursor, and inserts a list that replaces rows on conflict.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.List;

@Dao
public interface TempImageDao {
    @Query("DELETE FROM temp_images WHERE _id IN (:ids)")
    int deleteImages(List<Long> ids);

    @RawQuery
    Cursor getImages(SimpleSQLiteQuery query);

    @Insert(onConflict = 1)
    void insertImages(List<TempImage> tempImages);
}
