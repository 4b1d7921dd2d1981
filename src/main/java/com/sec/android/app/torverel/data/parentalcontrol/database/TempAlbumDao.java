/*
 * Room DAO contract for temp_albums: batch insert replaces rows with a matching _id, delete by _id
 * list returns a count, and reads use a raw query.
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
public interface TempAlbumDao {
    @Insert(
            onConflict = 1
    )
    void insertAlbums(List<TempAlbum> albums);

    @Query("DELETE FROM temp_albums WHERE _id IN (:ids)")
    int deleteAlbums(List<Long> ids);

    @RawQuery
    Cursor getAlbums(SimpleSQLiteQuery query);
}
