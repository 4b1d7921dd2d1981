/*
 * Serves a kid's media and album records by passing each call, with its arguments unchanged, to
 * the MediaRoomLocalSource given at construction. The repository adds no caching, conversion or
 * error handling of its own, so results and failure values are whatever the local source returns.
 * The one-argument getAlbums is the only method that adds a value of its own, fixing hasOriginals
 * to true.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

public class MediaRepository {
    /**
     * Protected, so subclasses can reach the same local source directly; it is final and set once
     * by the constructor.
     */
    protected final MediaRoomLocalSource mLocalDataSource;

    public MediaRepository(@NonNull MediaRoomLocalSource localDataSource) {
        // A null source throws NullPointerException here, at construction, so later calls never
        // dereference null.
        Preconditions.checkNotNull(localDataSource);
        mLocalDataSource = localDataSource;
    }

    public int count(int kidId, int type) {
        return mLocalDataSource.count(kidId, type);
    }

    public int deleteAlbums(int kidId, MediaPath path) {
        return mLocalDataSource.deleteAlbums(kidId, path);
    }

    public int deleteMedias(int kidId, List<Long> mediaIds) {
        return mLocalDataSource.deleteMedias(kidId, mediaIds);
    }

    public int deleteMediasInAlbum(int kidId, List<MediaPath> paths) {
        return mLocalDataSource.deleteMediasInAlbum(kidId, paths);
    }

    /**
     * Unlike the other delete methods, this takes no kid ID and passes none to the local source.
     */
    public int deleteSDCardMedia() {
        return mLocalDataSource.deleteSDCardMedia();
    }

    /**
     * Same as getAlbums(kidId, true); callers that need hasOriginals set to false must use the
     * two-argument overload.
     */
    public List<AlbumModel> getAlbums(int kidId) {
        return mLocalDataSource.getAlbums(kidId, true);
    }

    public List<AlbumModel> getAlbums(int kidId, boolean hasOriginals) {
        return mLocalDataSource.getAlbums(kidId, hasOriginals);
    }

    public List<MediaModel> getAllMedia() {
        return mLocalDataSource.getAllMedia();
    }

    public List<AlbumModel> getFolder(int kidId, MediaPath path, boolean includeMediaType) {
        return mLocalDataSource.getFolder(kidId, path, includeMediaType);
    }

    public List<MediaModel> getMedias(int kidId, int mediaType, MediaPath path, boolean hasOriginals) {
        return mLocalDataSource.getMedias(kidId, mediaType, path, hasOriginals);
    }

    public List<MediaModel> getMedias(int kidId, int mediaType, boolean hasOriginals) {
        return mLocalDataSource.getMedias(kidId, mediaType, hasOriginals);
    }

    public List<MediaModel> getMedias(int kidId, boolean hasOriginals) {
        return mLocalDataSource.getMedias(kidId, hasOriginals);
    }

    public long insertAlbum(int kidId, List<AlbumModel> albums) {
        return mLocalDataSource.insertAlbums(kidId, albums);
    }

    public long insertMedia(int kidId, List<MediaModel> medias) {
        return mLocalDataSource.insertMedias(kidId, medias);
    }

    public int updateOriginalId(long mediaId, MediaPath newPath, long newOriginalId) {
        return mLocalDataSource.updateOriginalId(mediaId, newPath, newOriginalId);
    }
}
