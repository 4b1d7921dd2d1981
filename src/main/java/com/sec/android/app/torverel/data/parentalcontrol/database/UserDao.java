/*
 * Room data-access interface for the users table that reads all rows, one row by id or by raw
 * query, and inserts, updates, deletes and counts rows.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.List;

@Dao
public interface UserDao {

    @Query("SELECT * FROM users")
    List<User> getAllUser();

    @Query("SELECT * FROM users WHERE _id = :id LIMIT 1")
    User getUser(int id);

    @RawQuery
    Cursor getUser(SimpleSQLiteQuery simpleSQLiteQuery);

    /**
     * REPLACE overwrites any row with the same _id, and the call returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertUser(User newInfo);

    @Update
    int updateUser(User info);

    @Query("DELETE FROM users WHERE _id IN (:ids)")
    int deleteUser(List<Integer> ids);

    @Query("SELECT COUNT(*) FROM users")
    int count();

}
