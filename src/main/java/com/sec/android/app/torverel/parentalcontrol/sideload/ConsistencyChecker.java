/*
 * Builds and owns the consistency checks for media albums, media items and creations, plus an
 * observer, all backed by Room databases and MediaStore. An album check runs first for the current
 * user, and its listener hands the results to the media check together with the mScanMediaStore
 * flag set by the caller. run() does a full pass that scans MediaStore and also checks creations;
 * run(true) skips the creation check; runForSideload turns the MediaStore scan off. start
 * registers the observer only if stop has not been called, and stop is final. If no context is
 * available at construction, the checkers and observer stay null and every call skips them.
 */
package com.sec.android.app.torverel.parentalcontrol.sideload;

import android.content.Context;

import com.sec.android.app.torverel.data.creation.CreationRepository;
import com.sec.android.app.torverel.data.creation.CreationRoomLocalSource;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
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
import com.sec.android.app.torverel.parentalcontrol.sideload.abst.IChecker;
import com.sec.android.app.torverel.parentalcontrol.sideload.abst.IConsistencyObserver;
import com.sec.android.app.torverel.parentalcontrol.sideload.domain.AlbumChecker;
import com.sec.android.app.torverel.parentalcontrol.sideload.domain.CreationChecker;
import com.sec.android.app.torverel.parentalcontrol.sideload.domain.MediaChecker;
import com.sec.android.app.torverel.parentalcontrol.sideload.observer.ConsistencyObserver;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.data.concrete.RemoteDataSource;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.lang.ref.WeakReference;

public final class ConsistencyChecker {
    private AlbumChecker mAlbumChecker;
    private MediaChecker mMediaChecker;
    private IConsistencyObserver mConsistencyObserver;
    private CreationChecker mCreationChecker;
    /**
     * Shared between the run methods and the album listener; the listener reads it when it fires,
     * so it uses the value set by the most recent run call.
     */
    private boolean mScanMediaStore;
    /**
     * Once set by stop, it is never cleared, so later start calls register nothing.
     */
    private boolean mStopped;

    ConsistencyChecker() {
        Context context = new WeakReference<>(AndroidDevice.getInstance().getContext()).get();
        // Without a context, every field stays null, and run, start and stop test for null before
        // use.
        if (context == null) return;

        MediaRepository mediaRepository = new MediaRepository(
                new MediaRoomLocalSource(ParentalControlDatabase.getInstance(context).getMediaDao()));
        MediaStoreRepository mediaStoreRepository = new MediaStoreRepository(new MediaStoreLocalSource());
        SideLoadAlbumRepository sideLoadAlbumRepository = new SideLoadAlbumRepository(
                new SideLoadAlbumRoomLocalSource(SideLoadDatabase.getInstance(context).getAlbumDao()));
        SideLoadMediaRepository sideLoadMediaRepository = new SideLoadMediaRepository(
                new SideLoadMediaRoomLocalSource(SideLoadDatabase.getInstance(context).getMediaDao()));
        CreationRepository creationRepository = new CreationRepository(new CreationRoomLocalSource(
                CreationDatabase.getInstance(context).getCreationDao()));

        mConsistencyObserver = new ConsistencyObserver(context);
        // Created before mMediaChecker is assigned, so the null check guards any callback that
        // arrives before that assignment.
        IChecker.ICheckerListener checkerListener = (userId, items, isFullScan, coalesce) -> {
            if (mMediaChecker != null) {
                mMediaChecker.run(userId, items, isFullScan, coalesce, mScanMediaStore);
            }
        };

        mAlbumChecker = new AlbumChecker(checkerListener, mediaRepository, sideLoadAlbumRepository);
        mMediaChecker = new MediaChecker(context, mConsistencyObserver, mediaRepository, mediaStoreRepository,
                sideLoadAlbumRepository, sideLoadMediaRepository);
        mCreationChecker = new CreationChecker(context, mediaStoreRepository, creationRepository);
    }

    public void run() {
        run(false);
    }

    public void run(boolean coalesce) {
        // Set before the album check starts so the listener passes a MediaStore scan on to the
        // media check.
        mScanMediaStore = true;

        int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        if (mAlbumChecker != null) mAlbumChecker.run(userId, coalesce, mScanMediaStore);

        // A coalesced run, such as after a volume unmount, only checks albums and media.
        if (mCreationChecker != null && !coalesce) {
            mCreationChecker.run(userId);
        }
    }

    public void runForSideload() {
        mScanMediaStore = false;
        int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        // Sideload passes are never coalesced and never scan MediaStore.
        if (mAlbumChecker != null) mAlbumChecker.run(userId,false, mScanMediaStore);
    }

    public synchronized void start() {
        // A start still in flight when the service stops the checker registers nothing.
        if (mConsistencyObserver != null && !mStopped) {
            mConsistencyObserver.registerObserver();
        }
    }

    /**
     * Package-private and synchronized with start, so an observer cannot be registered after this
     * unregisters it.
     */
    synchronized void stop() {
        mStopped = true;
        if (mConsistencyObserver != null) {
            mConsistencyObserver.unregisterObserver();
        }
    }
}
