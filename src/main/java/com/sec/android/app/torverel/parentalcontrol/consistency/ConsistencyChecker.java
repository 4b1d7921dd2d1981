/*
 * Runs per-user consistency passes over albums, media, creations and contacts, and owns the
 * observer that start registers and stop unregisters. The album check reports through a listener,
 * which forwards its result to the media check together with mScanMediaStore, the flag the calling
 * run method set just before. Creation and contact checks run on their own. When no context is
 * available at construction every checker field stays null, so start and each run skip their
 * checks. stop sets a flag that keeps any later start from registering.
 */
package com.sec.android.app.torverel.parentalcontrol.consistency;

import android.content.Context;

import com.sec.android.app.torverel.parentalcontrol.consistency.abst.IConsistencyObserver;
import com.sec.android.app.torverel.parentalcontrol.consistency.domain.AlbumChecker;
import com.sec.android.app.torverel.parentalcontrol.consistency.domain.ContactChecker;
import com.sec.android.app.torverel.parentalcontrol.consistency.domain.CreationChecker;
import com.sec.android.app.torverel.parentalcontrol.consistency.domain.MediaChecker;
import com.sec.android.app.torverel.parentalcontrol.consistency.observer.ConsistencyObserver;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ConsistencyChecker {
    private IConsistencyObserver mConsistencyObserver;
    private AlbumChecker mAlbumChecker;
    private MediaChecker mMediaChecker;
    private CreationChecker mCreationChecker;
    private ContactChecker mContactChecker;
    private boolean mScanMediaStore;
    private boolean mStopped;

    ConsistencyChecker() {
        Context context = new WeakReference<>(AndroidDevice.getInstance().getContext()).get();
        if (context == null) {
            return;
        }

        mConsistencyObserver = new ConsistencyObserver(context);
        // AlbumChecker calls this listener at the end of its run, on the same thread.
        // mMediaChecker is only assigned on a later statement, hence the null check. Arguments
        // pass by position, so the album checker's modified flag arrives as isDeleted and its
        // SD-card flag as added.
        mAlbumChecker = new AlbumChecker(context, (int kidId, List<Long> needToDeleteIds, boolean isDeleted, boolean added) -> {
            if (mMediaChecker != null) {
                mMediaChecker.run(kidId, needToDeleteIds, isDeleted, added, mScanMediaStore);
            }
        });
        mMediaChecker = new MediaChecker(context, mConsistencyObserver);
        mCreationChecker = new CreationChecker(context);
        mContactChecker = new ContactChecker(context);
    }

    public void run() {
        run(false);
    }

    public void run(boolean removeSDCardMedia) {
        // Must be set before the album run, because the listener reads it when the album check
        // completes.
        mScanMediaStore = true;
        final int kidId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        if (mAlbumChecker != null) {
            mAlbumChecker.run(kidId, removeSDCardMedia, mScanMediaStore);
        }

        // On the SD-card path, e.g. run(true), only the album and contact checks run.
        if (mCreationChecker != null && !removeSDCardMedia) {
            mCreationChecker.run(kidId);
        }

        if (mContactChecker != null) {
            mContactChecker.run(kidId);
        }
    }

    public void runForContact() {
        final int kidId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        if (mContactChecker != null) {
            mContactChecker.run(kidId);
        }
    }

    public void runForSideload() {
        // Sideload passes false here, and the listener forwards the same value to the media check.
        mScanMediaStore = false;
        final int kidId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        if (mAlbumChecker != null) {
            mAlbumChecker.run(kidId, false, mScanMediaStore);
        }
    }

    public synchronized void start() {
        // A start still in flight when the service stops the checker registers nothing.
        if (mConsistencyObserver != null && !mStopped) {
            mConsistencyObserver.registerObserver();
        }
    }

    synchronized void stop() {
        mStopped = true;
        if (mConsistencyObserver != null) {
            mConsistencyObserver.unregisterObserver();
        }
    }
}
