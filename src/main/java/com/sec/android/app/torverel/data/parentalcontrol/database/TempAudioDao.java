/*
 * Room DAO contract for temp_audio: batch insert with onConflict 1, which is REPLACE, delete by
 * _id list returning a count, and a raw query.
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
public interface TempAudioDao {
    @Insert(
            onConflict = 1
    )
    void insertAudio(List<TempAudio> audioList);

    @Query("DELETE FROM temp_audio WHERE _id IN (:ids)")
    int deleteAudio(List<Long> ids);

    @RawQuery
    Cursor getAudio(SimpleSQLiteQuery query);
}
