/*
 * Declares the Room queries on the contacts table, selecting, counting or deleting either by
 * kid_id or by lists of _id values. Inserts replace rows on conflict, updates match by primary
 * key, and a raw query hands back a Cursor for SQL built elsewhere.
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
public interface ContactDao {

    @Query("SELECT * FROM " + Contact.TABLE_NAME + " WHERE " + Contact.KID_ID + " = :kidId ")
    List<Contact> getContacts(int kidId);

    /**
     * An empty ids list makes the IN clause match nothing, so the result is an empty list.
     */
    @Query("SELECT * FROM " + Contact.TABLE_NAME + " WHERE " + Contact.ID + " IN (:ids)")
    List<Contact> getContacts(List<Long> ids);

    @Query("SELECT COUNT(*) FROM " + Contact.TABLE_NAME + " WHERE " + Contact.KID_ID + " = :kidId ")
    int count(int kidId);

    /**
     * REPLACE deletes any row with the same _id before inserting; the returned row ids follow the
     * order of the input list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAllContact(List<Contact> contacts);

    /**
     * Matches on _id and returns the number of rows changed, which is 0 when no row has that id.
     */
    @Update
    int updateContact(Contact contact);

    @Update
    int updateContacts(List<Contact> contacts);

    @Query("DELETE FROM " + Contact.TABLE_NAME + " WHERE " + Contact.KID_ID + " = :kidId ")
    int deleteContacts(int kidId);

    @Query("DELETE FROM " + Contact.TABLE_NAME + " WHERE " + Contact.ID + " IN (:ids)")
    int deleteContacts(List<Long> ids);

    /**
     * The returned Cursor is not closed here; whoever receives it must close it.
     */
    @RawQuery
    Cursor getContacts(SimpleSQLiteQuery query);

    @Query("SELECT * FROM " + Contact.TABLE_NAME)
    List<Contact> getAllContact();

    @Query("DELETE FROM " + Contact.TABLE_NAME + " WHERE " + Contact.ID + " = :id")
    int deleteContact(Long id);

    /**
     * Deletes the kid's rows whose _id is not in the list; an empty list deletes all of them.
     */
    @Query("DELETE FROM " + Contact.TABLE_NAME + " WHERE " + Contact.KID_ID + " = :kidId AND "
            + Contact.ID + " NOT IN (:ids)")
    int deleteContactsExceptIds(int kidId, List<Long> ids);
}
