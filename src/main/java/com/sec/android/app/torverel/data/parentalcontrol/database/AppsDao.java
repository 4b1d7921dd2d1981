/*
 * Room data access for the apps table. Both inserts replace on a key conflict, so writing an app
 * to a slot already used by the same kid overwrites that row, since _id encodes kid, page and
 * position. Deletes and updates return the number of affected rows. The list queries return rows
 * ordered by _id descending.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AppsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertApp(Apps app);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAppList(List<Apps> appsList);

    @Query("DELETE FROM " + Apps.TABLE_NAME + " WHERE package_name = :packageName")
    int deleteAppsByPackage(String packageName);

    @Query("DELETE FROM " + Apps.TABLE_NAME + " WHERE kid_id = :kidId")
    int deleteAppsByKidId(int kidId);

    @Query("DELETE FROM " + Apps.TABLE_NAME + " WHERE kid_id = :kidId AND package_name IN (:packageNameList)")
    int deleteAppsByPackageList(int kidId, List<String> packageNameList);

    @Update
    int updateApp(Apps app);

    @Update
    int updateAppList(List<Apps> appsList);

    @Query("SELECT * FROM " + Apps.TABLE_NAME + " ORDER BY " + Apps._ID + " DESC")
    List<Apps> getAppList();

    @Query("SELECT * FROM " + Apps.TABLE_NAME + " WHERE package_name = :packageName")
    List<Apps> getAppListByPackage(String packageName);

    @Query("SELECT * FROM " + Apps.TABLE_NAME + " WHERE kid_id = :kidId ORDER BY " + Apps._ID + " DESC")
    List<Apps> getAppListByKidId(int kidId);

    /**
     * LIMIT 1 makes the list hold at most one row, and it is empty when nothing matches.
     */
    @Query("SELECT * FROM " + Apps.TABLE_NAME + " WHERE " + Apps.KID_ID + " = :kidId AND package_name = :packageName LIMIT 1")
    List<Apps> getAppByKidIdAndPackage(int kidId, String packageName);
}
