/*
 * Reconciles one user's sideload album records with the album list from the media repository. run
 * holds a lock on the class, so runs from all instances are serialized. It sets mKidId and
 * mScanMediaStore, which the update passes read, so those passes rely on run calling them. It
 * either deletes SD-card media and albums, or runs the removal pass and then the add pass. Finally
 * it hands the listener the deleted ids, whether anything changed, and the SD-card flag.
 */
package com.sec.android.app.torverel.parentalcontrol.consistency.domain;

import android.content.Context;

import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.sideload.SideLoadAlbumRepository;
import com.sec.android.app.torverel.data.sideload.SideLoadAlbumRoomLocalSource;
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase;
import com.sec.android.app.torverel.parentalcontrol.consistency.abst.IConsistencyChecker;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.SLAlbumModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class AlbumChecker implements IConsistencyChecker {
    private static final String TAG = AlbumChecker.class.getSimpleName();
    private final MediaRepository mMediaRepository;
    private final SideLoadAlbumRepository mSideLoadAlbumRepository;
    private final ICheckerListener mCheckerListener;
    private boolean mModified;
    private int mKidId;
    private boolean mScanMediaStore;
    /**
     * Sideload row ids deleted by the latest removal pass. This is reset on the SD-card path, so
     * the listener never receives ids from an earlier run.
     */
    private List<Long> mIds = new ArrayList<>();

    public AlbumChecker(Context context, ICheckerListener listener) {
        this.mCheckerListener = listener;

        mMediaRepository = new MediaRepository(
                new MediaRoomLocalSource(ParentalControlDatabase.getInstance(context).getMediaDao())
        );

        mSideLoadAlbumRepository = new SideLoadAlbumRepository(
                new SideLoadAlbumRoomLocalSource(SideLoadDatabase.getInstance(context).getAlbumDao())
        );
    }

    @Override
    public void updateAdded() {
        List<SLAlbumModel> slAlbumModels = mSideLoadAlbumRepository.getAlbums(mKidId);
        List<Long> ids = slAlbumModels.stream().map(SLAlbumModel::getMediaId).collect(Collectors.toList());
        List<AlbumModel> albumModels = mMediaRepository.getAlbums(mKidId, mScanMediaStore);

        // Drops albums whose id is already a media id in the sideload list. For example, sideload
        // media ids 1 and 2 with albums 1, 2 and 3 leave only album 3 to insert.
        Iterator<AlbumModel> albumModelIterator = albumModels.iterator();
        while (albumModelIterator.hasNext()) {
            AlbumModel albumModel = albumModelIterator.next();
            if (ids.contains(albumModel.getId())) {
                albumModelIterator.remove();
            }
        }

        for (AlbumModel model : albumModels) {
            MediaPath mediaPath = model.getMediaPath();
            mediaPath.setDisplayName(MediaPathUtils.getAlbumName(mediaPath));
        }

        // mModified is only raised here, never cleared, so a deletion earlier in the same run
        // still counts.
        if (mSideLoadAlbumRepository.insertAlbums(albumModels) > 0) {
            mModified = true;
            KidsLog.i(TAG, "Success insert albums and kidId : " + mKidId);
        }
    }

    @Override
    public void updateRemoved() {
        List<AlbumModel> albums = mMediaRepository.getAlbums(mKidId, mScanMediaStore);
        // Deletes by the sideload row id (getId), not by the media id used in the lookup.
        mIds = mSideLoadAlbumRepository.getAlbums(mKidId, albums.stream().map(AlbumModel::getId).collect(Collectors.toList()))
                .stream().map(SLAlbumModel::getId).collect(Collectors.toList());

        if (mIds.size() > 0) {
            mSideLoadAlbumRepository.deleteAlbums(mKidId, mIds);
            mModified = true;
            KidsLog.i(TAG, "Success delete albums and kidId : " + mKidId);
        }
    }

    public void run(int kidId, boolean deleteSDCardMedia, boolean scanMediaStore) {
        synchronized (AlbumChecker.class) {
            mKidId = kidId;
            mScanMediaStore = scanMediaStore;

            // Removal runs before addition, so updateAdded reads the sideload list after this
            // run's deletions.
            if (deleteSDCardMedia) {
                mIds = new ArrayList<>();
                mMediaRepository.deleteSDCardMedia();
                // On this path the modified flag reflects only the count of deleted SD-card
                // albums.
                mModified = mSideLoadAlbumRepository.deleteSDCardAlbums() > 0;
            } else {
                mModified = false;
                updateRemoved();
                updateAdded();
            }

            // The listener runs while the class lock is held, so the media check it triggers is
            // serialized too.
            mCheckerListener.onCompletedAlbum(mKidId, mIds, mModified, deleteSDCardMedia);
        }
    }
}
