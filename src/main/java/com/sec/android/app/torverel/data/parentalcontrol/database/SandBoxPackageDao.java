/*
 * Room DAO for sandbox_package rows keyed by name: upsert one or many, delete by name or all, and
 * read everything.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SandBoxPackageDao {
    @Query("DELETE FROM sandbox_package WHERE name = :packageName")
    void deleteData(String packageName);

    @Query("DELETE FROM sandbox_package")
    int deleteAllDatas();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertData(SandBoxPackage sandboxPackage);

    /**
     * REPLACE overwrites rows whose name already exists, and the returned list holds one row id
     * per input, in order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertDatas(List<SandBoxPackage> sandboxPackages);

    @Query("SELECT * FROM sandbox_package")
    List<SandBoxPackage> getAllDatas();
}
