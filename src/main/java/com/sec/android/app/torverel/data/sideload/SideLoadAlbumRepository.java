/*
 * Forwards every album query, insert and delete unchanged to one SideLoadAlbumRoomLocalSource and
 * returns its result, so all error handling and model conversion happen there. The only state is
 * that final source reference, fixed at construction, and calls need no particular order.
 */
package com.sec.android.app.torverel.data.sideload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.SLAlbumModel;
import com.sec.garririo.utils.MediaPath;

import java.util.List;

/**
 * SideLoadAlbumRepository acts as a mediator between {@link SLAlbumModel} and
 * SideLoadAlbumRoomLocalSource
 */
public class SideLoadAlbumRepository {
    protected final SideLoadAlbumRoomLocalSource mLocalDataSource;

    public SideLoadAlbumRepository(@NonNull SideLoadAlbumRoomLocalSource localDataSource) {
        // checkNotNull throws NullPointerException for a null source, so a wiring mistake fails
        // here rather than on the first query.
        mLocalDataSource = Preconditions.checkNotNull(localDataSource);
    }

    /**
     * Yields null when the source finds no album or its lookup throws.
     */
    public SLAlbumModel getAlbum(MediaPath path) {
        return mLocalDataSource.getAlbum(path);
    }

    @Nullable
    public List<SLAlbumModel> getAlbums() {
        return mLocalDataSource.getAlbums();
    }

    public List<SLAlbumModel> getAlbums(int type) {
        return mLocalDataSource.getAlbums(type);
    }

    public List<SLAlbumModel> getAlbums(int type, List<Long> paths) {
        return mLocalDataSource.getAlbums(type, paths);
    }

    public int insertAlbums(List<AlbumModel> list) {
        return mLocalDataSource.insertAlbums(list);
    }

    public int deleteAlbums(List<Long> albumIds) {
        return mLocalDataSource.deleteAlbums(albumIds);
    }

    public int deleteAlbums(int type, List<Long> albumIds) {
        return mLocalDataSource.deleteAlbums(type, albumIds);
    }

    public int deleteSDCardAlbums() {
        return mLocalDataSource.deleteSDCardAlbums();
    }
}
