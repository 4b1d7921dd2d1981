/*
 * Declares the Room queries on the creations table; Room generates the implementation from these
 * annotations. Each list query returns rows newest creation_date first, optionally filtered by
 * kid, media type or the external_primary volume and capped by a limit. Annotated writes return
 * the number of affected rows. The raw-query variants run SQL assembled at run time.
 */
package com.sec.android.app.torverel.data.creation.database;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.List;

/**
 * Data Access Object for the creations table.
 */
@SuppressWarnings("unused")
@Dao
public interface CreationDao {
    /**
     * creation_date is a TEXT column, so DESC sorts by string comparison, not by parsed date.
     */
    @Query("SELECT * FROM " + Creation.TABLE_NAME + " ORDER BY " + Creation.DATE + " DESC")
    List<Creation> getCreations();

    @Query("SELECT * FROM " + Creation.TABLE_NAME + " WHERE " + Creation.KID_ID + " = :kidId ORDER BY " + Creation.DATE + " DESC")
    List<Creation> getCreations(int kidId);

    @Query("SELECT * FROM " + Creation.TABLE_NAME + " WHERE " + Creation.KID_ID + " = :kidId ORDER BY " + Creation.DATE + " DESC LIMIT :limit")
    List<Creation> getCreations(int kidId, int limit);

    @Query("SELECT * FROM " + Creation.TABLE_NAME + " WHERE " + Creation.KID_ID + " = :kidId AND " + Creation.MEDIA_TYPE + " = :type ORDER BY " + Creation.DATE + " DESC")
    List<Creation> getCreations(int kidId, String type);

    @RawQuery
    Cursor getCreations(SimpleSQLiteQuery query);

    /**
     * Keeps only rows on the volume named external_primary; the local source uses this when the SD
     * card is disabled.
     */
    @Query("SELECT * FROM " + Creation.TABLE_NAME + " WHERE " + Creation.KID_ID + " = :kidId AND " + Creation.VOLUME + " = 'external_primary' ORDER BY " + Creation.DATE + " DESC")
    List<Creation> getCreationsWithoutSDCard(int kidId);

    @Query("SELECT * FROM " + Creation.TABLE_NAME + " WHERE " + Creation.KID_ID + " = :kidId AND " + Creation.VOLUME + " = 'external_primary' ORDER BY " + Creation.DATE + " DESC LIMIT :limit")
    List<Creation> getCreationsWithoutSDCard(int kidId, int limit);

    /**
     * With REPLACE, a row whose _id already exists is deleted and inserted again; the returned
     * long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertCreation(Creation creation);

    @Query("DELETE FROM " + Creation.TABLE_NAME + " WHERE " + Creation.DISPLAY_NAME + " = :displayName" +
            " AND " + Creation.RELATIVE + " = :relative" +
            " AND " + Creation.VOLUME + " = :volume")
    int deleteCreation(String displayName, String relative, String volume);

    @RawQuery
    int deleteCreation(SimpleSQLiteQuery query);

    /**
     * Room binds each list element as its own parameter inside the IN clause.
     */
    @Query("DELETE FROM " + Creation.TABLE_NAME + " WHERE " + Creation.ID + " in (:ids)")
    int deleteCreations(List<Integer> ids);

    @Query("UPDATE " + Creation.TABLE_NAME + " SET " + Creation.AVAILABLE + " = :available WHERE " + Creation.ID + " in (:ids)")
    int updateCreations(List<Long> ids, String available);

    /**
     * Selects rows by display_name equal to filePath, so every row sharing that name is rewritten;
     * the count is returned.
     */
    @Query("UPDATE " + Creation.TABLE_NAME +
            " SET "  + Creation.DISPLAY_NAME + " = :displayName, " +
            Creation.RELATIVE + " = :relative, " + Creation.VOLUME + " = :volume" +
            " WHERE " + Creation.DISPLAY_NAME + " = :filePath")
    int updateCreations(String displayName, String relative, String volume, String filePath);

    @RawQuery
    int updateCreation(SimpleSQLiteQuery query);

    /**
     * SQLite's CHANGES() reports how many rows the most recent insert, update or delete on this
     * connection modified.
     */
    @Transaction
    @Query("SELECT CHANGES()")
    int getChange();
}
