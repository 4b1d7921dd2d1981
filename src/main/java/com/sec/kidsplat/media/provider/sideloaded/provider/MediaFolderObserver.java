package com.sec.kidsplat.media.provider.sideloaded.provider;

import android.content.ContentResolver;

import com.sec.kidsplat.parentalcontrol.provider.SideLoadedContract;
import com.sec.kidsplat.media.provider.sideloaded.mediascanner.MediaScannerService;
import com.sec.kidsplat.media.provider.sideloaded.util.fileobserver.RecusiveFolderObserver;
import com.sec.garririo.utils.KidsLog;

import java.io.File;

/**
 * A recursive file observer for the sideloaded media folders. Keeps the
 * sideloaded provider in sync with files and folders created, moved or
 * removed on the file system.
 */
class MediaFolderObserver extends RecusiveFolderObserver {

    private static final String TAG = "SideloadedProvider";

    final SideLoadedFileObserver observer;

    MediaFolderObserver(SideLoadedFileObserver observer, String path) {
        super(path);
        this.observer = observer;
    }

    /**
     * Called when a folder or file is created or moved into an observed path.
     *
     * Optionally starts observing the new path, checks new regular files
     * against the albums and notifies observers if the provider content changed.
     */
    private void onCreation(String path, boolean isDirectory) {
        String filePath = path;
        // Strips four characters and keeps the slash: "/a/b/null" becomes "/a/b/".
        if (path.endsWith("/null")) {
            filePath = path.substring(0, path.length() - 4);
        }
        if (isDirectory) {
            this.observer.onNewPath(filePath);
        }
        boolean filesChanged = false;
        if (new File(filePath).isFile()) {
            filesChanged = this.observer.onNewFileCreated(filePath);
        }
        if (filesChanged) {
            ContentResolver resolver = this.observer.getContext().getContentResolver();
            if (resolver != null) {
                resolver.notifyChange(SideLoadedContract.SIDELOADED_CONTENT_URI, null);
            }
        }
    }

    /**
     * Called when a file or folder is deleted or moved away. Removes the
     * matching media items and albums from the provider, re-checks consistency
     * and notifies observers if the provider content changed.
     */
    private void onFileRemoved(String path, boolean isDirRoot) {
        String directoryRemoved = null;
        String whereClause = null;
        String[] selectionArgs = null;
        if (path.endsWith("/null")) {
            // Strips five characters, slash included: "/a/b/null" becomes "/a/b", which is used
            // both as a LIKE prefix and as an exact album path.
            directoryRemoved = path.substring(0, path.length() - 5);
            // Folder removals delete every non-album row under the prefix; the album row itself is
            // removed by exact path below.
            whereClause = "File_Path like ? AND Media_Type != 'album'";
            selectionArgs = new String[]{directoryRemoved + "/%"};
        } else if (isDirRoot || path.endsWith("/")) {
            String modPath = path;
            if (path.endsWith("/")) {
                modPath = path.substring(0, path.length() - 1);
            }
            directoryRemoved = modPath;
            selectionArgs = new String[]{directoryRemoved + "/%"};
            whereClause = "File_Path like ? AND Media_Type != 'album'";
        } else {
            // A single file is matched by exact path, and no album row is removed.
            whereClause = "File_Path= ?";
            selectionArgs = new String[]{path};
        }
        KidsLog.d(TAG, "Removing media files from db. Where clause:" + whereClause + " selectionArgs = " + selectionArgs[0]);
        int deletedFiles = MediaScannerService.fireAfterDeletedFromPC(observer.getContext(), whereClause, selectionArgs, true);
        int removedAlbums = 0;
        if (directoryRemoved != null) {
            removedAlbums = MediaScannerService.fireAfterDeletedFromPC(observer.getContext(), "File_Path = ? AND Media_Type = 'album'", new String[]{directoryRemoved}, true);
        }
        boolean filesChanged = false;
        if (deletedFiles > 0) {
            filesChanged = false | this.observer.checkFilesConsistency();
        }
        if (removedAlbums > 0) {
            filesChanged |= this.observer.checkAlbumsConsistency();
        }
        // When nothing was deleted, the path may still belong to an album, so it is checked
        // directly.
        if (deletedFiles <= 0 && removedAlbums <= 0) {
            filesChanged |= this.observer.checkFilesIntoPCAlbumsConsistency(path);
        }
        if (filesChanged) {
            ContentResolver resolver = this.observer.mContext.getContentResolver();
            if (resolver != null) {
                resolver.notifyChange(SideLoadedContract.SIDELOADED_CONTENT_URI, null);
            }
        }
        // Runs after every removal, even when nothing changed.
        this.observer.updateAlbumInformation();
    }

    @Override
    public void onEvent(int event, String path) {
        // The base observer sees the event before the context check, so it still runs when the
        // event is then dropped.
        super.onEvent(event, path);
        if (this.observer.getContext() == null) {
            KidsLog.w(TAG, "Context is null. Unable to handle event for path: " + path);
            return;
        }
        // The mask keeps the low twelve FileObserver event bits: 64 MOVED_FROM, 128 MOVED_TO, 256
        // CREATE, 512 DELETE, 1024 DELETE_SELF, 2048 MOVE_SELF.
        switch (event & 4095) {
            case 64:
            case 512:
                onFileRemoved(path, false);
                break;
            case 128:
                onCreation(path, false);
                break;
            // CREATE always passes isDirectory as true, so every created path is offered to
            // onNewPath.
            case 256:
                onCreation(path, true);
                break;
            // Self events treat the path as a removed folder root.
            case 1024:
            case 2048:
                onFileRemoved(path, true);
                break;
            default:
                break;
        }
    }
}
