/*
 * Room DAO contract for setup_info: insert uses onConflict 1, which is REPLACE, update matches
 * rows by _id, and reads give a count, the first row or a raw cursor.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;

@Dao
public interface SetupWizardDao {
    @Insert(
            onConflict = 1
    )
    void insert(SetupWizard setupWizard);

    @Update
    int update(SetupWizard setupWizard);

    @Query("SELECT COUNT(*) FROM setup_info")
    int count();

    @Query("SELECT * FROM setup_info LIMIT 1")
    SetupWizard getSetupWizard();

    @RawQuery
    Cursor getSetupWizard(SimpleSQLiteQuery query);
}
