/*
 * Room DAO for sandbox_component rows keyed by the name column, with single and bulk upserts,
 * deletes by name or of the whole table, and a full-table read.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SandBoxComponentDao {
    @Query("DELETE FROM sandbox_component WHERE name = :activityName")
    void deleteData(String activityName);

    @Query("DELETE FROM sandbox_component")
    int deleteAllDatas();

    /**
     * REPLACE means inserting a name that already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertData(SandBoxComponent sandboxActivity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertDatas(List<SandBoxComponent> sandboxActivities);

    @Query("SELECT * FROM sandbox_component")
    List<SandBoxComponent> getAllDatas();
}
