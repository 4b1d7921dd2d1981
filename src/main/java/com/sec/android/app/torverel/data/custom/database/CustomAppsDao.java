/*
 * Declares the Room queries on the apps table of CustomApps rows: bulk and filtered deletes, reads
 * by kid and by package, a replacing batch insert, and updates keyed by primary key. Each delete
 * and update returns the number of affected rows.
 */
package com.sec.android.app.torverel.data.custom.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CustomAppsDao {

    @Query("DELETE FROM " + CustomApps.TABLE_NAME)
    int deleteAllApps();

    @Query("DELETE FROM " + CustomApps.TABLE_NAME + " WHERE " + CustomApps.KID_ID + " = :kidId")
    int deleteAppsByKidId(int kidId);

    @Query("DELETE FROM " + CustomApps.TABLE_NAME + " WHERE " + CustomApps.PACKAGE_NAME + " = :packageName")
    int deleteAppsByPackage(String packageName);

    /**
     * Deletes only rows for the given kid whose package is in the list; the list is expanded into
     * one placeholder per element.
     */
    @Query("DELETE FROM " + CustomApps.TABLE_NAME + " WHERE " + CustomApps.KID_ID + " = :kidId" +
            " AND " + CustomApps.PACKAGE_NAME + " IN (:packageNameList)")
    int deleteAppsByPackageList(int kidId, List<String> packageNameList);

    /**
     * LIMIT 1 means the returned list holds at most one row, and it is empty when nothing matches.
     */
    @Query("SELECT * FROM " + CustomApps.TABLE_NAME + " WHERE " + CustomApps.KID_ID + " = :kidId " +
            "AND " + CustomApps.PACKAGE_NAME + " = :packageName LIMIT 1")
    List<CustomApps> getAppByKidIdAndPackage(int kidId, String packageName);

    /**
     * Sorted by descending _id, the key that encodes kid, page and position.
     */
    @Query("SELECT * FROM " + CustomApps.TABLE_NAME + " ORDER BY " + CustomApps._ID + " DESC")
    List<CustomApps> getAppList();

    @Query("SELECT * FROM " + CustomApps.TABLE_NAME + " WHERE " + CustomApps.KID_ID + " = :kidId " +
            "ORDER BY " + CustomApps._ID + " DESC")
    List<CustomApps> getAppListByKidId(int kidId);

    @Query("SELECT * FROM " + CustomApps.TABLE_NAME + " WHERE " + CustomApps.PACKAGE_NAME + " = :packageName")
    List<CustomApps> getAppListByPackage(String packageName);

    /**
     * A row whose _id already exists is replaced rather than rejected; the result holds one row id
     * per inserted entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAppList(List<CustomApps> apps);

    /**
     * Matches the stored row by _id; an entity with no stored row changes nothing and returns 0.
     */
    @Update
    int updateApp(CustomApps app);

    @Update
    int updateAppList(List<CustomApps> apps);
}
