package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Dao interface for sandbox data.
 */
@Dao
public interface NativeSandBoxDao {
    /**
     * Inserts a sandbox info into the database table.
     *
     * @param data the sandbox info.
     * @return the id of the inserting item.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertData(NativeSandBox data);

    /**
     * Inserts the list of sandbox info into the database table.
     *
     * @param data the list of sandbox info.
     * @return the list of inserting item id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertData(List<NativeSandBox> data);

    /**
     * Returns the list of sandbox info from the table.
     *
     * @return the list of native sandbox info.
     */
    @Query("SELECT * FROM " + NativeSandBox.TABLE_NAME)
    List<NativeSandBox> getAllData();

    /**
     * Removes the whole data from the {@link NativeSandBox#TABLE_NAME}
     *
     * @return the number of deleted rows.
     */
    @Query("DELETE FROM " + NativeSandBox.TABLE_NAME)
    int deleteAllData();

    /**
     * Removes the data matching with package name in {@link NativeSandBox#TABLE_NAME}
     *
     * @param packageName the package name to apply for filtering.
     */
    @Query("DELETE FROM " + NativeSandBox.TABLE_NAME + " WHERE name = :packageName")
    void deleteData(String packageName);
}
