/*
 * Declares the queries Room runs on app_usage for one kid. They cover a single-row lookup,
 * per-date totals, the rows of one component, the top components on one date, and all rows since a
 * date, plus insert, update and pruning of old rows.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AppUsageDao {
    @Query("SELECT * FROM app_usage WHERE kid_id = :kidId AND date = :date AND component_name = :componentName")
    AppUsage getAppUsage(int kidId, long date, String componentName);

    /**
     * Sums used_time per date; _id and component_name take their values from one row of each
     * group, not totals.
     */
    @Query("SELECT _id, kid_id, date, component_name, SUM(used_time) AS used_time FROM app_usage " +
            " WHERE kid_id = :kidId AND date >= :before GROUP BY date ORDER BY date DESC")
    List<AppUsage> getAppUsage(int kidId, long before);

    @Query("SELECT * FROM app_usage WHERE kid_id = :kidId AND date >= :before  AND component_name = :componentName " +
            "ORDER BY date DESC")
    List<AppUsage> getDailyAppUsage(int kidId, long before, String componentName);

    /**
     * Takes rows whose date equals before exactly, ranks components by their summed time and
     * returns at most limit of them.
     */
    @Query("SELECT component_name, SUM(used_time) AS used_time FROM app_usage " +
            "WHERE kid_id = :kidId AND date = :before GROUP BY component_name ORDER BY SUM(used_time) DESC " +
            "LIMIT :limit")
    List<MostUsedAppUsage> getMostUsedAppUsage(int kidId, long before, int limit);

    @Query("SELECT * FROM app_usage WHERE kid_id = :kidId AND date >= :before " +
            "ORDER BY date DESC, used_time DESC")
    List<AppUsage> getWeeklyAppUsage(int kidId, long before);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAppUsage(AppUsage appUsage);

    @Update
    int updateAppUsage(AppUsage appUsage);

    @Query("DELETE FROM app_usage WHERE date < :date ")
    void deleteAppUsageBefore(long date);
}
