/*
 * Owns the single recursive folder observer that watches the sideloaded media folders, and passes
 * decisions about provider content to a ConsistencyChecker. loadFileObservers must run before
 * onNewPath, because onNewPath dereferences the observer field directly; loading creates and
 * starts a MediaFolderObserver, then walks the album and media rows and adds a watch on each
 * existing folder. The MediaFolderObserver calls back into the check and update methods here when
 * files appear or disappear. OBSERVER_LOCK guards the observer field across loading, onNewPath and
 * destroy.
 */
package com.sec.kidsplat.media.provider.sideloaded.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.sec.kidsplat.parentalcontrol.provider.SideLoadedContract;
import com.sec.kidsplat.media.provider.sideloaded.util.fileobserver.RecusiveFolderObserver;

import java.io.File;

class SideLoadedFileObserver {
    private static final String TAG = "SideloadedProvider";
    private static final String[] mediaProjection = new String[]{"_id", "File_Path"};
    /** Database columns queried for albums **/
    private static final String[] projectionToQueryAlbum = new String[]{"_id", "File_Path"};
    /** Lock used to synchronize operations on file observer, like creation/removal **/
    private final Object OBSERVER_LOCK = new Object();
    /** Filesystem observers **/
    private RecusiveFolderObserver fileObserver;
    private final ConsistencyChecker mConsistencyChecker;
    final Context mContext;

    public SideLoadedFileObserver(Context context, ConsistencyChecker consistencyChecker) {
        this.mContext = context;
        this.mConsistencyChecker = consistencyChecker;
    }

    /**
     * True only when the checker reports a positive count of changed albums; zero or a negative
     * count means no change.
     */
    final boolean checkAlbumsConsistency() {
        return this.mConsistencyChecker.checkAlbumsConsistency() > 0;
    }

    final boolean checkFilesConsistency() {
        return this.mConsistencyChecker.checkFilesRemovedFromSideloaded() > 0;
    }

    final boolean checkFilesIntoPCAlbumsConsistency(String filesPath) {
        return this.mConsistencyChecker.checkFilesIntoPCAlbumsConsistency(filesPath);
    }

    private RecusiveFolderObserver createMediaObserver() {
        // Passes this instance so that the observer's event callbacks reach the check and update
        // methods here.
        return new MediaFolderObserver(this, null);
    }

    /**
     * For an existing non-directory path, the check runs on its parent folder, so /m/a/x.jpg
     * checks /m/a. A missing path, or a null checker, returns false without running a check.
     */
    final boolean onNewFileCreated(String path) {
        boolean filesWereChanged = false;
        if (this.mConsistencyChecker != null) {
            File file = new File(path);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    path = file.getParent();
                }
                filesWereChanged = this.mConsistencyChecker.checkFilesAddedToAlbums( path);
            }
        }
        return filesWereChanged;
    }

    private Cursor queryAlbums() {
        ContentResolver resolver = mContext.getContentResolver();
        // Returns null when no resolver is available, and the loading loops treat a null cursor as
        // no rows.
        return resolver != null ? resolver.query(SideLoadedContract.SIDELOADED_CONTENT_ALBUM_URI, projectionToQueryAlbum, null, null, null) : null;
    }

    private Cursor queryMediaItems() {
        ContentResolver resolver = mContext.getContentResolver();
        return resolver != null ? resolver.query(SideLoadedContract.SIDELOADED_CONTENT_MEDIA_URI, mediaProjection, null, null, null) : null;
    }

    final void updateAlbumInformation() {
        this.mConsistencyChecker.updateAlbumExtraInfo();
    }

    public void destroy() {
        // Clearing the field under the lock makes a second destroy a no-op, and lets a later
        // loadFileObservers start a fresh observer.
        synchronized (OBSERVER_LOCK) {
            if (this.fileObserver != null) {
                this.fileObserver.stopWatching();
                this.fileObserver = null;
            }
        }
    }

    Context getContext() {
        return mContext;
    }

    /**
     * Starts the file observer and adds watches on the folders of the known
     * albums and media items.
     */
    public void loadFileObservers() {
        synchronized (OBSERVER_LOCK) {
            // Started before the rows are read, so that the onNewPath calls below have an observer
            // to add watches to.
            this.fileObserver = createMediaObserver();
            this.fileObserver.startWatching();
        }
        // The row walks lock this instance rather than OBSERVER_LOCK, so the observer lock is held
        // only for each single add inside onNewPath.
        synchronized (this) {
            try (Cursor cursor = queryAlbums()) {
                if (cursor != null) {
                    // The count check keeps the do-while from reading a row when the result is
                    // empty, and a missing File_Path column skips the walk.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int indexFilePath = cursor.getColumnIndex("File_Path");
                        if (indexFilePath != -1) {
                            do {
                                String getPathByIt = cursor.getString(indexFilePath);
                                File fileAlbum = new File(getPathByIt);
                                // Rows whose path no longer exists are skipped; an album row that
                                // points at a file watches that file's parent folder instead.
                                if (fileAlbum.exists()) {
                                    String path = null;
                                    if (fileAlbum.isDirectory()) {
                                        path = fileAlbum.getPath();
                                    } else {
                                        File parentFile = fileAlbum.getParentFile();
                                        if (parentFile != null) {
                                            path = parentFile.getPath();
                                        }
                                    }
                                    if (path != null) {
                                        onNewPath(path);
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                }
            }
            try (Cursor iterator = queryMediaItems()) {
                if (iterator != null) {
                    if (iterator.getCount() > 0) {
                        iterator.moveToFirst();
                        int indexFilePath = iterator.getColumnIndex("File_Path");
                        if (indexFilePath != -1) {
                            do {
                                String mediaPath = iterator.getString(indexFilePath);
                                File mediaFile = new File(mediaPath);
                                // Each existing media file contributes its parent folder, so many
                                // files in one folder yield the same path repeatedly.
                                if (mediaFile.exists()) {
                                    File parentFile = mediaFile.getParentFile();
                                    if (parentFile != null) {
                                        onNewPath(parentFile.getPath());
                                    }
                                }
                            } while (iterator.moveToNext());
                        }
                    }
                }
            }
        }
    }

    /**
     * Issues a request to the file observer to create observers on a new path.
     */
    public void onNewPath(String path) {
        synchronized (OBSERVER_LOCK) {
            // The contains test stops a folder that is repeated across the album and media walks,
            // or reported again by creation events, from being added twice.
            if (!this.fileObserver.contains(path)) {
                this.fileObserver.addNewObserver(path, false);
            }
        }
    }
}
