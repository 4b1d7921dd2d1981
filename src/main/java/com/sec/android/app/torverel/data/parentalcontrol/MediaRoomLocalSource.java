/*
 * Keeps four local temp tables (temp_albums, temp_images, temp_videos, temp_audio) in step with
 * the device MediaStore, and wraps MediaDao calls that read, delete and insert media per kid,
 * turning DAO rows into AlbumModel and MediaModel objects. A sync runs through checkMediaStore: it
 * reads a temp table and a MediaStore query, both sorted by volume, relative path and name, and
 * walks them together with a CursorJoiner. Rows found only in the temp table are deleted, and
 * every MediaStore row is written back. The read methods can run that sync first when their isNeed
 * flag is set, then query MediaDao. Each public or package method catches every exception and logs
 * it, then returns 0, -1 or the list built so far.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Files.FileColumns;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.sqlite.db.SimpleSQLiteQuery;


import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.data.parentalcontrol.database.AlbumInfo;
import com.sec.android.app.torverel.data.parentalcontrol.database.AudioInfo;
import com.sec.android.app.torverel.data.parentalcontrol.database.ImageInfo;
import com.sec.android.app.torverel.data.parentalcontrol.database.Media;
import com.sec.android.app.torverel.data.parentalcontrol.database.MediaDao;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.database.TempAlbum;
import com.sec.android.app.torverel.data.parentalcontrol.database.TempAlbumDao;
import com.sec.android.app.torverel.data.parentalcontrol.database.TempAudio;
import com.sec.android.app.torverel.data.parentalcontrol.database.TempAudioDao;
import com.sec.android.app.torverel.data.parentalcontrol.database.TempImage;
import com.sec.android.app.torverel.data.parentalcontrol.database.TempImageDao;
import com.sec.android.app.torverel.data.parentalcontrol.database.TempVideo;
import com.sec.android.app.torverel.data.parentalcontrol.database.TempVideoDao;
import com.sec.android.app.torverel.data.parentalcontrol.database.VideoInfo;
import com.sec.garririo.data.BaseEntry;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Holds no state besides the DAO; the temp-table DAOs and the Context are fetched from singletons
 * on each sync.
 */
public class MediaRoomLocalSource {
    private static final String TAG = "MediaRoomLocalSource";
    /**
     * Upper bound on ids per deleteMedias DAO call; a longer id list is split into chunks of this
     * size.
     */
    private static final int SQLITE_MAX_VARIABLE_NUMBER = 500;
    /**
     * Backs every per-kid query, delete and insert; the temp-table syncs do not use it.
     */
    private final MediaDao mMediaDao;

    /**
     * Each value is a separate bit, so the getMedias overloads accept an OR-ed mask such as IMAGE
     * | VIDEO = 2 | 4 = 6. checkMediaStore and count compare against single values, so a mask
     * matches none of their cases.
     */
    @IntDef({TYPE.ALBUM, TYPE.IMAGE, TYPE.VIDEO, TYPE.AUDIO})
    public @interface TYPE {
        int ALBUM = 1;
        int IMAGE = 1 << 1;
        int VIDEO = 1 << 2;
        int AUDIO = 1 << 3;
    }

    public MediaRoomLocalSource(@NonNull MediaDao mediaDao) {
        mMediaDao = mediaDao;
    }

    /**
     * Runs the one sync matching type; any other value, including a combined mask, does nothing.
     */
    public void checkMediaStore(@MediaRoomLocalSource.TYPE int type) {
        switch (type) {
            case MediaRoomLocalSource.TYPE.ALBUM:
                checkAlbumMediaStore();
                break;
            case MediaRoomLocalSource.TYPE.IMAGE:
                checkImageMediaStore();
                break;
            case MediaRoomLocalSource.TYPE.VIDEO:
                checkVideoMediaStore();
                break;
            case MediaRoomLocalSource.TYPE.AUDIO:
                checkAudioMediaStore();
                break;
        }
    }

    /**
     * Syncs temp_albums with MediaStore file entries of media_type 1 or 3 (image or video) that
     * have a positive width and height or a non-null resolution.
     */
    private void checkAlbumMediaStore() {
        Context context = AndroidDevice.getInstance().getContext();
        String[] projections = new String[]{
                BaseEntry.get_ID(),
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.Files.FileColumns.VOLUME_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DATE_ADDED
        };
        TempAlbumDao tempAlbumDao = ParentalControlDatabase.getInstance(AndroidDevice.getInstance().getContext()).getTempAlbumDao();

        // The temp cursor and the MediaStore cursor must be sorted on the same three keys, in the
        // same order, that getCursorJoiner matches on, because CursorJoiner steps through both
        // cursors in a single forward pass.
        try(Cursor tempCursor = tempAlbumDao.getAlbums(new SimpleSQLiteQuery("SELECT * FROM temp_albums ORDER BY " + FileColumns.VOLUME_NAME + ", " + FileColumns.RELATIVE_PATH + ", display_name"))) {
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projections, "(media_type=1 OR media_type=3) AND (( height != 0 AND height > 0  AND width != 0 AND width > 0 ) OR resolution IS NOT NULL)", null, FileColumns.VOLUME_NAME + ", " + FileColumns.RELATIVE_PATH + ", " + FileColumns.DISPLAY_NAME)) {
                List<Long> deleteList = new ArrayList<>();
                List<TempAlbum> insertList = new ArrayList<>();
                // LEFT means the row exists only in the temp table, so its _id is queued for
                // deletion. RIGHT means it exists only in MediaStore and is queued with id 0. BOTH
                // re-queues the MediaStore values under the existing temp _id.
                for (CursorJoiner.Result result : getCursorJoiner(tempCursor, cursor)) {
                    switch (result) {
                        case LEFT:
                            // The temp cursor's key column is read by its literal name _id, while
                            // the MediaStore columns go through the same constants as the
                            // projection.
                            deleteList.add(tempCursor.getLong(tempCursor.getColumnIndex("_id")));
                            break;
                        case RIGHT:
                            insertList.add(getAlbumData(0, cursor));
                            break;
                        case BOTH:
                            insertList.add(getAlbumData(tempCursor.getLong(tempCursor.getColumnIndex("_id")), cursor));
                            break;
                    }
                }

                // Deletes run before inserts, and each DAO call is skipped when its list is empty.
                if (deleteList.size() > 0) {
                    tempAlbumDao.deleteAlbums(deleteList);
                }
                if (insertList.size() > 0) {
                    tempAlbumDao.insertAlbums(insertList);
                }
            }
        } catch (Exception ex) {
            // Any failure, including a failed MediaStore query, is only logged. A delete that
            // already ran stays applied, and nothing is rethrown to the caller.
            KidsLog.w(TAG, ex.getMessage());
        }
    }

    /**
     * Same join-and-sync as the album case, against temp_images and the external Images collection
     * with no selection filter.
     */
    private void checkImageMediaStore() {
        Context context = AndroidDevice.getInstance().getContext();
        String[] projections = new String[]{
                BaseEntry.get_ID(),
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.Files.FileColumns.VOLUME_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DATE_ADDED
        };
        TempImageDao tempImageDao = ParentalControlDatabase.getInstance(AndroidDevice.getInstance().getContext()).getTempImageDao();

        // The ordering columns match the joiner keys, as in the album sync.
        try(Cursor tempCursor = tempImageDao.getImages(new SimpleSQLiteQuery("SELECT * FROM temp_images ORDER BY " + FileColumns.VOLUME_NAME + ", " + FileColumns.RELATIVE_PATH + ", display_name"))) {
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, null, null, FileColumns.VOLUME_NAME + ", " + FileColumns.RELATIVE_PATH + ", " + FileColumns.DISPLAY_NAME)) {
                List<Long> deleteList = new ArrayList<>();
                List<TempImage> insertList = new ArrayList<>();
                for (CursorJoiner.Result result : getCursorJoiner(tempCursor, cursor)) {
                    switch (result) {
                        case LEFT:
                            deleteList.add(tempCursor.getLong(tempCursor.getColumnIndex("_id")));
                            break;
                        case RIGHT:
                            insertList.add(getImageData(0, cursor));
                            break;
                        case BOTH:
                            insertList.add(getImageData(tempCursor.getLong(tempCursor.getColumnIndex("_id")), cursor));
                            break;
                    }
                }

                if (deleteList.size() > 0) {
                    tempImageDao.deleteImages(deleteList);
                }
                if (insertList.size() > 0) {
                    tempImageDao.insertImages(insertList);
                }
            }
        } catch (Exception ex) {
            KidsLog.w(TAG, ex.getMessage());
        }
    }

    /**
     * Same sync against temp_videos and the external Video collection; the projection adds
     * DURATION so getVideoData can store it.
     */
    private void checkVideoMediaStore() {
        Context context = AndroidDevice.getInstance().getContext();
        String[] projections = new String[]{
                BaseEntry.get_ID(),
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.Files.FileColumns.VOLUME_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DURATION,
                MediaStore.Images.ImageColumns.DATE_ADDED
        };
        // The temp-table DAO comes from the database singleton, not from the injected MediaDao.
        TempVideoDao tempVideoDao = ParentalControlDatabase.getInstance(AndroidDevice.getInstance().getContext()).getTempVideoDao();

        try(Cursor tempCursor = tempVideoDao.getVideos(new SimpleSQLiteQuery("SELECT * FROM temp_videos ORDER BY " + FileColumns.VOLUME_NAME + ", " + FileColumns.RELATIVE_PATH + ", display_name"))) {
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null, null, FileColumns.VOLUME_NAME + ", " + FileColumns.RELATIVE_PATH + ", " + FileColumns.DISPLAY_NAME)) {
                List<Long> deleteList = new ArrayList<>();
                List<TempVideo> insertList = new ArrayList<>();
                for (CursorJoiner.Result result : getCursorJoiner(tempCursor, cursor)) {
                    switch (result) {
                        case LEFT:
                            deleteList.add(tempCursor.getLong(tempCursor.getColumnIndex("_id")));
                            break;
                        case RIGHT:
                            insertList.add(getVideoData(0, cursor));
                            break;
                        case BOTH:
                            insertList.add(getVideoData(tempCursor.getLong(tempCursor.getColumnIndex("_id")), cursor));
                            break;
                    }
                }


                if (deleteList.size() > 0) {
                    tempVideoDao.deleteVideos(deleteList);
                }
                if (insertList.size() > 0) {
                    tempVideoDao.insertVideos(insertList);
                }
            }
        } catch (Exception ex) {
            KidsLog.w(TAG, ex.getMessage());
        }
    }

    /**
     * Same sync against temp_audio and the external Audio collection; the projection adds
     * ALBUM_ID, which getAudioData stores with each row.
     */
    private void checkAudioMediaStore() {
        Context context = AndroidDevice.getInstance().getContext();
        String[] projections = new String[]{
                BaseEntry.get_ID(),
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.Files.FileColumns.VOLUME_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Video.Media.DATE_ADDED
        };
        TempAudioDao tempAudioDao = ParentalControlDatabase.getInstance(AndroidDevice.getInstance().getContext()).getTempAudioDao();

        // Sorted on the same keys as the MediaStore query so the joiner's pairing holds.
        try(Cursor tempCursor = tempAudioDao.getAudio(new SimpleSQLiteQuery("SELECT * FROM temp_audio ORDER BY " + FileColumns.VOLUME_NAME + ", " + FileColumns.RELATIVE_PATH + ", display_name"))) {
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projections, null, null, FileColumns.VOLUME_NAME + ", " + FileColumns.RELATIVE_PATH + ", " + FileColumns.DISPLAY_NAME)) {
                List<Long> deleteList = new ArrayList<>();
                List<TempAudio> insertList = new ArrayList<>();
                for (CursorJoiner.Result result : getCursorJoiner(tempCursor, cursor)) {
                    switch (result) {
                        case LEFT:
                            deleteList.add(tempCursor.getLong(tempCursor.getColumnIndex("_id")));
                            break;
                        case RIGHT:
                            insertList.add(getAudioData(0, cursor));
                            break;
                        case BOTH:
                            insertList.add(getAudioData(tempCursor.getLong(tempCursor.getColumnIndex("_id")), cursor));
                            break;
                    }
                }

                if (deleteList.size() > 0) {
                    tempAudioDao.deleteAudio(deleteList);
                }
                if (insertList.size() > 0) {
                    tempAudioDao.insertAudio(insertList);
                }
            }
        } catch (Exception ex) {
            KidsLog.w(TAG, ex.getMessage());
        }
    }

    /**
     * Maps each AlbumInfo to its AlbumModel in input order; getFolder later merges these with the
     * image and video album models.
     */
    private List<AlbumModel> createAlbumList(List<AlbumInfo> list) {
        return list.stream()
                .map(AlbumInfo::getEntity)
                .collect(Collectors.toList());
    }

    /**
     * Maps each image row to an album-shaped model so images can be grouped by folder alongside
     * albums.
     */
    private List<AlbumModel> createAlbumListOfImages(List<ImageInfo> list) {
        return list.stream()
                .map(ImageInfo::getAlbumEntity)
                .collect(Collectors.toList());
    }

    /**
     * Maps each video row to an album-shaped model for the same per-folder grouping.
     */
    private List<AlbumModel> createAlbumListOfVideos(List<VideoInfo> list) {
        return list.stream()
                .map(VideoInfo::getAlbumEntity)
                .collect(Collectors.toList());
    }

    /**
     * Maps image rows to MediaModel entries, keeping input order.
     */
    private List<MediaModel> createImageList(List<ImageInfo> list) {
        return list.stream()
                .map(ImageInfo::getEntity)
                .collect(Collectors.toList());
    }

    private List<MediaModel> createVideoList(List<VideoInfo> list) {
        return list.stream()
                .map(VideoInfo::getEntity)
                .collect(Collectors.toList());
    }

    private List<MediaModel> createAudioList(List<AudioInfo> list) {
        return list.stream()
                .map(AudioInfo::getEntity)
                .collect(Collectors.toList());
    }

    /**
     * Collapses album models to one per folder, keyed by volume followed by relative path. For
     * each non-sync album, count is one more than the count held by the folder's previous entry,
     * so the last entry per folder carries the total. For example, three non-sync items in one
     * folder get counts 1, 2, 3, and the one with 3 is kept. The order of the result follows
     * HashMap iteration, not input order.
     */
    private List<AlbumModel> makeAlbumCountList(List<AlbumModel> list) {
        Map<String, AlbumModel> map = new HashMap<>();

        for (AlbumModel album : list) {
            MediaPath path = album.getMediaPath();
            String folder = path.getVolume() + path.getRelative();
            // Mutates the caller's models: every path, sync album or not, gets its display name
            // replaced by the album name from MediaPathUtils.
            path.setDisplayName(MediaPathUtils.getAlbumName(path));
            // A sync album keeps its own count and name, but it still replaces the folder's map
            // entry. A later non-sync item in that folder then counts on from the sync album's
            // count.
            if (!album.isSyncAlbum()) {
                if (!map.containsKey(folder)) {
                    album.setCount(1);
                } else {
                    album.setCount(map.get(folder).getCount() + 1);
                }

                album.setMediaPath(path);
                album.setAlbumName(path.getDisplayName());
            }
            // The later model wins, so only the last model seen for each folder is kept.
            map.put(folder, album);
        }

        List<AlbumModel> models = new ArrayList<>();
        // Reads each value back through its own key, which gives the same model as
        // entry.getValue().
        for (Map.Entry<String, AlbumModel> entry : map.entrySet()) {
            models.add(map.get(entry.getKey()));
        }
        return models;
    }

    /**
     * Builds a temp row from the current MediaStore cursor position. id is the temp _id to keep,
     * or 0 for a new row. DATE_ADDED is read as an int.
     */
    private TempAlbum getAlbumData(long id, Cursor cursor) {
        TempAlbum tempAlbum = new TempAlbum();
        tempAlbum.initMedia(id,
                cursor.getLong(cursor.getColumnIndex(BaseEntry.get_ID())),
                cursor.getString(cursor.getColumnIndex(FileColumns.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(FileColumns.RELATIVE_PATH)),
                cursor.getString(cursor.getColumnIndex(FileColumns.VOLUME_NAME)),
                cursor.getString(cursor.getColumnIndex(FileColumns.MIME_TYPE)),
                cursor.getInt(cursor.getColumnIndex(FileColumns.DATE_ADDED)));
        return tempAlbum;
    }

    /**
     * Same as getAlbumData but without a date column, since initMedia here takes only the id,
     * MediaStore id, name, path, volume and MIME type.
     */
    private TempImage getImageData(long id, Cursor cursor) {
        TempImage tempImage = new TempImage();
        tempImage.initMedia(id,
                cursor.getLong(cursor.getColumnIndex(BaseEntry.get_ID())),
                cursor.getString(cursor.getColumnIndex(FileColumns.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(FileColumns.RELATIVE_PATH)),
                cursor.getString(cursor.getColumnIndex(FileColumns.VOLUME_NAME)),
                cursor.getString(cursor.getColumnIndex(FileColumns.MIME_TYPE)));
        return tempImage;
    }

    /**
     * Adds the MediaStore duration, read as a long, to the common fields.
     */
    private TempVideo getVideoData(long id, Cursor cursor) {
        TempVideo tempVideo = new TempVideo();
        tempVideo.initMedia(id,
                cursor.getLong(cursor.getColumnIndex(BaseEntry.get_ID())),
                cursor.getString(cursor.getColumnIndex(FileColumns.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(FileColumns.RELATIVE_PATH)),
                cursor.getString(cursor.getColumnIndex(FileColumns.VOLUME_NAME)),
                cursor.getString(cursor.getColumnIndex(FileColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DURATION)));
        return tempVideo;
    }

    /**
     * Adds the audio album id and DATE_ADDED, both read as longs, to the common fields.
     */
    private TempAudio getAudioData(long id, Cursor cursor) {
        TempAudio tempAudio = new TempAudio();
        tempAudio.initMedia(id,
                cursor.getLong(cursor.getColumnIndex(BaseEntry.get_ID())),
                cursor.getString(cursor.getColumnIndex(FileColumns.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(FileColumns.RELATIVE_PATH)),
                cursor.getString(cursor.getColumnIndex(FileColumns.VOLUME_NAME)),
                cursor.getString(cursor.getColumnIndex(FileColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(AudioColumns.ALBUM_ID)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)));
        return tempAudio;
    }

    // Matches temp table rows with MediaStore rows by volume, relative path and file name.
    private CursorJoiner getCursorJoiner(Cursor tempCursor, Cursor cursor) {
        // The temp table names its file-name column display_name, so that name is given literally
        // on the left. The right side uses the MediaStore constant. Key order must match both
        // ORDER BY clauses.
        return new CursorJoiner(tempCursor,
                new String[]{FileColumns.VOLUME_NAME, FileColumns.RELATIVE_PATH, "display_name"},
                cursor,
                new String[]{FileColumns.VOLUME_NAME, FileColumns.RELATIVE_PATH, FileColumns.DISPLAY_NAME});
    }

    /**
     * Deletes the kid's rows under the given relative path and volume. It returns the DAO's count,
     * or 0 on failure, which cannot be told apart from nothing deleted.
     */
    int deleteAlbums(int kidId, MediaPath mediaPath) {
        try {
            return mMediaDao.deleteAlbums(kidId, mediaPath.getRelative(), mediaPath.getVolume());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * A null list deletes all media for the kid in one call. Otherwise ids go in chunks, e.g. 1201
     * ids become 500, 500 and 201, giving three calls whose counts are summed. An empty list makes
     * no calls and returns 0. A failure on a later chunk returns 0 even though earlier chunks were
     * already deleted.
     */
    public int deleteMedias(int kidId, List<Long> ids) {
        try {
            if (ids != null) {
                List<List<Long>> partitions = kotlin.collections.CollectionsKt.chunked(ids, SQLITE_MAX_VARIABLE_NUMBER);
                int deleteSum = 0;
                for (List<Long> idsList : partitions) {
                    deleteSum = deleteSum + mMediaDao.deleteMedias(kidId, idsList);
                }
                return deleteSum;
            } else
                return mMediaDao.deleteMedias(kidId);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return 0;
        }
    }

    public int deleteSDCardMedia() {
        try {
            return mMediaDao.deleteSDCardMedia();
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Builds two parallel lists, where index i of paths and index i of volumes come from the same
     * MediaPath. The DAO pairs them by position, so both lists keep the input order. A null list
     * fails and returns 0.
     */
    int deleteMediasInAlbum(int kidId, List<MediaPath> medias) {
        try {
            List<String> paths = medias.stream()
                    .map(MediaPath::getRelative)
                    .collect(Collectors.toList());
            List<String> volumes =  medias.stream()
                    .map(MediaPath::getVolume)
                    .collect(Collectors.toList());
            return mMediaDao.deleteMediasInAlbum(kidId, paths, volumes);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Finds the row by display name, relative path and volume, and sets its original id. It
     * returns the DAO's count of updated rows, or 0 on failure.
     */
    int updateOriginalId(long kidId, MediaPath mediaPath, long originalId) {
        try {
            return mMediaDao.updateOriginalId(kidId, mediaPath.getDisplayName(), mediaPath.getRelative(), mediaPath.getVolume(), originalId);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Takes a single TYPE value. ALBUM, a combined mask or an unknown value gives 0, while a DAO
     * failure gives -1, so -1 alone signals an error.
     */
    public int count(int kidId, @TYPE int type) {
        try {
            switch (type) {
                case TYPE.IMAGE:
                    return mMediaDao.imageCount(kidId);
                case TYPE.VIDEO:
                    return mMediaDao.videoCount(kidId);
                case TYPE.AUDIO:
                    return mMediaDao.audioCount(kidId);
                default:
                    return 0;
            }
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return -1;
    }

    /**
     * When isNeed is set, temp_albums is synced from MediaStore before reading. On failure the
     * empty list is returned.
     */
    public List<AlbumModel> getAlbums(int kidId, boolean isNeed) {
        List<AlbumModel> list = new ArrayList<>();
        try {
            if(isNeed) {
                checkMediaStore(MediaRoomLocalSource.TYPE.ALBUM);
            }
            List<AlbumInfo> medias;
            // A kidId of -1 selects the unfiltered overload, returning albums for all kids.
            medias = (kidId == -1 ? mMediaDao.getAlbums() : mMediaDao.getAlbums(kidId));
            list = medias.stream()
                    .map(AlbumInfo::getEntity)
                    .collect(Collectors.toList());

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * Reads every Media row with no kid or type filter. If a failure happens partway, the models
     * already converted are still returned.
     */
    public List<MediaModel> getAllMedia() {
        List<MediaModel> list = new ArrayList<>();
        try {
            List<Media> medias  = mMediaDao.getAllMedia();
            for (Media media : medias) {
                list.add(media.getEntity());
            }
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * Each bit set in type adds that kind of media, images first, then videos, then audio. Each
     * kind's temp table is synced just before it is read if isNeed is set. If a later step throws,
     * the items gathered so far are returned.
     */
    public List<MediaModel> getMedias(int kidId, int type, MediaPath mediaPath, boolean isNeed) {
        List<MediaModel> list = new ArrayList<>();
        try {
            if ((type & TYPE.IMAGE) != 0) {
                if(isNeed) {
                    checkMediaStore(MediaRoomLocalSource.TYPE.IMAGE);
                }
                List<ImageInfo> medias = mMediaDao.getImages(kidId, mediaPath.getRelative(), mediaPath.getVolume());
                list.addAll(createImageList(medias));
            }
            if ((type & TYPE.VIDEO) != 0) {
                if(isNeed) {
                    checkMediaStore(MediaRoomLocalSource.TYPE.VIDEO);
                }
                List<VideoInfo> medias = mMediaDao.getVideos(kidId, mediaPath.getRelative(), mediaPath.getVolume());
                list.addAll(createVideoList(medias));
            }

            if ((type & TYPE.AUDIO) != 0) {
                if(isNeed) {
                    checkMediaStore(MediaRoomLocalSource.TYPE.AUDIO);
                }
                // Unlike images and videos, audio is filtered by kid only; mediaPath is not
                // applied here.
                List<AudioInfo> medias = mMediaDao.getAudios(kidId);
                list.addAll(createAudioList(medias));
            }

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * Same mask handling as the path-filtered overload, but each type is filtered only by kid.
     */
    public List<MediaModel> getMedias(int kidId, int type, boolean isNeed) {
        List<MediaModel> list = new ArrayList<>();
        try {
            if ((type & TYPE.IMAGE) != 0) {
                if(isNeed) {
                    checkMediaStore(MediaRoomLocalSource.TYPE.IMAGE);
                }
                List<ImageInfo> medias = mMediaDao.getImages(kidId);
                list.addAll(createImageList(medias));
            }
            if ((type & TYPE.VIDEO) != 0) {
                if(isNeed) {
                    checkMediaStore(MediaRoomLocalSource.TYPE.VIDEO);
                }
                List<VideoInfo> medias = mMediaDao.getVideos(kidId);
                list.addAll(createVideoList(medias));
            }

            if ((type & TYPE.AUDIO) != 0) {
                if(isNeed) {
                    checkMediaStore(MediaRoomLocalSource.TYPE.AUDIO);
                }
                List<AudioInfo> medias = mMediaDao.getAudios(kidId);
                list.addAll(createAudioList(medias));
            }

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * Same mask handling, with no kid or path filter.
     */
    public List<MediaModel> getMedias(int type, boolean isNeed) {
        List<MediaModel> list = new ArrayList<>();
        try {
            if ((type & TYPE.IMAGE) != 0) {
                if(isNeed) {
                    checkMediaStore(MediaRoomLocalSource.TYPE.IMAGE);
                }
                List<ImageInfo> medias = mMediaDao.getImages();
                list.addAll(createImageList(medias));
            }
            if ((type & TYPE.VIDEO) != 0) {
                if(isNeed) {
                    checkMediaStore(MediaRoomLocalSource.TYPE.VIDEO);
                }
                List<VideoInfo> medias = mMediaDao.getVideos();
                list.addAll(createVideoList(medias));
            }

            if ((type & TYPE.AUDIO) != 0) {
                if (isNeed) {
                    checkMediaStore(MediaRoomLocalSource.TYPE.AUDIO);
                }
                List<AudioInfo> medias = mMediaDao.getAudios();
                list.addAll(createAudioList(medias));
            }

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * Syncs the album, image and video temp tables when isNeed is set. It then merges the kid's
     * albums, images and videos (within mediaPath, or everywhere when it is null) as album models
     * and collapses them to one per folder.
     */
    List<AlbumModel> getFolder(int kidId, MediaPath mediaPath, boolean isNeed) {
        List<AlbumModel> list = new ArrayList<>();
        try {
            if(isNeed) {
                checkMediaStore(MediaRoomLocalSource.TYPE.ALBUM);
                checkMediaStore(MediaRoomLocalSource.TYPE.IMAGE);
                checkMediaStore(MediaRoomLocalSource.TYPE.VIDEO);
            }
            List<AlbumInfo> albums = (mediaPath == null ? mMediaDao.getAlbums(kidId) : mMediaDao.getAlbums(kidId, mediaPath.getRelative(), mediaPath.getVolume()));
            list.addAll(createAlbumList(albums));

            List<ImageInfo> images = (mediaPath == null ? mMediaDao.getImages(kidId) : mMediaDao.getImages(kidId, mediaPath.getRelative(), mediaPath.getVolume()));
            list.addAll(createAlbumListOfImages(images));

            List<VideoInfo> videos = (mediaPath == null ? mMediaDao.getVideos(kidId) : mMediaDao.getVideos(kidId, mediaPath.getRelative(), mediaPath.getVolume()));
            list.addAll(createAlbumListOfVideos(videos));

            // If anything above throws, this step is skipped and the merged but uncollapsed list
            // is returned.
            list = makeAlbumCountList(list);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }

        return list;
    }

    /**
     * Overwrites each model's id with 0, its kid id with kidId, and its creation date with the
     * current time plus the model's list index. Three models inserted at time T get T, T+1 and
     * T+2, so they keep list order. Because indexOf returns the first equal element, equal models
     * share an offset. The result is the number of row ids the DAO returns, or -1 on failure.
     */
    @VisibleForTesting
    long insertMedias(int kidId, List<MediaModel> entities) {
        try {
            List<Media> medias = new ArrayList<>();
            for (MediaModel entity : entities) {
                entity.setId(0L);
                entity.setKidId(kidId);
                entity.setCreationDate(System.currentTimeMillis() + entities.indexOf(entity));
                Media media = new Media();
                media.initMedia(entity);
                medias.add(media);
            }
            return mMediaDao.insertMedias(medias).length;
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return -1;
    }

    /**
     * Prepares and returns results like insertMedias. In addition it sets syncAlbum on each model,
     * the flag makeAlbumCountList checks before recounting, and stores the albums through the same
     * insertMedias DAO call.
     */
    long insertAlbums(int kidId, List<AlbumModel> albums) {
        try {
            List<Media> medias = new ArrayList<>();
            for (AlbumModel entity : albums) {
                entity.setId(0L);
                entity.setKidId(kidId);
                entity.setCreationDate(System.currentTimeMillis() + albums.indexOf(entity));
                entity.setSyncAlbum(true);
                Media media = new Media();
                media.initMedia(entity);
                medias.add(media);
            }
            return mMediaDao.insertMedias(medias).length;
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return -1;
    }
}
