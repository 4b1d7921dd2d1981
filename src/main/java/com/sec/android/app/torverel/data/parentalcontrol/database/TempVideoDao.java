/*
 * Room data-access contract for temp_videos: it deletes rows by _id and returns the count, runs a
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
public interface TempVideoDao {
    @Query("DELETE FROM temp_videos WHERE _id IN (:ids)")
    int deleteVideos(List<Long> ids);

    @RawQuery
    Cursor getVideos(SimpleSQLiteQuery query);

    @Insert(onConflict = 1)
    void insertVideos(List<TempVideo> tempVideos);
}
