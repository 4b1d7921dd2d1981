/*
 * Adapts a SideLoadMediaDao for the media repository, mapping each returned SideLoadMedia to
 * SLMediaModel via getEntity. The read methods each catch any exception, log its message as a
 * warning and fall back to an empty list or null, so a failed query looks like no data. The
 * update, insert and delete methods call the DAO with no catch, so their exceptions propagate to
 * the caller. The DAO reference, set once in the constructor, is the only state.
 */
package com.sec.android.app.torverel.data.sideload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.android.app.torverel.data.sideload.database.SideLoadMedia;
import com.sec.android.app.torverel.data.sideload.database.SideLoadMediaDao;
import com.sec.garririo.domain.dto.parentalcontrol.SLMediaModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * SideLoadMediaRoomLocalSource communicates with and converts data from
 * SideLoadMediaDao
 */
public class SideLoadMediaRoomLocalSource {
    private final static String TAG = "SLMediaRoomLocalSource";
    private final SideLoadMediaDao mSideLoadMediaDao;

    /**
     * Constructor of SideLoadMediaRoomLocalSource
     * @param sideLoadMeidaDao {@link SideLoadMediaDao}
     */
    public SideLoadMediaRoomLocalSource(@NonNull SideLoadMediaDao sideLoadMeidaDao) {
        // This reference is not null-checked, so with a null DAO the reads quietly return their
        // fallbacks while the writes throw NullPointerException.
        mSideLoadMediaDao = sideLoadMeidaDao;
    }

    public List<SLMediaModel> getMedias() {
        // This initial empty list is the fallback when the DAO call or mapping throws, and a
        // successful read also never yields null because collect always builds a list.
        List<SLMediaModel> list = new ArrayList<>();
        try {
            list = mSideLoadMediaDao.getMedias().stream().map(SideLoadMedia::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    public List<SLMediaModel> getMedias(int feature) {
        List<SLMediaModel> list = new ArrayList<>();
        try {
            list = mSideLoadMediaDao.getMedias(feature).stream().map(SideLoadMedia::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    public List<SLMediaModel> getMedias(int feature, long albumId) {
        List<SLMediaModel> list = new ArrayList<>();
        try {
            list = mSideLoadMediaDao.getMedias(feature, albumId).stream().map(SideLoadMedia::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    public List<SLMediaModel> getMedias(int feature, List<Long> mediaIds) {
        List<SLMediaModel> list = new ArrayList<>();
        try {
            list = mSideLoadMediaDao.getMedias(feature, mediaIds).stream().map(SideLoadMedia::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * This method is package-private like the other non-public methods here, so only classes in
     * this package, such as the repository, can call it.
     */
    List<SLMediaModel> getMediasWithoutMediaId(int feature, List<Long> mediaIds) {
        List<SLMediaModel> list = new ArrayList<>();
        try {
            list = mSideLoadMediaDao.getMediasWithoutMediaId(feature, mediaIds).stream()
                    .map(SideLoadMedia::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    List<SLMediaModel> getMediasWithoutAlbumId(int feature) {
        List<SLMediaModel> list = new ArrayList<>();
        try {
            list = mSideLoadMediaDao.getMediasWithoutAlbumId(feature).stream()
                    .map(SideLoadMedia::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return list;
    }

    @Nullable
    public SLMediaModel getMedias(int feature, MediaPath path) {
        SLMediaModel mediaModel = null;
        try {
            // The MediaPath is unpacked into display name, relative path and volume for the same
            // DAO lookup the string overload below uses. A null path or a null DAO result throws
            // inside the try and yields null.
            mediaModel = mSideLoadMediaDao.getMedias(feature, path.getDisplayName(),
                    path.getRelative(), path.getVolume()).getEntity();
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return mediaModel;
    }

    @Nullable
    public SLMediaModel getMedias(int feature, String filename, String subPath, String volume) {
        SLMediaModel mediaModel = null;
        try {
            mediaModel = mSideLoadMediaDao.getMedias(feature, filename, subPath, volume).getEntity();
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return mediaModel;
    }

    int updateMediaId(int feature, MediaPath path, long id) {
        // A null path throws NullPointerException to the caller here, since this write has no
        // catch.
        return mSideLoadMediaDao.updateMediaId(feature,
                path.getDisplayName(), path.getRelative(), path.getVolume(), id);
    }

    int insertMedia(SideLoadMedia media) {
        // Narrows the DAO's long result to int by keeping its low 32 bits, so 4294967297L would
        // come back as 1.
        return (int) mSideLoadMediaDao.insertMedia(media);
    }

    int updateAlbumInfo(List<SideLoadMedia> mediaList) {
        // Hands the whole list to the DAO in one call and returns its int result unchanged.
        return mSideLoadMediaDao.updateAlbumInfo(mediaList);
    }

    public int deleteMedia(long mediaId) {
        return mSideLoadMediaDao.deleteMedia(mediaId);
    }

    public int deleteMedias(int feature, List<Long> mediaIds) {
        return mSideLoadMediaDao.deleteMedias(feature, mediaIds);
    }

    public int deleteSDCardMedias() {
        return mSideLoadMediaDao.deleteSDCardMedias();
    }
}
