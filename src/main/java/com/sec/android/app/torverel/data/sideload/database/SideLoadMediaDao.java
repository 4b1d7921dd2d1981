/*
 * Room data-access interface for the per-kid "media" table of sideloaded files. Rows are looked up
 * by kid, album, or file location (display name, relative path and volume), and can be updated,
 * inserted or deleted. Two raw-query methods run SQL that the caller builds. getChange reads
 * SQLite's changes() counter, which reflects the most recent write on the connection that runs it.
 */
package com.sec.android.app.torverel.data.sideload.database;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.List;

/**
 * DAO Object For SideLoadMedia Class.
 */
@SuppressWarnings("all")
@Dao
public interface SideLoadMediaDao {
    @Transaction
    @Query("SELECT CHANGES()")
    int getChange();

    @Query("SELECT * FROM media")
    List<SideLoadMedia> getMedias();

    @Query("SELECT * FROM media WHERE kid_id =:kidId")
    List<SideLoadMedia> getMedias(int kidId);

    @Query("SELECT * FROM media WHERE kid_id =:kidId AND album_id = :albumId")
    List<SideLoadMedia> getMedias(int kidId, long albumId);

    @Query("SELECT * FROM media WHERE kid_id = :kidId AND album_id IN (:ids)")
    List<SideLoadMedia> getMedias(int kidId, List<Long> ids);

    /**
     * Audio rows count as album-less even when album_id is non-zero, so they show up here together
     * with rows whose album_id is 0.
     */
    @Query("SELECT * FROM media WHERE kid_id = :kidId AND (album_id = 0 OR media_type = 'audio')")
    List<SideLoadMedia> getMediasWithoutAlbumId(int kidId);

    /**
     * Returns a single entity, so it yields null when nothing matches and one of the rows when
     * several match.
     */
    @Query("SELECT * FROM media WHERE kid_id = :kidId AND display_name = :displayName "
            + "AND relative_path = :relativePath AND volume_name = :volumeName")
    SideLoadMedia getMedias(int kidId, String displayName, String relativePath, String volumeName);

    /**
     * Returns the number of rows updated, which is 0 when no row has that kid and location.
     */
    @Query("UPDATE media SET media_id = :mediaId WHERE kid_id = :kidId "
            + "AND display_name = :displayName AND relative_path = :relativePath "
            + "AND volume_name = :volumeName")
    int updateMediaId(int kidId, String displayName, String relativePath, String volumeName, long mediaId);

    @RawQuery
    int updateMedia(SimpleSQLiteQuery query);

    /**
     * Same album-less filter as getMediasWithoutAlbumId, narrowed to rows whose media_id is unset
     * (0) or missing from ids.
     */
    @Query("SELECT * FROM media WHERE kid_id = :kidId AND (album_id = 0 OR media_type = 'audio') "
            + "AND (media_id = 0 OR media_id not IN (:ids))")
    List<SideLoadMedia> getMediasWithoutMediaId(int kidId, List<Long> ids);

    @RawQuery
    Cursor getMedia(SimpleSQLiteQuery query);

    /**
     * Rows are matched by their primary key, and the return value counts the rows actually
     * updated.
     */
    @Update
    int updateAlbumInfo(List<SideLoadMedia> mediaList);

    /**
     * Returns the SQLite rowid that was assigned to the new row.
     */
    @Insert
    long insertMedia(SideLoadMedia media);

    /**
     * Filters on original_id alone, so the delete spans every kid.
     */
    @Query("Delete FROM media WHERE original_id = :originalId")
    int deleteMedia(long originalId);

    @Query("Delete FROM media WHERE kid_id = :kidId AND _id IN (:ids)")
    int deleteMedias(int kidId, List<Long> ids);

    /**
     * Removes every row on any volume other than 'external_primary', for all kids at once.
     */
    @Query("Delete FROM media WHERE volume_name != 'external_primary'")
    int deleteSDCardMedias();
}
