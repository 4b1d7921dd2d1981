package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Dao definition class for Media.
 */
@Dao
public interface MediaDao {
    /**
     * Inserts data to 'media' table.
     *
     * @param medias the list of {@link Media}.
     * @return the array of inserted row IDs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertMedias(List<Media> medias);

    /**
     * Updates original ID column in 'media' table.
     *
     * @param id           the ID.
     * @param displayName  the display name.
     * @param relativePath the relative path.
     * @param volumeName   the volume name.
     * @param originalId   the original ID.
     * @return the number of updated row.
     */
    @Query("UPDATE media SET original_id = :originalId WHERE _id = :id AND display_name = :displayName AND relative_path = :relativePath AND volume_name = :volumeName")
    int updateOriginalId(long id, String displayName, String relativePath, String volumeName, long originalId);

    /**
     * Deletes all medias of kid.
     *
     * @param kidId the kid ID.
     * @return the number of deleted row.
     */
    @Query("DELETE FROM media WHERE kid_id =:kidId")
    int deleteMedias(int kidId);

    /**
     * Deletes selected medias.
     *
     * @param kidId the kid ID.
     * @param ids   the ID list.
     * @return the number of deleted row.
     */
    @Query("DELETE FROM media WHERE kid_id =:kidId AND _id IN (:ids)")
    int deleteMedias(int kidId, List<Long> ids);

    /**
     * Deletes albums.
     *
     * @param kidId        the kid ID.
     * @param relativePath the relative path.
     * @param volumeName   the volume name.
     * @return the number of deleted row.
     */
    @Query("DELETE FROM media WHERE kid_id =:kidId AND media_type != 'audio' AND relative_path = :relativePath AND volume_name = :volumeName")
    int deleteAlbums(int kidId, String relativePath, String volumeName);

    /**
     * Deletes an album.
     *
     * @param kidId        the kid ID.
     * @param displayName  the display name.
     * @param relativePath the relative path.
     * @param volumeName   the volume name.
     * @return the number of deleted row.
     */
    @Query("DELETE FROM media WHERE kid_id =:kidId AND media_type != 'audio' AND display_name = :displayName AND relative_path = :relativePath AND volume_name = :volumeName")
    int deleteAlbums(int kidId, String displayName, String relativePath, String volumeName);

    /**
     * Deletes albums.
     *
     * @param ids the list of ID.
     * @return the number of deleted row.
     */
    @Query("DELETE FROM media WHERE media_type = 'album' AND _id IN (:ids)")
    int deleteAlbums(List<Long> ids);

    /**
     * Deletes medias in an album.
     *
     * @param kidId             the kid ID.
     * @param relativePathList  the relative path list.
     * @param volumeNameList    the volume name list.
     * @return the number of deleted row.
     */
    @Query("DELETE FROM media WHERE kid_id =:kidId AND (media_type = 'image' OR media_type = 'video') AND relative_path IN (:relativePathList) AND volume_name IN (:volumeNameList)")
    int deleteMediasInAlbum(int kidId, List<String> relativePathList, List<String> volumeNameList);

    /**
     * Deletes SD card media data.
     *
     * @return the number of deleted row.
     */
    @Query("DELETE FROM media WHERE volume_name != 'external_primary'")
    int deleteSDCardMedia();

    /**
     * Counts only image rows that still have a matching temp_images row on all four keys (original
     * ID, name, path, volume); available is compared as the text 'true'. The ORDER BY does not
     * change the single count row.
     */
    @Query("SELECT COUNT(*) FROM media AS pc INNER JOIN temp_images AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'image' AND available = 'true' AND kid_id = :kidId ORDER BY pc._id DESC")
    int imageCount(int kidId);

    /**
     * Same rule as imageCount, joined against temp_videos.
     */
    @Query("SELECT COUNT(*) FROM media AS pc INNER JOIN temp_videos AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'video' AND available = 'true' AND kid_id = :kidId ORDER BY pc._id DESC")
    int videoCount(int kidId);

    /**
     * Same rule as imageCount, joined against temp_audio.
     */
    @Query("SELECT COUNT(*) FROM media AS pc INNER JOIN temp_audio AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'audio' AND available = 'true' AND kid_id = :kidId ORDER BY pc._id DESC")
    int audioCount(int kidId);

    /**
     * Excludes album rows only; rows of every kid and unavailable rows are included, and no temp
     * table is consulted.
     */
    @Query("SELECT * FROM media WHERE media_type != 'album'")
    List<Media> getAllMedia();

    /**
     * Covers all kids. Because of ALBUM_GROUP_BY, albums that share a relative path and volume
     * collapse into one row.
     */
    @Query(ALBUM_QUERY + ALBUM_GROUP_BY + MEDIA_ORDER)
    List<AlbumInfo> getAlbums();

    @Query(ALBUM_QUERY + " AND pc.kid_id = :kidId" + ALBUM_GROUP_BY + MEDIA_ORDER)
    List<AlbumInfo> getAlbums(int kidId);

    /**
     * The path and volume filter matches the grouping keys, so this returns at most one album.
     */
    @Query(ALBUM_QUERY + " AND pc.kid_id = :kidId AND pc.relative_path = :relativePath AND pc.volume_name = :volumeName" + ALBUM_GROUP_BY + MEDIA_ORDER)
    List<AlbumInfo> getAlbums(int kidId, String relativePath, String volumeName);

    @Query(IMAGE_QUERY + MEDIA_ORDER)
    List<ImageInfo> getImages();

    @Query(IMAGE_QUERY + " AND pc.kid_id = :kidId" + MEDIA_ORDER)
    List<ImageInfo> getImages(int kidId);

    @Query(IMAGE_QUERY + " AND pc.kid_id = :kidId AND pc.relative_path = :relativePath AND pc.volume_name = :volumeName" + MEDIA_ORDER)
    List<ImageInfo> getImages(int kidId, String relativePath, String volumeName);

    @Query(VIDEO_QUERY + MEDIA_ORDER)
    List<VideoInfo> getVideos();

    @Query(VIDEO_QUERY + " AND pc.kid_id = :kidId" + MEDIA_ORDER)
    List<VideoInfo> getVideos(int kidId);

    @Query(VIDEO_QUERY + " AND pc.kid_id = :kidId AND pc.relative_path = :relativePath AND pc.volume_name = :volumeName" + MEDIA_ORDER)
    List<VideoInfo> getVideos(int kidId, String relativePath, String volumeName);

    @Query(AUDIO_QUERY + MEDIA_ORDER)
    List<AudioInfo> getAudios();

    @Query(AUDIO_QUERY + " AND pc.kid_id = :kidId" + MEDIA_ORDER)
    List<AudioInfo> getAudios(int kidId);

    /**
     * The inner join hides any media row without a temp_videos row that matches on all four keys,
     * so the temp table must be filled before querying.
     */
    String VIDEO_SELECTION = "FROM media AS pc INNER JOIN temp_videos AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'video' AND available = 'true'";
    /**
     * mime_type and duration come from the temp table, not from the media table.
     */
    String VIDEO_QUERY = "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.original_id, store.mime_type AS mime_type, store.duration " + VIDEO_SELECTION;
    String IMAGE_SELECTION = "FROM media AS pc INNER JOIN temp_images AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'image' AND available = 'true'";
    String IMAGE_QUERY = "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.original_id, store.mime_type " + IMAGE_SELECTION;
    String AUDIO_SELECTION = "FROM media AS pc INNER JOIN temp_audio AS store ON (store.original_id = pc.original_id AND store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'audio' AND available = 'true'";
    /**
     * Unlike the image and video queries, this selects no creation_date or mime_type; album_id
     * comes from the temp table and album_cover from the media table.
     */
    String AUDIO_QUERY = "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.original_id, store.album_id AS album_id, pc.album_cover " + AUDIO_SELECTION;
    /**
     * Correlated with the outer album row by relative path and volume, so only temp_albums rows in
     * that folder are seen. Only image and video MIME types count.
     */
    String ALBUM_SUB_QUERY = " FROM temp_albums T WHERE T.relative_path = pc.relative_path AND T.volume_name = pc.volume_name AND T.display_name NOT LIKE ('%.dm') AND T.display_name NOT LIKE ('%.dcf') AND (T.mime_type LIKE 'image%' OR T.mime_type LIKE 'video%')";
    String ALBUM_SUB_QUERY_WITH_ORDER = ALBUM_SUB_QUERY + " ORDER BY creation_date DESC LIMIT 1";
    /**
     * original_id and mime_type are taken from the folder item with the latest creation_date. For
     * example, with items created at 10, 30 and 20, the one at 30 supplies both. media_count
     * counts non-null MIME types.
     */
    String ALBUM_QUERY = "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.media_type, pc.is_sync_album, "
            + "(SELECT COUNT(T.mime_type)" + ALBUM_SUB_QUERY + ") AS media_count, "
            + "(SELECT T.original_id" + ALBUM_SUB_QUERY + " ORDER BY creation_date DESC LIMIT 1) AS original_id, "
            + "(SELECT T.mime_type" + ALBUM_SUB_QUERY + " ORDER BY creation_date DESC LIMIT 1) AS mime_type "
            + "FROM media AS pc WHERE media_type = 'album' AND available = 'true'";
    /**
     * The HAVING clause drops albums whose folder holds no matching image or video.
     */
    String ALBUM_GROUP_BY = " GROUP BY pc.relative_path, pc.volume_name HAVING media_count > 0";
    /**
     * Newest rows first, by descending row ID.
     */
    String MEDIA_ORDER = " ORDER BY pc._id DESC";
}
