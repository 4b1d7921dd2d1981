/*
 * Declares the Room queries for the custom home apps table: a bulk insert where a row with an
 * existing id is replaced, a read of every row in no set order, and a delete of all rows that
 * returns the count.
 */
package com.sec.android.app.torverel.data.custom.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.List;

@Dao
public interface CustomHomeAppsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAppList(List<CustomHomeApps> apps);

    @Query("SELECT * FROM custom_home_apps")
    List<CustomHomeApps> getAppList();

    @Query("DELETE FROM custom_home_apps")
    int deleteAllData();

    /** The database the DAO works on. */
    RoomDatabase getDatabase();

    /** The shared statement behind deleteAllData. */
    SharedSQLiteStatement getDeleteStatement();
}
