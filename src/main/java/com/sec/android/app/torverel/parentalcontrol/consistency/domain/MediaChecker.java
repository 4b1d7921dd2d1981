/*
 * Keeps one kid's side-load media table consistent with the parental control media table and the
 * media store. run stores the kid id, the scan flag and the caller's modified flag under a
 * class-wide lock. It then either deletes SD card entries, or it detaches media of removed albums,
 * adds missing entries and deletes stale ones. It ends with notifyChange, which broadcasts once if
 * any write succeeded. Separately, the observer callback registered in the constructor inserts or
 * deletes single entries when media change outside the app. Every step shares mModified: writes
 * set it, and notifyChange sends the broadcast and clears it.
 */
package com.sec.android.app.torverel.parentalcontrol.consistency.domain;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;


import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.sideload.SideLoadAlbumRepository;
import com.sec.android.app.torverel.data.sideload.SideLoadAlbumRoomLocalSource;
import com.sec.android.app.torverel.data.sideload.SideLoadMediaRepository;
import com.sec.android.app.torverel.data.sideload.SideLoadMediaRoomLocalSource;
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase;
import com.sec.android.app.torverel.data.sideload.database.SideLoadMedia;
import com.sec.android.app.torverel.parentalcontrol.common.data.MediaStoreProviderQueryParamMgr;
import com.sec.android.app.torverel.parentalcontrol.consistency.abst.IConsistencyChecker;
import com.sec.android.app.torverel.parentalcontrol.consistency.abst.IConsistencyObserver;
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

public class MediaChecker implements IConsistencyChecker {
    private static final String TAG = "MediaChecker";
    /**
     * Chunk size for the deletes in updateRemoved, so no single call binds more than 500 ids; for
     * example, 1,201 ids are deleted in chunks of 500, 500 and 201.
     */
    private static final int SQLITE_MAX_VARIABLE_NUMBER = 500;
    private final Context mContext;
    private final MediaRepository mMediaRepository;
    private final MediaStoreRepository mMediaStoreRepository;
    private final SideLoadAlbumRepository mSideLoadAlbumRepository;
    private final SideLoadMediaRepository mSideLoadMediaRepository;
    /**
     * Set only by run and read by every helper, including the observer callbacks, so outside
     * changes are tied to the kid of the most recent run (0 before any run).
     */
    private int mKidId;
    /**
     * Gathers whether any write succeeded during a run or callback; only notifyChange clears it.
     */
    private boolean mModified;
    /**
     * Passed to MediaRepository.getMedias in addMediaFromPCMedia and updateRemoved.
     */
    private boolean mScanMediaStore;

    public MediaChecker(Context context, IConsistencyObserver observer) {
        mContext = context;
        mMediaRepository = new MediaRepository(new MediaRoomLocalSource(ParentalControlDatabase
                .getInstance(context).getMediaDao()));
        mMediaStoreRepository = new MediaStoreRepository(new MediaStoreLocalSource());
        mSideLoadAlbumRepository = new SideLoadAlbumRepository(new SideLoadAlbumRoomLocalSource
                (SideLoadDatabase.getInstance(context).getAlbumDao()));
        mSideLoadMediaRepository = new SideLoadMediaRepository(new SideLoadMediaRoomLocalSource
                (SideLoadDatabase.getInstance(context).getMediaDao()));
        // A deletion reports an id that is used as the original id to delete side-load entries;
        // any other change reports a uri that is looked up in the media store.
        observer.setListener((id, deleted, uri) -> {
            if (deleted) {
                removeMediaFromOutside(id);
            } else {
                addMediaFromOutside(uri);
            }
        });
    }

    /**
     * Looks up the media at the uri and uses only the first result. Its path, renamed to the album
     * name, identifies a side-loaded album; media whose folder has no such album are ignored.
     */
    private void addMediaFromOutside(Uri uri) {
        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onItemNotAvailable() {
            }

            @Override
            public void onLoaded(List<BaseModel> mediaList) {
                if (mediaList.size() > 0) {
                    MediaModel media = (MediaModel) mediaList.get(0);
                    MediaPath albumPath = media.getMediaPath();
                    // The display name is set to the album name only for the getAlbum lookup and
                    // is set back to the media name below, before the media is handed to
                    // updateAlbumFiles.
                    albumPath.setDisplayName(MediaPathUtils.getAlbumName(albumPath));
                    SLAlbumModel albumModel = mSideLoadAlbumRepository.getAlbum(albumPath);
                    if (albumModel != null) {
                        KidsLog.i(TAG, "addMediaFromOutside kidId : " + mKidId);
                        albumPath.setDisplayName(media.getMediaName());
                        updateAlbumFiles(albumModel, media);
                        // Broadcasts only if mModified is set at this point, which can include
                        // changes left by earlier steps.
                        notifyChange();
                    }
                }
            }
        }, 2, new MediaStoreProviderQueryParamMgr()
                .makeMediaParameter(uri));
    }

    /**
     * Media found in the folder of each side-loaded album is linked to that album: existing
     * side-load entries get the album id, missing ones are inserted.
     */
    private void addMediaFromPCAlbum() {
        // Shared by every album's callback and written in one batch by the last album's callback.
        List<SideLoadMedia> existMediaList = new ArrayList<>();
        List<SLAlbumModel> albumList = mSideLoadAlbumRepository.getAlbums(mKidId);
        for (SLAlbumModel albumModel : albumList) {
            mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
                                                @Override
                                                public void onItemNotAvailable() {
                                                    // An album with no media still has to reach
                                                    // updateAlbumInfoAfterLast, because it may be the
                                                    // last album, the one that writes the batch.
                                                    updateAlbumInfoAfterLast(albumList, albumModel,
                                                            existMediaList);
                                                }

                                                @Override
                                                public void onLoaded(List<BaseModel> mediaList) {
                                                    for (MediaModel media : (List<MediaModel>)
                                                            (List<?>) mediaList) {
                                                        MediaPath path = media.getMediaPath();
                                                        SLMediaModel mediaModel =
                                                                mSideLoadMediaRepository
                                                                        .getMedias(mKidId, path);
                                                        if (mediaModel != null) {
                                                            // An existing entry for this path is relinked like
                                                            // an entry from makeMediaForAlbum: it gets the album
                                                            // id and a media id of 0.
                                                            mediaModel.setAlbumId(albumModel.getId());
                                                            mediaModel.setMediaId(0L);
                                                            SideLoadMedia entity =
                                                                    new SideLoadMedia();
                                                            entity.initEntity(mediaModel);
                                                            existMediaList.add(entity);
                                                        } else {
                                                            // No entry exists for this path yet, so a new album
                                                            // entry is inserted.
                                                            updateAlbumFiles(albumModel, media);
                                                        }
                                                    }

                                                    updateAlbumInfoAfterLast(albumList, albumModel,
                                                            existMediaList);
                                                }
                                            }, 7,
                    new MediaStoreProviderQueryParamMgr().makeExistMediaParameter(true,
                            albumModel.getMediaPath()));
        }
    }

    /**
     * Writes the collected album links once the last album has answered, whether with media or
     * with none. A write of no rows leaves mModified as it was.
     */
    private void updateAlbumInfoAfterLast(List<SLAlbumModel> albumList, SLAlbumModel albumModel,
                                          List<SideLoadMedia> existMediaList) {
        // indexOf compares with equals, so only the callback of the last album in the list can
        // write. With three albums, the first two callbacks only add to existMediaList and the
        // third writes everything collected.
        if (albumList.indexOf(albumModel) == albumList.size() - 1 && existMediaList.size() > 0
                && mSideLoadMediaRepository.updateAlbumInfo(existMediaList) > 0) {
            mModified = true;
        }
    }

    /**
     * The kid's media files in the parental control media table that are not yet in the side
     * loading DB table without an album should be added to the side loading DB table.
     */
    private void addMediaFromPCMedia() {
        // These are the media ids that already have an entry without an album, so they are not
        // added again.
        List<Long> sideLoadMedias = mSideLoadMediaRepository.getMediasWithoutAlbumId(mKidId)
                .stream().map(SLMediaModel::getMediaId).collect(Collectors.toList());
        List<MediaModel> mediaList = mMediaRepository.getMedias(14,
                mScanMediaStore);
        Iterator<MediaModel> iterator = mediaList.iterator();

        while (iterator.hasNext()) {
            MediaModel model = iterator.next();
            // Drops media of other kids and media already recorded; for kid 3, a row with kid 3
            // and id 12 is dropped if 12 is in sideLoadMedias.
            if (model.getKidId() != mKidId || sideLoadMedias.contains(model.getId())) {
                iterator.remove();
            }
        }

        for (MediaModel media : mediaList) {
            updateMediaFiles(media);
        }

        // Set when any candidate remains, whether or not the writes in updateMediaFiles succeed.
        if (mediaList.size() > 0) {
            mModified = true;
        }
    }

    /**
     * Queries the media store at the media's path so that only media that still exist are
     * inserted. A video's duration is copied from the store. The insert happens only if the kid
     * has no entry at that path yet, so repeated calls do not create duplicates.
     */
    private void insertNewMedia(SLMediaModel media) {
        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onItemNotAvailable() {
            }

            @Override
            public void onLoaded(List<BaseModel> mediaList) {
                if (mediaList.size() > 0) {
                    MediaModel mediaModel = (MediaModel) mediaList.get(0);
                    // Only the type string "video" gets a duration; other types keep whatever the
                    // model holds.
                    if ("video".equals(media.getMediaType())) {
                        media.setDuration(mediaModel.getDuration());
                    }

                    if (mSideLoadMediaRepository.getMedias(media.getKidId(), media
                            .getMediaPath()) == null) {
                        SideLoadMedia entity = new SideLoadMedia();
                        entity.initEntity(media);
                        if (mSideLoadMediaRepository.insertMedia(entity) > 0) {
                            mModified = true;
                            KidsLog.i(TAG, "Success insert media and kidId : " + mKidId);
                        }
                    }
                }
            }
        }, 7, new MediaStoreProviderQueryParamMgr()
                .makeExistMediaParameter(false, media.getMediaPath()));
    }

    private boolean isExistAlbum(List<AlbumModel> albumList, SLAlbumModel sideLoadAlbum) {
        // If there is no media with the path of a sideloaded album, then it is an albumId update target.
        for (AlbumModel album : albumList) {
            MediaPath path = album.getMediaPath();
            // A media store entry with a null relative path or volume never matches any album.
            if (path.getRelative() != null && path.getVolume() != null &&
                    path.getRelative().equals(sideLoadAlbum.getMediaPath().getRelative()) &&
                    path.getVolume().equals(sideLoadAlbum.getMediaPath().getVolume())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An album entry takes its kid from mKidId, not from the media, has media id 0, and is stamped
     * with the current time in milliseconds as a string.
     */
    private SLMediaModel makeMediaForAlbum(SLAlbumModel albumModel, MediaModel media) {
        SLMediaModel mediaModel = new SLMediaModel();
        mediaModel.setMediaType(media.getMediaType());
        mediaModel.setAlbumId(albumModel.getId());
        mediaModel.setMediaId(0L);
        mediaModel.setKidId(mKidId);
        mediaModel.setOriginalId(media.getOriginalId());
        mediaModel.setMediaPath(media.getMediaPath());
        mediaModel.setCreationDate(Long.toString(System.currentTimeMillis()));
        return mediaModel;
    }

    /**
     * A non-album entry keeps the parental control media id, its kid and its creation date, and
     * has album id 0.
     */
    private SLMediaModel makeMediaForNonAlbum(MediaModel media) {
        SLMediaModel mediaModel = new SLMediaModel();
        mediaModel.setMediaId(media.getId());
        mediaModel.setAlbumId(0L);
        mediaModel.setKidId(media.getKidId());
        mediaModel.setOriginalId(media.getOriginalId());
        mediaModel.setMediaPath(media.getMediaPath());
        mediaModel.setCreationDate(Long.toString(media.getCreationDate()));
        mediaModel.setMediaType(media.getMediaType());
        mediaModel.setAlbumCover(media.getAlbumCover());
        return mediaModel;
    }

    /**
     * Clearing the flag after sending means one broadcast covers all changes gathered since the
     * last one.
     */
    private void notifyChange() {
        if (mModified) {
            IntentUtils.sendBroadcastToNotifySideloadDBChange(mContext);
            mModified = false;
        }
    }

    /**
     * Deletes by original id without checking mKidId, and broadcasts right away on success.
     */
    private void removeMediaFromOutside(long originalId) {
        if (mSideLoadMediaRepository.deleteMedia(originalId) > 0) {
            mModified = true;
            notifyChange();
            KidsLog.i(TAG, "Success delete media in outside and kidId : " + mKidId);
        }
    }

    /**
     * Inserts the given media into the side loading DB table as a member of the given album.
     *
     * @param albumModel side-loaded album the media belongs to
     * @param mediaModel media to be inserted
     */
    private void updateAlbumFiles(SLAlbumModel albumModel, MediaModel mediaModel) {
        insertNewMedia(makeMediaForAlbum(albumModel, mediaModel));
    }

    /**
     * Album links of the given removed albums are cleared first. The remaining albums are then
     * checked against the media store to catch folders that vanished.
     */
    private void updateAlbumId(List<Long> removedIds) {
        updateAlbumInfo(removedIds);
        updateRemovedFiles();
    }

    /**
     * Both the album id and the media id are reset to 0. An empty list still calls
     * updateAlbumInfo, and only a positive row count sets mModified.
     */
    private void updateAlbumInfo(List<Long> removedIds) {
        List<SideLoadMedia> mediaList = new ArrayList<>();
        for (SLMediaModel model : mSideLoadMediaRepository.getMedias(mKidId, removedIds)) {
            SideLoadMedia mediaModel = new SideLoadMedia();
            model.setAlbumId(0L);
            model.setMediaId(0L);
            mediaModel.initEntity(model);
            mediaList.add(mediaModel);
        }
        if (mSideLoadMediaRepository.updateAlbumInfo(mediaList) > 0) {
            mModified = true;
        }
    }

    /**
     * True when at least one of this kid's rows at that path received the media id; false sends
     * the caller to insertNewMedia.
     */
    private boolean updateExistMedia(SLMediaModel mediaModel) {
        MediaPath path = mediaModel.getMediaPath();
        return mSideLoadMediaRepository.updateMediaId(mKidId, path,
                mediaModel.getMediaId()) > 0;
    }

    /**
     * Sets the media id of the side loading entry with the same path, or inserts a new entry
     * without an album if there is none.
     *
     * @param mediaModel media from the parental control media table
     */
    private void updateMediaFiles(MediaModel mediaModel) {
        SLMediaModel media = makeMediaForNonAlbum(mediaModel);
        if (!updateExistMedia(media)) {
            insertNewMedia(media);
        }
    }

    /**
     * Side-loaded albums whose folder no longer exists in the media store are treated as
     * removed, and the album info of their media is cleared.
     */
    private void updateRemovedFiles() {
        // The album list is read before the query, and the paths are taken from it in the same
        // order to build the album existence query.
        final List<SLAlbumModel> albums = mSideLoadAlbumRepository.getAlbums(mKidId);
        List<MediaPath> mediaPaths = albums.stream().map(SLAlbumModel::getMediaPath).collect(
                Collectors.toList());

        mMediaStoreRepository.getMedias(new BaseDataSource.queryItemCallback() {
            @Override
            public void onItemNotAvailable() {
            }

            @Override
            public void onLoaded(List<BaseModel> mediaList) {
                List<Long> removedIdList = new ArrayList<>();
                for (SLAlbumModel album : albums) {
                    // The media store results are cast to AlbumModel so that their paths can be
                    // compared with each album's path.
                    if (!isExistAlbum((List<AlbumModel>) (List<?>) mediaList, album)) {
                        removedIdList.add(album.getId());
                    }
                }

                // Guards against a write with no ids when every album folder still exists.
                if (removedIdList.size() > 0) {
                    updateAlbumInfo(removedIdList);
                }
            }
        }, 8, new MediaStoreProviderQueryParamMgr()
                .makeExistAlbumParameter(mediaPaths));
    }

    /**
     * Runs the consistency check with the media store scan enabled.
     */
    public void run(int kidId, @NonNull List<Long> removedIds, boolean modified,
                    boolean removedSDMedia) {
        run(kidId, removedIds, modified, removedSDMedia, true);
    }

    /**
     * The lock is on the class, so runs from any instance happen one at a time. The SD card branch
     * skips every other step.
     */
    public void run(int kidId, @NonNull List<Long> removedIds, boolean modified,
                    boolean removedSDMedia, boolean scanMediaStore) {
        synchronized (MediaChecker.class) {
            mKidId = kidId;
            mScanMediaStore = scanMediaStore;
            // Seeding mModified with the caller's flag lets a change the caller made be broadcast
            // by the notifyChange at the end.
            mModified = modified;
            if (removedSDMedia) {
                if (mSideLoadMediaRepository.deleteSDCardMedias() > 0) {
                    mModified = true;
                }
            } else {
                // Removed album handling is skipped when the list is empty, so updateAlbumInfo and
                // updateRemovedFiles do not run in that case.
                if (removedIds.size() > 0) {
                    updateAlbumId(removedIds);
                }
                // Adds come before removals, so entries inserted or relinked in this run already
                // exist when stale entries are deleted.
                updateAdded();
                updateRemoved();
            }
            // A single broadcast at the end covers every change the branch made.
            notifyChange();
        }
    }

    @Override
    public void updateAdded() {
        // Album media are linked before the album-less media from the parental control table are
        // added.
        addMediaFromPCAlbum();
        addMediaFromPCMedia();
    }

    /**
     * Side loading entries whose media no longer exists in the parental control media table
     * are deleted, in chunks that fit the SQLite variable limit.
     */
    @Override
    public void updateRemoved() {
        // Unlike addMediaFromPCMedia, this id list is not filtered by kid before it is passed on.
        List<Long> existMediaList = mMediaRepository.getMedias(14,
                mScanMediaStore).stream().map(MediaModel::getId).collect(Collectors.toList());
        List<Long> sideLoadMediaIds = mSideLoadMediaRepository.getMediasWithoutMediaId(mKidId,
                existMediaList).stream().map(SLMediaModel::getId).collect(Collectors.toList());

        // Kotlin's chunked gives consecutive lists of at most 500 ids, with a shorter final chunk.
        // An empty id list gives no chunks and no delete calls.
        for (List<Long> temp : kotlin.collections.CollectionsKt.chunked(sideLoadMediaIds, SQLITE_MAX_VARIABLE_NUMBER)) {
            if (mSideLoadMediaRepository.deleteMedias(mKidId, temp) > 0) {
                mModified = true;
            }
        }

        // mModified may already be true from the caller or earlier steps, so this log line follows
        // any change in the run, not only the deletes above.
        if (mModified) {
            KidsLog.i(TAG, "Success delete media and kidId : " + mKidId);
        }
    }
}
