/*
 * Declares the queries on contact_usage: an upsert, an update by primary key, pruning by date, and
 * a ranking of one kid's contacts by total call time.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ContactUsageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertContactUsage(ContactUsage contact);

    @Update
    int updateContactUsage(ContactUsage contact);

    @Query("DELETE FROM " + ContactUsage.TABLE_NAME + " WHERE " + 
            ContactUsage.DATE + " < :date ")
    void deleteContactUsageBefore(long date);
    
    /**
     * Sums call_time for each contact_id of one kid, over rows dated at or after before, and keeps
     * the limit largest totals. For example, contact 1 with rows 30 and 20 and contact 2 with a
     * row of 40 give contact 1 (50) first, then contact 2 (40).
     */
    @Query("SELECT " + ContactUsage.CONTACT_ID + ", " + 
            "SUM(" + ContactUsage.CALL_TIME + ") AS " + ContactUsage.CALL_TIME + 
            " FROM " + ContactUsage.TABLE_NAME + " WHERE " + 
            ContactUsage.KID_ID + " = :kidId AND " + 
            ContactUsage.DATE + " >= :before GROUP BY " + 
            ContactUsage.CONTACT_ID + " ORDER BY SUM(" + ContactUsage.CALL_TIME + 
            ") DESC LIMIT :limit")
    List<MostUsedContactUsage> getMostUsedContactUsage(int kidId, long before, int limit);
}
