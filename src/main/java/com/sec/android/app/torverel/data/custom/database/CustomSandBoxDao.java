/*
 * Declares Room queries for stored package entries: inserts skip any row whose name is already
 * present, and deletes work by name, by a list of names, on all rows, or on every type but one.
 */
package com.sec.android.app.torverel.data.custom.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CustomSandBoxDao {
    /**
     * The id of a skipped row comes back as -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertData(List<CustomSandBox> names);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertData(CustomSandBox name);

    @Query("SELECT * FROM custom_sandbox")
    List<CustomSandBox> getAllData();

    @Query("DELETE FROM custom_sandbox WHERE name = :packageName")
    void deleteData(String packageName);

    @Query("DELETE FROM custom_sandbox WHERE name IN (:packages)")
    int deleteData(List<String> packages);

    @Query("DELETE FROM custom_sandbox")
    int deleteAllData();

    @Query("DELETE FROM custom_sandbox WHERE type != :exceptType")
    int deleteDataExceptType(int exceptType);
}
