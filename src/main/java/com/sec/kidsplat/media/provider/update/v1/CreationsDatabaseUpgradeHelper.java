/*
 * Moves creation media files into per-type storage folders and keeps the creations table pointing
 * at them. The constructor looks up one folder for each of drawing, video, talk and photo; upgrade
 * then walks the creations rows. It deletes rows whose file is gone, and moves files (plus talk
 * thumbnails) whose parent folder differs from the expected one, rewriting their data and
 * thumbnail columns. Afterwards it prunes folders left empty, broadcasts removal and scan events
 * for old and new paths, and renames the Kids mode folder to Kids Mode.
 */
package com.sec.kidsplat.media.provider.update.v1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sec.kidsplat.media.provider.creations.provider.CreationsProvider;
import com.sec.kidsplat.media.provider.sideloaded.utils.ProviderThumbnailUtils;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CreationsDatabaseUpgradeHelper {
    private static final String TAG = "MediaProvider";
    private static final String M4A = ".m4a";
    private static final String WAV = "wav";

    private final Context context;
    private final String pathDrawing;
    private final String pathPhoto;
    private final String pathTalk;
    private final String pathVideo;
    private final SQLiteDatabase database;

    /**
     * Folders are resolved once here. A type whose lookup yields no row keeps a null folder, so
     * getExpectedPath returns null and needToBeMoved skips that type's rows.
     */
    public CreationsDatabaseUpgradeHelper(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
        pathDrawing = getMediaTypeFolder(context, "drawing");
        pathVideo = getMediaTypeFolder(context, "video");
        pathTalk = getMediaTypeFolder(context, "talk");
        pathPhoto = getMediaTypeFolder(context, "photo");
    }

    /**
     * Deletes each folder that is empty or holds a single .nomedia entry, then repeats on the
     * parents of the folders actually deleted. A chain emptied from the bottom up is therefore
     * removed round by round, and the loop ends after a round that deletes nothing. The passed set
     * is consumed and left empty.
     */
    private static void checkAndRemoveEmptyFolders(HashSet folders) {
        HashSet nextRoundParentFolders = new HashSet();
        do {
            for (Iterator i = folders.iterator(); i.hasNext();) {
                String currentFolderPath = (String) i.next();
                File currentFolder = new File(currentFolderPath);
                if (currentFolder.exists()) {
                    String[] files = currentFolder.list();
                    if (files != null) {
                        boolean toDelete = false;
                        File nomediaFile;

                        // folders with .nomedia files will be considered empty
                        if (files.length == 1 && files[0].endsWith(".nomedia")) {
                            toDelete = true;
                            nomediaFile = new File(currentFolder.getPath() + "/.nomedia");
                            // If this delete fails the folder is still not empty, so the folder
                            // delete below fails as well and only a warning is logged.
                            if (!nomediaFile.delete()) {
                                KidsLog.w(TAG, "Unable to delete .nomedia file: " + nomediaFile.getAbsolutePath());
                            }
                        }
                        // empty folders will be deleted
                        else if (files.length <= 0) {
                            toDelete = true;
                        }

                        if (toDelete) {
                            if (currentFolder.delete()) {
                                KidsLog.d(TAG, "Empty folder deleted: " + currentFolderPath);
                                // Only deleted folders queue their parent. For example, deleting
                                // a/b/c queues a/b, which goes next round if c was its only entry.
                                nextRoundParentFolders.add(currentFolder.getParent());
                            } else {
                                KidsLog.w(TAG, "Unable to delete folder: " + currentFolderPath);
                            }
                        }
                    }
                }
            }

            // The queued parents replace the processed set as the next round's input.
            folders.clear();
            folders.addAll(nextRoundParentFolders);
            nextRoundParentFolders.clear();
        } while (folders.size() > 0);

        folders.clear();
    }

    /**
     * Maps a media type to the application key used for the storage lookup. Photo and video both
     * query with camera_app, and an unknown type gives null.
     */
    private static String getAppFromMediaType(String type) {
        String application = null;
        if ("photo".equals(type) || "video".equals(type)) {
            application = "camera_app";
        } else if ("drawing".equals(type)) {
            application = "drawing_app";
        } else if ("talk".equals(type)) {
            application = "kidstalk_app";
        }
        return application;
    }

    /**
     * Returns storage_path from the first row of the provider cursor, or null when the cursor is
     * null or empty; the cursor is closed on every non-null branch.
     */
    private static String getMediaTypeFolder(Context context, String mediaType) {
        String mediaTypeFolder = null;
        String application = getAppFromMediaType(mediaType);
        Cursor folders;

        if (application != null) {
            folders = CreationsProvider.getStorageFolder(context, application);
        } else {
            // A type without an application key queries with a null application.
            folders = CreationsProvider.getStorageFolder(context, null);
        }

        if (folders != null) {
            if (folders.getCount() == 0 || !folders.moveToFirst()) {
                folders.close();
            } else {
                mediaTypeFolder = folders.getString(folders.getColumnIndex("storage_path"));
                folders.close();
            }
        }

        return mediaTypeFolder;
    }

    /**
     * A null cursor or an empty table returns before any pruning, scanning or renaming, so the
     * Kids mode rename runs only when at least one row exists.
     */
    private void migrateFolders(Context context, SQLiteDatabase database) {
        Cursor cursor = database.query("creations", new String[] {"_id", "data",
                "media_type", "thumbnail"}, null, null, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        int indexData = cursor.getColumnIndex("data");
        int indexTypeMedia = cursor.getColumnIndex("media_type");
        int indexThumbnail = cursor.getColumnIndex("thumbnail");
        // Parent folders of removed or moved files are gathered here and pruned once, after the
        // cursor is closed.
        HashSet foldersToCheckDeletion = new HashSet();
        List oldFilenameList = new ArrayList();
        List newFilenameList = new ArrayList();
        do {
            String originalPath = cursor.getString(indexData);
            String mediaType = cursor.getString(indexTypeMedia);

            // The row for a missing file is deleted while iterating; continue inside do-while
            // still evaluates moveToNext, so iteration proceeds.
            if (!ProviderThumbnailUtils.fileExists(originalPath)) {
                File fileToBeRemoved = new File(originalPath);
                foldersToCheckDeletion.add(fileToBeRemoved.getParent());
                removeDbEntry(database, originalPath);
                continue;
            }

            // Files already in their expected folder, or of a type with no resolved folder, are
            // left untouched.
            if (!needToBeMoved(originalPath, mediaType)) {
                continue;
            }

            // The old path is recorded before the move, so a failed move still gets a removal scan
            // while no new path is added for it.
            oldFilenameList.add(originalPath);
            String newPathMediaFile = moveFileToNewPath(originalPath, mediaType);
            String newThumbnailPath = null;
            if (newPathMediaFile != null) {
                // Only talk rows move their thumbnail, into the .images subfolder of the talk
                // folder. The thumbnail column is rewritten only when that move succeeded.
                if ("talk".equals(mediaType)) {
                    String currentThumbPath = cursor.getString(indexThumbnail);
                    if (currentThumbPath != null) {
                        newThumbnailPath = moveThumbToNewPath(currentThumbPath, mediaType);
                        if (newThumbnailPath != null) {
                            File parentOldThumb = new File(currentThumbPath);
                            foldersToCheckDeletion.add(parentOldThumb.getParent());
                        }
                    }
                }
                // The row is matched by its old data path, so the database update must happen
                // before the next row is read.
                updateDbEntry(database, originalPath, newPathMediaFile, newThumbnailPath);
                newFilenameList.add(newPathMediaFile);
                File oldFile = new File(originalPath);
                foldersToCheckDeletion.add(oldFile.getParent());
            }
        } while (cursor.moveToNext());

        cursor.close();

        // Pruning runs after all moves so that a folder emptied by several files is checked only
        // once.
        checkAndRemoveEmptyFolders(foldersToCheckDeletion);

        // trigger scan for deleted files
        for (Iterator i = oldFilenameList.iterator(); i.hasNext();) {
            File f = new File((String) i.next());
            CreationsProvider.sendScanRemovedFile(context, f);
        }

        oldFilenameList.clear();

        // and scan for new files
        for (Iterator i = newFilenameList.iterator(); i.hasNext();) {
            File f = new File((String) i.next());
            CreationsProvider.sendBroadcastToAndroidScanFile(context, f, null);
        }

        newFilenameList.clear();

        // Change the old folder name "Kids mode" to "Kids Mode"
        StringBuilder path = new StringBuilder(CreationsProvider.getExternalPath());
        // When the external path is empty, the internal storage root is used instead.
        if (path.length() == 0) {
            path.append(CreationsProvider.getInternalPath());
        }
        path.append('/');

        // The two names differ only in letter case, so the rename passes through Kids mode_temp.
        // If the first rename fails, the second also fails when no temp folder exists, and each
        // failure logs a warning.
        File oldFolderName = new File(path.toString() + "Kids mode");
        File temp = new File(path.toString() + "Kids mode_temp");
        File newFolderName = new File(path.toString() + "Kids Mode");
        if (!oldFolderName.renameTo(temp)) {
            KidsLog.w(TAG, "Unable to rename " + oldFolderName.getName() + " to " + temp.getName());
        }

        if (!temp.renameTo(newFolderName)) {
            KidsLog.w(TAG, "Unable to rename " + temp.getName() + " to " + newFolderName.getName());
        }
    }

    /**
     * Moves a file by name into its type's expected folder and returns the new absolute path, or
     * null when renameTo fails. mkdirs returns false when the folder already exists, so the
     * warning below also appears in that ordinary case.
     */
    private String moveFileToNewPath(String oldPath, String mediaType) {
        String newPath = null;
        String pathToMove = getExpectedPath(mediaType);
        File fileToBeMoved = new File(oldPath);
        File newFile = new File(pathToMove, fileToBeMoved.getName());

        File newFileParent = newFile.getParentFile();
        if (newFileParent != null && !newFileParent.mkdirs()) {
            KidsLog.w(TAG, "Unable to create " + newFileParent.getPath());
        }

        if (!fileToBeMoved.renameTo(newFile)) {
            KidsLog.e(TAG, "Could not move file " + oldPath + " to " + newFile.getAbsolutePath());
            newFile = null;
        }

        // The sibling wav is found by cutting three characters, for example /x/rec.m4a becomes
        // /x/rec. plus wav, giving /x/rec.wav. Its result is discarded, so its new path is neither
        // stored nor scanned.
        if (oldPath.endsWith(M4A)) {
            // in this case, we need to move the wav also
            moveFileToNewPath(oldPath.substring(0, oldPath.length() - 3) + WAV, mediaType);
        }

        return newFile != null ? newFile.getAbsolutePath() : newPath;
    }

    /**
     * Moves a thumbnail into the .images folder under the type's expected path, first creating
     * that folder and a .nomedia marker in it. Returns the new absolute path, or null if the
     * folder cannot be created or the rename fails.
     */
    private String moveThumbToNewPath(String oldThumbPath, String mediaType) {
        String newThumbPath = null;
        String pathToMove = getExpectedPath(mediaType) + "/.images";
        File fileToBeMoved = new File(oldThumbPath);
        File newThumbFolder = new File(pathToMove);
        if (!newThumbFolder.exists() && !newThumbFolder.mkdirs()) {
            KidsLog.e(TAG, "Unable to create new thumbnail folder: " + newThumbFolder.getAbsolutePath());
            return null;
        }
        // Failing to create .nomedia is only logged, and the thumbnail move still goes ahead.
        try {
            File f = new File(pathToMove, ".nomedia");
            if (!f.exists() && !f.createNewFile()) {
                KidsLog.e(TAG,"Unable to create .nomedia file into new thumbnails folder.");
            }
        } catch (IOException ioe) {
            KidsLog.e(TAG,"Unable to create .nomedia file into new thumbnails folder.", ioe);
        }
        File newThumb = new File(pathToMove, fileToBeMoved.getName());

        File newThumbParent = newThumb.getParentFile();
        if (newThumbParent != null && !newThumbParent.mkdirs()) {
            KidsLog.w(TAG, "Unable to create " + newThumbParent.getPath());
        }

        if (!fileToBeMoved.renameTo(newThumb)) {
            KidsLog.e(TAG, "Could not move file " + oldThumbPath + " to " + newThumb.getAbsolutePath());
            newThumb = null;
        }

        return newThumb != null ? newThumb.getAbsolutePath() : newThumbPath;
    }

    /**
     * Compares the file's parent with the expected folder as plain strings. For example,
     * /a/b/x.png against expected /a/b gives false, meaning no move. A null expected folder or a
     * path without a parent also gives false.
     */
    private boolean needToBeMoved(String originalPath, String mediaType) {
        File oldFile = new File(originalPath);
        String newPath = getExpectedPath(mediaType);
        String previousPath = oldFile.getParent();
        return previousPath != null && newPath != null && !previousPath.equals(newPath);
    }

    /**
     * Deletes every row whose data equals the path; a null path does nothing, and the log line
     * appears only when a row was removed.
     */
    static void removeDbEntry(SQLiteDatabase database, String oldPath) {
        if (oldPath != null) {
            int rowsAffected = database.delete("creations", "data=?",
                    new String[] {oldPath});
            if (rowsAffected > 0) {
                KidsLog.d(TAG, "Removed file not found from creations database: " + oldPath);
            }
        }
    }

    /**
     * Rewrites data on every row matching oldPath, and sets thumbnail only when a new one is
     * given, keeping the old value otherwise; zero matched rows is logged as an error.
     */
    static void updateDbEntry(SQLiteDatabase database, String oldPath, String newPath,
                              String newThumbPath) {
        ContentValues values = new ContentValues();
        values.put("data", newPath);
        if (newThumbPath != null) {
            values.put("thumbnail", newThumbPath);
        }
        int rowsAffected = database.update("creations", values, "data=?",
                new String[] {oldPath});
        if (rowsAffected > 0) {
            KidsLog.d(TAG, "Media file updated from [" + oldPath + "] to [" + newPath +
                    "]. Number of rows affected: " + rowsAffected );
        } else {
            KidsLog.e(TAG, "Unable to update media path from [" + oldPath + "] to [" + newPath + "]");
        }
    }

    /**
     * returns expected path for the upgrade.
     * @param mediaType the media type
     * @return the expected path for saving the {@code mediaType} or null if an invalid type was set
     */
    String getExpectedPath(String mediaType) {
        String expectedPath = null;
        if ("drawing".equals(mediaType)) {
            expectedPath = pathDrawing;
        } else if ("photo".equals(mediaType)) {
            expectedPath = pathPhoto;
        } else if ("talk".equals(mediaType)) {
            expectedPath = pathTalk;
        } else if ("video".equals(mediaType)) {
            expectedPath = pathVideo;
        }
        return expectedPath;
    }

    /**
     * Runs the whole migration on the context and database given to the constructor.
     */
    public void upgrade() {
        migrateFolders(context, database);
    }

}
