/*
 * Converts between DAO album entities and domain models. Reads map each SideLoadAlbum through
 * getEntity into SLAlbumModel, and inserts build one SideLoadAlbum per AlbumModel with initEntity.
 * Every method wraps its DAO call in a catch-all that logs the exception message as a warning and
 * returns a fallback: null for the single lookup, an empty list for list reads and 0 for inserts
 * and deletes. Callers therefore cannot tell an empty result from a failed query.
 */
package com.sec.android.app.torverel.data.sideload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.android.app.torverel.data.sideload.database.SideLoadAlbum;
import com.sec.android.app.torverel.data.sideload.database.SideLoadAlbumDao;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.SLAlbumModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * SideLoadAlbumRoomLocalSource communicates with and converts data from
 * SideLoadAlbumDao
 */
public class SideLoadAlbumRoomLocalSource {
    private final static String TAG = "SLAlbumRoomLocalSource";
    private final SideLoadAlbumDao mSideLoadAlbumDao;

    /**
     * Constructor of SideLoadAlbumRoomLocalSource
     * @param sideLoadAlbumDao {@link SideLoadAlbumDao}
     */
    public SideLoadAlbumRoomLocalSource(@NonNull SideLoadAlbumDao sideLoadAlbumDao) {
        // There is no null check here, so a null DAO makes every method throw inside its try block
        // and return its fallback value.
        mSideLoadAlbumDao = sideLoadAlbumDao;
    }

    @Nullable
    public SLAlbumModel getAlbum(MediaPath path) {
        SLAlbumModel albumModel = null;
        try {
            // If path is null or the DAO yields null for a missing album, the chained call throws
            // and the catch turns it into a null return.
            albumModel = mSideLoadAlbumDao.getAlbum(path.getDisplayName(), path.getRelative(), path.getVolume()).getEntity();
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return albumModel;
    }

    @Nullable
    public List<SLAlbumModel> getAlbums() {
        // This pre-set empty list is what callers get when the DAO call or mapping throws, so none
        // of the list reads return null.
        List<SLAlbumModel> list = new ArrayList<>();
        try {
            list = mSideLoadAlbumDao.getAlbums().stream().map(SideLoadAlbum::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    public List<SLAlbumModel> getAlbums(int type) {
        List<SLAlbumModel> list = new ArrayList<>();
        try {
            list = mSideLoadAlbumDao.getAlbums(type).stream().map(SideLoadAlbum::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    public List<SLAlbumModel> getAlbums(int type, List<Long> albumIds) {
        List<SLAlbumModel> list = new ArrayList<>();
        try {
            list = mSideLoadAlbumDao.getAlbums(type, albumIds).stream().map(SideLoadAlbum::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    int insertAlbums(List<AlbumModel> list) {
        int result = 0;
        try {
            // All entities are built before the single DAO call, so if initEntity fails on any
            // model nothing is inserted and 0 is returned.
            List<SideLoadAlbum> entities = new ArrayList<>();
            for (AlbumModel model : list) {
                SideLoadAlbum entity = new SideLoadAlbum();
                entity.initEntity(model);
                entities.add(entity);
            }
            Long[] ids = mSideLoadAlbumDao.insertAlbums(entities);
            // The result is the length of the id array the DAO returns, e.g. three models give 3
            // when three ids come back.
            result = ids.length;
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return result;
    }

    public int deleteAlbums(List<Long> albumIds) {
        int count = 0;
        try {
            count = mSideLoadAlbumDao.deleteAlbums(albumIds);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return count;
    }

    public int deleteAlbums(int type, List<Long> albumIds) {
        int count = 0;
        try {
            count = mSideLoadAlbumDao.deleteAlbums(type, albumIds);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return count;
    }

    public int deleteSDCardAlbums() {
        int count = 0;
        try {
            count = mSideLoadAlbumDao.deleteSDCardAlbums();
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return count;
    }
}
