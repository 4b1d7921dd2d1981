/*
 * Watches a thumbnail directory and asks the ConsistencyChecker to look for missing thumbnails
 * when a file in it is deleted or moved out. If the directory itself is deleted, the observer
 * recreates it, resumes watching and then runs the same check.
 */
package com.sec.kidsplat.media.provider.sideloaded.util.fileobserver;

import android.os.FileObserver;

import com.sec.kidsplat.media.provider.sideloaded.provider.ConsistencyChecker;
import com.sec.garririo.utils.KidsLog;

import java.io.File;

class ThumbFileObserver extends FileObserver {

    private static final String TAG = "SideLoadedProvider";

    private final ConsistencyChecker consistenceChecker;

    private final String pathToObserve;

    public ThumbFileObserver(ConsistencyChecker consistenceChecker, String pathToObserve, int mask) {
        super(pathToObserve, mask);
        this.consistenceChecker = consistenceChecker;
        this.pathToObserve = pathToObserve;
    }

    @Override
    public void onEvent(int event, String path) {
        switch (event) {
            case FileObserver.DELETE:
            case FileObserver.MOVED_FROM:
                runThumbsChecker();
                break;
            case FileObserver.DELETE_SELF:
                final File thumbsFolder = new File(pathToObserve);
                if (!thumbsFolder.mkdirs()) {
                    KidsLog.d(TAG, "Failed creating the directory");
                }
                // Watching restarts after the directory is recreated so that later deletions in
                // the new directory are seen; a failed mkdirs is only logged, and the check still
                // runs.
                startWatching();
                runThumbsChecker();
                break;
            default:
                break;
        }
    }

    private void runThumbsChecker() {
        this.consistenceChecker.checkMissingThumbs();
    }
}
