/*
 * Declares the Room queries on the albums table: look up one album by its full path, list albums
 * for all kids or for one kid (optionally skipping given media ids), insert a batch, and delete by
 * row ids or by volume.
 */
package com.sec.android.app.torverel.data.sideload.database;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SideLoadAlbumDao {
    String ALBUM_QUERY = "SELECT * FROM " + SideLoadAlbum.TABLE_NAME;

    /**
     * Returns null when no row matches all three path parts.
     */
    @Nullable
    @Query(ALBUM_QUERY + " WHERE " + SideLoadAlbum.DISPLAY_NAME + " = :displayName AND " +
            SideLoadAlbum.RELATIVE + " = :relative AND " + SideLoadAlbum.VOLUME + " = :volume")
    SideLoadAlbum getAlbum(String displayName, String relative, String volume);

    @Query(ALBUM_QUERY)
    List<SideLoadAlbum> getAlbums();

    @Query(ALBUM_QUERY + " WHERE " + SideLoadAlbum.KID_ID + " = :kidId")
    List<SideLoadAlbum> getAlbums(int kidId);

    /**
     * While ids is non-empty, rows with a NULL media_id never match, since NULL NOT IN a list is
     * never true.
     */
    @Query(ALBUM_QUERY + " WHERE " + SideLoadAlbum.KID_ID + " = :kidId AND " + SideLoadAlbum.MEDIA_ID + " NOT IN (:ids)")
    List<SideLoadAlbum> getAlbums(int kidId, List<Long> ids);

    @Insert
    Long[] insertAlbums(List<SideLoadAlbum> albumList);

    @Query("DELETE FROM " + SideLoadAlbum.TABLE_NAME + " WHERE " + SideLoadAlbum.KID_ID + " = :kidId AND " +
            SideLoadAlbum.ID + " IN (:ids)")
    int deleteAlbums(int kidId, List<Long> ids);

    @Query("DELETE FROM " + SideLoadAlbum.TABLE_NAME + " WHERE " + SideLoadAlbum.ID + " IN (:ids)")
    int deleteAlbums(List<Long> ids);

    @Query("DELETE FROM " + SideLoadAlbum.TABLE_NAME + " WHERE " + SideLoadAlbum.VOLUME + " != 'external_primary'")
    int deleteSDCardAlbums();
}
