/*
 * Keeps a kid's side-load media table in line with the media store, the media repository and the
 * side-load album table. run, holding a class-wide lock, either deletes SD card media or detaches
 * rows of the given albums, attaches files of stored albums, adds standalone media and deletes
 * rows whose media is gone, then calls notifyChange. The observer listener installed in the
 * constructor handles single outside changes through removeMediaFromOutside and
 * addMediaFromOutside, outside that lock. mModified is the shared change flag: writes set it and
 * notifyChange clears it after notifying SIDELOAD_CONTENT_URI, so a flag set by a callback after
 * that call waits for the next notifyChange.
 */
package com.sec.android.app.torverel.parentalcontrol.sideload.domain;

import java.util.Objects;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.keybox.UriBox;
import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.data.sideload.SideLoadAlbumRepository;
import com.sec.android.app.torverel.data.sideload.SideLoadMediaRepository;
import com.sec.android.app.torverel.data.sideload.database.SideLoadMedia;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.android.app.torverel.parentalcontrol.sideload.abst.IChecker;
import com.sec.android.app.torverel.parentalcontrol.sideload.abst.IConsistencyObserver;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.domain.dto.parentalcontrol.SLAlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.SLMediaModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class MediaChecker implements IChecker {
    private static final String TAG = MediaChecker.class.getSimpleName();
    private Context mContext;
    private MediaRepository mMediaRepository;
    private MediaStoreRepository mMediaStoreRepository;
    private SideLoadAlbumRepository mSideLoadAlbumRepository;
    private SideLoadMediaRepository mSideLoadMediaRepository;

    /**
     * Kid of the current or last run; outside additions use it too, so before any run they are
     * stored with kid id 0.
     */
    private int mKidId;
    private boolean mModified;
    private boolean mScanMediaStore;

    public MediaChecker(Context context,
                        IConsistencyObserver consistencyObserver,
                        @NonNull MediaRepository mediaRepository,
                        @NonNull MediaStoreRepository mediaStoreRepository,
                        @NonNull SideLoadAlbumRepository sideLoadAlbumRepository,
                        @NonNull SideLoadMediaRepository sideLoadMediaRepository) {
        mContext = context;
        // The listener is set before the null checks, and consistencyObserver itself is not
        // checked, so it must be non-null. Removals go by media id, additions by uri.
        consistencyObserver.setListener((id, mediaRemoved, uri) -> {
            if (mediaRemoved) {
                removeMediaFromOutside(id);
            } else {
                addMediaFromOutside(uri);
            }
        });
        Objects.requireNonNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaRepository = mediaRepository;
        Objects.requireNonNull(mediaStoreRepository, "mediaStoreRepository cannot be null!");
        mMediaStoreRepository = mediaStoreRepository;
        Objects.requireNonNull(sideLoadAlbumRepository, "sideLoadAlbumRepository cannot be null!");
        mSideLoadAlbumRepository = sideLoadAlbumRepository;
        Objects.requireNonNull(sideLoadMediaRepository, "sideLoadMediaRepository cannot be null!");
        mSideLoadMediaRepository = sideLoadMediaRepository;
    }

    /**
     * Looks up one changed media item by uri; if it lies in a folder stored as a side-load album,
     * a row for it is inserted under that album. notifyChange runs even when nothing matched and
     * sends only if mModified is set.
     */
    private void addMediaFromOutside(Uri uri) {
        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onLoaded(List<BaseModel> mediaItems) {
                if (mediaItems.size() > 0) {
                    MediaModel newMedia = (MediaModel) mediaItems.get(0);
                    // use the album name as display name to look up the album
                    MediaPath albumPath = newMedia.getMediaPath();
                    // For the album lookup the path temporarily carries the album name as its
                    // display name.
                    albumPath.setDisplayName(MediaPathUtils.getAlbumName(albumPath));
                    // check existing of albumPath on SLAlbum table
                    SLAlbumModel album = mSideLoadAlbumRepository.getAlbum(albumPath);
                    // If media belong to album of PC, need to add the file on PC albums
                    if (album != null) {
                        KidsLog.e(TAG, "addMediaFromOutside");
                        // add the file name to new MediaPath
                        albumPath.setDisplayName(newMedia.getMediaName());
                        // With the display name set back to the file name, updateAlbumFiles builds
                        // a row with media id 0 and this album's id.
                        updateAlbumFiles(album, newMedia);
                    }
                }

                // The insert runs in a further media-store callback, so its mModified may be set
                // after this call and is then reported by a later notifyChange.
                notifyChange();
            }

            @Override
            public void onItemNotAvailable() {

            }
        }, 2, new MediaStoreProviderQueryParamMgr().makeMediaParameter(uri));
    }

    /**
     * For each stored album of the kid, queries the media store for files under the album's path.
     * Files that already have a row are re-pointed to the album and collected for one bulk update;
     * files without a row are inserted. An empty album list issues no query and changes nothing.
     */
    private void addMediaFromPCAlbum() {
        List<SideLoadMedia> finalNewMedias = new ArrayList<>();
        List<SLAlbumModel> albums = mSideLoadAlbumRepository.getAlbums(mKidId);
        for (SLAlbumModel album : albums) {
            // get all files belong to specific albumPath
            mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
                @Override
                public void onLoaded(List<BaseModel> mediaItems) {
                    for (MediaModel data : (List<MediaModel>) (List) mediaItems) {
                        MediaPath mediaPath = data.getMediaPath();
                        // check exist Media on mKidId
                        SLMediaModel exist = mSideLoadMediaRepository.getMedias(mKidId, mediaPath);
                        /* if exist media, make object to bulk update
                         * else insert new media
                         * */
                        if (exist != null) {
                            // make media object for update existing media
                            exist.setAlbumId(album.getId());
                            // Rows attached to an album carry media id 0, as makeMediaForAlbum
                            // also sets.
                            exist.setMediaId(0);
                            SideLoadMedia media = new SideLoadMedia();
                            media.initEntity(exist);
                            finalNewMedias.add(media);
                        } else {
                            updateAlbumFiles(album, data);
                        }
                    }

                    // bulk update the collected media once the last album is handled
                    if (albums.indexOf(album) == albums.size() - 1) {
                        if (finalNewMedias.size() > 0) {
                            int insertedCount = mSideLoadMediaRepository.updateAlbumInfo(finalNewMedias);
                            if (insertedCount > 0) {
                                mModified = true;
                            }
                        }
                    }
                }

                @Override
                public void onItemNotAvailable() {
                    // The same bulk update runs when the last album's query finds nothing, so rows
                    // collected for earlier albums are still written.
                    if (albums.indexOf(album) == albums.size() - 1 && finalNewMedias.size() > 0
                            && mSideLoadMediaRepository.updateAlbumInfo(finalNewMedias) > 0) {
                        mModified = true;
                    }
                }
            }, 7, new MediaStoreProviderQueryParamMgr().makeExistMediaParameter(true, album.getMediaPath()));
        }
    }

    /**
     * Handles media without an album: keeps this kid's media whose id has no row yet and updates
     * or inserts a row for each. Example: stored media ids [10], with found ids 10 and 11 for this
     * kid and 12 for another kid, leave only 11. mModified is set whenever any remain, before
     * their inserts have run.
     */
    private void addMediaFromPCMedia() {
        List<Long> sLMediaIds = mSideLoadMediaRepository.getMediasWithoutAlbumId(mKidId).stream().map(SLMediaModel::getMediaId).collect(Collectors.toList());
        // keep only media of this kid that are not yet saved in the SLMedia table
        List<MediaModel> newMediaModels = mMediaRepository.getMedias(14, mScanMediaStore);
        Iterator<MediaModel> newMediaModelsIterator = newMediaModels.iterator();
        while (newMediaModelsIterator.hasNext()) {
            MediaModel newMedia = newMediaModelsIterator.next();
            if (newMedia.getKidId() != mKidId || sLMediaIds.contains(newMedia.getId())) {
                newMediaModelsIterator.remove();
            }
        }
        for (MediaModel data : newMediaModels) {
            updateMediaFiles(data);
        }

        if (!newMediaModels.isEmpty()) {
            mModified = true;
        }
    }

    /**
     * Inserts the row only if a media-store query on its path finds the file; for videos the found
     * item's duration is copied into media first. An empty result or onItemNotAvailable inserts
     * nothing.
     */
    private void insertNewMedia(SLMediaModel media) {
        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onLoaded(List<BaseModel> mediaItems) {
                if (mediaItems.size() > 0) {
                    MediaModel model = (MediaModel) mediaItems.get(0);
                    if ("video".equals(media.getMediaType())) {
                        media.setDuration(model.getDuration());
                    }
                    SideLoadMedia sideLoadMedia = new SideLoadMedia();
                    sideLoadMedia.initEntity(media);
                    // insert media
                    long insertedCount = mSideLoadMediaRepository.insertMedia(sideLoadMedia);
                    if (insertedCount > 0) {
                        mModified = true;
                        KidsLog.e(TAG, "Success insert media and current userId : " + mKidId);
                    }
                }
            }

            @Override
            public void onItemNotAvailable() {

            }
        }, 7, new MediaStoreProviderQueryParamMgr().makeExistMediaParameter(false, media.getMediaPath()));
    }

    /**
     * An album exists when some item matches both its relative path and volume; display names are
     * not compared, and an empty list gives false.
     */
    private boolean isExistAlbum(List<AlbumModel> mediaItems, SLAlbumModel album) {
        for (AlbumModel model : mediaItems) {
            if (model.getMediaPath().getRelative().equals(album.getMediaPath().getRelative()) &&
                    model.getMediaPath().getVolume().equals(album.getMediaPath().getVolume())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Album rows: album id set, media id 0, kid from mKidId, creation date the current time in
     * milliseconds as a string, and no album cover.
     */
    private SLMediaModel makeMediaForAlbum(SLAlbumModel album, MediaModel data) {
        SLMediaModel media = new SLMediaModel();
        media.setMediaType(data.getMediaType());
        media.setAlbumId(album.getId());
        media.setMediaId(0);
        media.setKidId(mKidId);
        media.setOriginalId(data.getOriginalId());
        media.setMediaPath(data.getMediaPath());
        media.setCreationDate(Long.toString(System.currentTimeMillis()));

        return media;
    }

    /**
     * Standalone rows: media id from the item, album id 0, and kid, creation date and album cover
     * taken from the item.
     */
    private SLMediaModel makeMediaForNonAlbum(MediaModel data) {
        SLMediaModel media = new SLMediaModel();
        media.setMediaId(data.getId());
        media.setAlbumId(0);
        media.setKidId(data.getKidId());
        media.setOriginalId(data.getOriginalId());
        media.setMediaPath(data.getMediaPath());
        media.setCreationDate(Long.toString(data.getCreationDate()));
        media.setMediaType(data.getMediaType());
        media.setAlbumCover(data.getAlbumCover());

        return media;
    }

    /**
     * Clearing the flag after notifying means repeated calls send one notification per batch of
     * changes.
     */
    private void notifyChange() {
        if (mModified) {
            mContext.getContentResolver().notifyChange(UriBox.SIDELOAD_CONTENT_URI, null);
            mModified = false;
        }
    }

    /**
     * Called from the observer listener outside run's lock; it notifies at once, and only when a
     * row was deleted.
     */
    private void removeMediaFromOutside(long mediaId) {
        long deletedCount = mSideLoadMediaRepository.deleteMedia(mediaId);
        if (deletedCount > 0) {
            mModified = true;
            notifyChange();
            KidsLog.e(TAG, "Success delete media in outside");
        }
    }

    private void updateAlbumFiles(SLAlbumModel album, MediaModel newMedia) {
        SLMediaModel media = makeMediaForAlbum(album, newMedia);
        insertNewMedia(media);
    }

    /**
     * Detaches rows of the given albums, then also detaches rows of stored albums the media store
     * no longer shows.
     */
    private void updateAlbumId(List<Long> albumIdList) {
        updateAlbumInfo(albumIdList);
        updateRemovedFiles();
    }

    /**
     * Rows of the kid in the given albums get album id 0 and media id 0 and are written back in
     * one bulk update.
     */
    private void updateAlbumInfo(List<Long> removedAlbumIds) {
        List<SideLoadMedia> sideLoadMedias = new ArrayList<>();
        List<SLMediaModel> sideLoadMediaModelList = mSideLoadMediaRepository.getMedias(mKidId, removedAlbumIds);
        // make entity to bulk update
        for (SLMediaModel media : sideLoadMediaModelList) {
            SideLoadMedia sideLoadMedia = new SideLoadMedia();
            media.setAlbumId(0);
            media.setMediaId(0);
            sideLoadMedia.initEntity(media);
            sideLoadMedias.add(sideLoadMedia);
        }
        int updatedCount = mSideLoadMediaRepository.updateAlbumInfo(sideLoadMedias);
        if (updatedCount > 0) {
            mModified = true;
        }
    }

    /**
     * Updates the media id of the row matching kid and path; true only if some row changed, and
     * then no insert is needed.
     */
    private boolean updateExistMedia(SLMediaModel exist) {
        boolean updated = false;
        MediaPath mediaPath = exist.getMediaPath();
        long updatedCount = mSideLoadMediaRepository.updateMediaId(mKidId, mediaPath, exist.getMediaId());
        if (updatedCount > 0) {
            updated = true;
        }
        return updated;
    }

    /**
     * Update first and insert only when no row with this kid and path was updated, so this step
     * adds no second row for a path.
     */
    private void updateMediaFiles(MediaModel data) {
        SLMediaModel media = makeMediaForNonAlbum(data);
        boolean updated = updateExistMedia(media);
        if (!updated) {
            insertNewMedia(media);
        }
    }

    /**
     * All stored album paths are checked in one media-store query, and albums with no matching
     * item have their rows detached. If the query reports no items, onItemNotAvailable does
     * nothing, so no album is treated as removed then.
     */
    private void updateRemovedFiles() {
        List<SLAlbumModel> albums = mSideLoadAlbumRepository.getAlbums(mKidId);
        List<MediaPath> mediaPaths = albums.stream().map(SLAlbumModel::getMediaPath).collect(Collectors.toList());
        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onLoaded(List<BaseModel> mediaItems) {
                List<Long> removedAlbumIds = new ArrayList<>();
                for (SLAlbumModel album : albums) {
                    if (!isExistAlbum((List) mediaItems, album)) {
                        removedAlbumIds.add((long) album.getId());
                    }
                }
                if (removedAlbumIds.size() > 0) {
                    updateAlbumInfo(removedAlbumIds);
                }
            }

            @Override
            public void onItemNotAvailable() {

            }
        }, 8, new MediaStoreProviderQueryParamMgr().makeExistAlbumParameter(mediaPaths));
    }

    /**
     * Default form that passes true for scanMediaStore.
     */
    public void run(int userId, @NonNull List<Long> albumIdList, boolean modifiedDB, boolean isExternal) {
        run(userId, albumIdList, modifiedDB, isExternal, true);
    }

    /**
     * The parameters follow ICheckerListener.onCompletedAlbum, so an album check's results can be
     * passed straight in. mModified starts from modifiedDB, so album changes alone still trigger a
     * notification.
     */
    public void run(int userId, @NonNull List<Long> albumIdList, boolean modifiedDB, boolean isExternal, boolean scanMediaStore) {
        // Only run holds this class-wide lock; it serializes runs across instances, not the
        // observer-driven paths.
        synchronized (MediaChecker.class) {
            mKidId = userId;
            mScanMediaStore = scanMediaStore;
            mModified = modifiedDB;
            if (isExternal) {
                int deletedRows = mSideLoadMediaRepository.deleteSDCardMedias();
                if (deletedRows > 0) {
                    mModified = true;
                }
            } else {
                // Detaching happens first; the additions after it may attach the same files to a
                // current album again.
                if (albumIdList.size() > 0) {
                    updateAlbumId(albumIdList);
                }
                updateAdded();
                updateRemoved();
            }
            notifyChange();
        }
    }

    @Override
    public void updateAdded() {
        addMediaFromPCAlbum();
        addMediaFromPCMedia();
    }

    @Override
    public void updateRemoved() {
        // ids of the media currently known to the media repository
        List<Long> externalMediaIds = mMediaRepository.getMedias(14, mScanMediaStore).stream().map(MediaModel::getId).collect(Collectors.toList());
        // Rows of this kid that the repository returns given the current media ids are deleted by
        // row id; deleteMedias is called even with an empty list.
        List<Long> removedMediaIds = mSideLoadMediaRepository.getMediasWithoutMediaId(mKidId, externalMediaIds).stream().map(SLMediaModel::getId).collect(Collectors.toList());
        int deletedRows = mSideLoadMediaRepository.deleteMedias(mKidId, removedMediaIds);
        if (deletedRows > 0) {
            mModified = true;
            KidsLog.e(TAG, "Success delete media and current userId : " + mKidId);
        }
    }
}
