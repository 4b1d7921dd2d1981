/*
 * Brings a kid's side-load album table in line with the albums the media repository reports. run
 * sets the kid and scan flag, then either clears SD card media and albums, or deletes stale album
 * rows before inserting new ones. The deleted row ids and whether anything changed go to
 * onCompletedAlbum, whose parameters MediaChecker.run takes in the same order.
 */
package com.sec.android.app.torverel.parentalcontrol.sideload.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.sideload.SideLoadAlbumRepository;
import com.sec.android.app.torverel.parentalcontrol.sideload.abst.IChecker;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.SLAlbumModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class AlbumChecker implements IChecker {
    private static final String TAG = AlbumChecker.class.getSimpleName();
    /**
     * Called once at the end of every run, inside the lock, so it must be non-null by then.
     */
    private ICheckerListener mCheckerListener;

    private MediaRepository mMediaRepository;
    private SideLoadAlbumRepository mSideLoadAlbumRepository;

    /**
     * Row ids deleted by the last updateRemoved, passed to the listener as the album id list.
     */
    private List<Long> mIds = new ArrayList<>();
    private int mKidId;
    private boolean mModified;
    private boolean mScanMediaStore;

    public AlbumChecker(ICheckerListener listener, @NonNull MediaRepository mediaRepository, @NonNull SideLoadAlbumRepository sideLoadAlbumRepository) {
        mCheckerListener = listener;
        Objects.requireNonNull(mediaRepository, "mediaRepository cannot be null!");
        mMediaRepository = mediaRepository;
        Objects.requireNonNull(sideLoadAlbumRepository, "sideLoadAlbumRepository cannot be null!");
        mSideLoadAlbumRepository = sideLoadAlbumRepository;
    }

    public void run(int userId, boolean isExternal, boolean scanMediaStore) {
        // The lock is on the class, so runs of all instances are serialized, while the fields stay
        // per instance and are reset at the start of each run.
        synchronized (AlbumChecker.class) {
            mKidId = userId;
            mScanMediaStore = scanMediaStore;
            // An external run only drops SD card rows, and mIds is reset, so the listener gets
            // an empty list of deleted album row ids.
            if (isExternal) {
                mIds = new ArrayList<>();
                mMediaRepository.deleteSDCardMedia();
                int deletedRows = mSideLoadAlbumRepository.deleteSDCardAlbums();
                mModified = deletedRows > 0;
            } else {
                mModified = false;
                // Removal runs first, so the stored album ids that updateAdded reads no longer
                // include the rows just deleted.
                updateRemoved();
                updateAdded();
            }
            mCheckerListener.onCompletedAlbum(mKidId, mIds, mModified, isExternal);
        }
    }

    @Override
    public void updateAdded() {
        // Media ids of albums already stored for this kid; a found album counts as new only if its
        // id is absent here.
        List<Long> sLAlbumIds = mSideLoadAlbumRepository.getAlbums(mKidId).stream().map(SLAlbumModel::getMediaId).collect(Collectors.toList());
        List<AlbumModel> newAlbums = mMediaRepository.getAlbums(mKidId, mScanMediaStore);
        // The list from getAlbums must allow removal through its iterator. Example: stored media
        // ids [3, 5] and found ids [3, 4, 5] leave only album 4 to insert.
        Iterator<AlbumModel> iterator = newAlbums.iterator();
        while (iterator.hasNext()) {
            AlbumModel albumModel = iterator.next();
            if (sLAlbumIds.contains(albumModel.getId())) {
                iterator.remove();
            }
        }
        int albumSize = newAlbums.size();
        for (int i = 0; i < albumSize; i++) {
            MediaPath albumPath = newAlbums.get(i).getMediaPath();
            albumPath.setDisplayName(MediaPathUtils.getAlbumName(albumPath));
        }

        long insertedCount = mSideLoadAlbumRepository.insertAlbums(newAlbums);
        if (insertedCount > 0) {
            mModified = true;
            KidsLog.e(TAG, "Success insert albums.");
        }
    }

    @Override
    public void updateRemoved() {
        // Current album ids from the media repository; the side-load repository returns this kid's
        // stored rows checked against them, and those rows are deleted by row id.
        List<Long> albumIds = mMediaRepository.getAlbums(mKidId, mScanMediaStore).stream().map(AlbumModel::getId).collect(Collectors.toList());
        mIds = mSideLoadAlbumRepository.getAlbums(mKidId, albumIds).stream().map(SLAlbumModel::getId).collect(Collectors.toList());
        if (mIds.size() > 0) {
            mSideLoadAlbumRepository.deleteAlbums(mKidId, mIds);
            mModified = true;
            KidsLog.e(TAG, "Success delete albums.");
        }
    }
}
