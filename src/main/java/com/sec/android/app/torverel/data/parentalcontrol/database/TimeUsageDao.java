/*
 * Room data-access contract for time_usage. It purges rows older than a date, reads one row for a
 * child and exact date, and reads a child's rows over a range or from a date onward, newest first.
 * It inserts with replace on conflict and updates a row by primary key.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TimeUsageDao {
    /**
     * The comparison is strict, so a row whose date equals the argument is kept.
     */
    @Query("DELETE FROM time_usage WHERE date < :date ")
    void deleteTimeUsageBefore(long date);

    @Query("SELECT * FROM time_usage WHERE kid_id = :kidId AND date = :date")
    TimeUsage getTimeUsage(int kidId, long date);

    /**
     * Both bounds are inclusive: a range from 100 to 200 returns rows dated 100 and 200, ordered
     * from 200 down.
     */
    @Query("SELECT * FROM time_usage WHERE kid_id = :kidId AND date >= :startDate AND date <= :endDate ORDER BY date DESC")
    List<TimeUsage> getTimeUsage(int kidId, long startDate, long endDate);

    @Query("SELECT * FROM time_usage WHERE kid_id = :kidId AND date >= :before ORDER BY date DESC")
    List<TimeUsage> getTimeUsageFrom(int kidId, long before);

    @Insert(onConflict = 1)
    long insertTimeUsage(TimeUsage timeUsage);

    @Update
    int updateTimeUsage(TimeUsage timeUsage);
}
