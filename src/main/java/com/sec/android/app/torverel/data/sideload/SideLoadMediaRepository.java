/*
 * Passes each media query, update, insert and delete straight to one SideLoadMediaRoomLocalSource;
 * the source calls the type argument feature. Read methods inherit the source's behaviour of
 * logging failures and returning an empty list or null. The write and delete methods have no such
 * guard in the source, so DAO exceptions from them reach this class's callers.
 */
package com.sec.android.app.torverel.data.sideload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.sideload.database.SideLoadMedia;
import com.sec.garririo.domain.dto.parentalcontrol.SLMediaModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

/**
 * SideLoadMediaRepository acts as a mediator between {@link SLMediaModel} and
 * SideLoadMediaRoomLocalSource
 */
public class SideLoadMediaRepository {
    protected final SideLoadMediaRoomLocalSource mLocalDataSource;

    public SideLoadMediaRepository(@NonNull SideLoadMediaRoomLocalSource localDataSource) {
        // A null source is rejected here with NullPointerException, so later forwarding calls can
        // assume it exists.
        mLocalDataSource = Preconditions.checkNotNull(localDataSource);
    }

    public List<SLMediaModel> getMedias() {
        return mLocalDataSource.getMedias();
    }

    public List<SLMediaModel> getMedias(int type) {
        return mLocalDataSource.getMedias(type);
    }

    public List<SLMediaModel> getMedias(int type, long albumId) {
        return mLocalDataSource.getMedias(type, albumId);
    }

    public List<SLMediaModel> getMedias(int type, List<Long> mediaIds) {
        return mLocalDataSource.getMedias(type, mediaIds);
    }

    public List<SLMediaModel> getMediasWithoutMediaId(int type, List<Long> mediaIds) {
        return mLocalDataSource.getMediasWithoutMediaId(type, mediaIds);
    }

    public List<SLMediaModel> getMediasWithoutAlbumId(int type) {
        return mLocalDataSource.getMediasWithoutAlbumId(type);
    }

    @Nullable
    public SLMediaModel getMedias(int type, MediaPath path) {
        return mLocalDataSource.getMedias(type, path);
    }

    @Nullable
    public SLMediaModel getMedias(int type, String displayName, String relative, String volume) {
        return mLocalDataSource.getMedias(type, displayName, relative, volume);
    }

    public int updateMediaId(int type, MediaPath path, long id) {
        return mLocalDataSource.updateMediaId(type, path, id);
    }

    /**
     * Returns the source's int narrowing of the DAO insert result.
     */
    public int insertMedia(SideLoadMedia media) {
        return mLocalDataSource.insertMedia(media);
    }

    public int updateAlbumInfo(List<SideLoadMedia> mediaList) {
        return mLocalDataSource.updateAlbumInfo(mediaList);
    }

    public int deleteMedia(long mediaId) {
        return mLocalDataSource.deleteMedia(mediaId);
    }

    public int deleteMedias(int type, List<Long> mediaIds) {
        return mLocalDataSource.deleteMedias(type, mediaIds);
    }

    public int deleteSDCardMedias() {
        return mLocalDataSource.deleteSDCardMedias();
    }
}
