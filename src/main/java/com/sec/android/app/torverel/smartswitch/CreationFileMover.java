/*
 * Moves media creations out of the old Kids Mode folder on primary storage, and out of the same
 * folder on a mounted SD card, into picture, movie or art-studio folders on the same volume. run
 * drives it: moveCreationFile walks each tree, and moveFile copies each file, records the new
 * location through CreationRepository and reports whether the copy is whole. A folder is deleted
 * only when everything in it moved. After both trees, executeMediaScanner scans the old and new
 * roots, and when every path has reported it broadcasts completion and calls the listener.
 */
package com.sec.android.app.torverel.smartswitch;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.sec.android.app.torverel.common.keybox.BNRBox;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.data.creation.CreationRepository;
import com.sec.android.app.torverel.data.creation.CreationRoomLocalSource;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
import com.sec.android.app.torverel.smartswitch.utils.BNRFileUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreationFileMover {

    private static final String TAG = CreationFileMover.class.getSimpleName();

    private static final String PATH_KIDS_MODE = "/Kids Mode";
    private static final String SAMSUNGKIDS_POS_CREATION_PATH = BNRBox.STORAGE_PATH + "Kids Mode/";
    private static final String SAMSUNGKIDS_PICTURE_PATH = "Pictures/SamsungKids/";
    private static final String SAMSUNGKIDS_MOVIE_PATH = "Movies/SamsungKids/";

    private static final String PATH_KIDS_CAMERA = "Kids Camera";
    private static final String PATH_MY_CAMERA = "MyCamera";
    private static final String PATH_KIDS_DRAWING = "Kids Drawing";
    private static final String PATH_BOBBYS_CANVAS = "BobbysCanvas";
    private static final String PATH_KIDS_STUDIO = "/Kids Studio/";
    private static final String PATH_MY_ART_STUDIO = "MyArtStudio/";
    private static final String PATH_ART_STUDIO_DATA = "Android/data/com.samsung.android.artstudio/files/" + PATH_MY_ART_STUDIO;

    private static final String MIMETYPE_VIDEO = "video";
    private static final String MIMETYPE_IMAGE = "image";

    private static final int INVALID_COUNT = -1;
    /**
     * Paths still waiting for a scan callback, or -1 when no scan runs; being static, it tracks
     * one scan at a time.
     */
    private static int sScanCount = INVALID_COUNT;

    public interface MediaScanCompletedListener {
        void onCompleted();
    }

    private static void executeMediaScanner(Context context, String sdCardRootPath, MediaScanCompletedListener listener) {
        List<String> posPaths = new ArrayList<>();
        posPaths.add(SAMSUNGKIDS_POS_CREATION_PATH);
        posPaths.add(BNRBox.STORAGE_PATH + SAMSUNGKIDS_PICTURE_PATH);
        posPaths.add(BNRBox.STORAGE_PATH + SAMSUNGKIDS_MOVIE_PATH);
        if (sdCardRootPath != null) {
            posPaths.add(sdCardRootPath + PATH_KIDS_MODE);
            posPaths.add(sdCardRootPath + "/" + SAMSUNGKIDS_PICTURE_PATH);
            posPaths.add(sdCardRootPath + "/" + SAMSUNGKIDS_MOVIE_PATH);
        }
        KidsLog.i(TAG, "Scanning folders : " + posPaths);
        // sScanCount is set to the path count inside the toArray call, before scanFile starts, so
        // the callbacks count down from it.
        String[] paths = posPaths.toArray(new String[sScanCount = posPaths.size()]);

        // The callback fires once per path; with three paths the count goes 3, 2, 1, 0, and only
        // the last call resets it, broadcasts and notifies the listener.
        MediaScannerConnection.scanFile(context, paths, null, (path, uri) -> {
            sScanCount--;
            KidsLog.i(TAG, path + " is scanned - remained path count : " + sScanCount);
            if (sScanCount == 0) {
                KidsLog.i(TAG, "Scan is finished. Start consistency service");
                sScanCount = INVALID_COUNT;
                IntentUtils.sendBroadcastToNotifyMoveFileIsDone(context);
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
    }

    /**
     * Images under PATH_KIDS_STUDIO go to PATH_ART_STUDIO_DATA when the file is hidden, and
     * otherwise to MyArtStudio under the pictures path; any other image keeps its parent folder
     * name under the pictures path.
     */
    private static String getImagePath(String filePath, File file, String relativePath) {
        String strImagePath;
        if (filePath.contains(PATH_KIDS_STUDIO)) {
            if (file.exists() && file.isHidden()) {
                strImagePath = PATH_ART_STUDIO_DATA;
            } else {
                strImagePath = SAMSUNGKIDS_PICTURE_PATH + PATH_MY_ART_STUDIO;
            }
        } else {
            strImagePath = SAMSUNGKIDS_PICTURE_PATH + relativePath;
        }

        return strImagePath;
    }

    /**
     * Builds the destination folder, relative to a storage root, from the mime type and the parent
     * folder name. Example: an image whose parent is "Kids Camera" gets SAMSUNGKIDS_PICTURE_PATH +
     * "Kids Camera/", and the rename step then makes it SAMSUNGKIDS_PICTURE_PATH + "MyCamera/".
     */
    private static String getRelativePath(String filePath) {
        String fileTypePath;
        File file = FileUtils.createFile(filePath);
        String parentPath = file.getParent();
        String relativePath = null;
        if (parentPath != null) {
            // Keeps only the last path segment, so "/a/b/Kids Camera" becomes "Kids Camera/".
            parentPath = parentPath.substring(parentPath.lastIndexOf("/") + 1);
            relativePath = parentPath + "/";
        }

        String mimeType = FileUtils.getMimeTypeFromFile(filePath);
        if (mimeType != null && mimeType.contains(MIMETYPE_VIDEO)) {
            fileTypePath = getVideoPath(filePath, relativePath);
        } else if (mimeType != null && mimeType.contains(MIMETYPE_IMAGE)) {
            fileTypePath = getImagePath(filePath, file, relativePath);
        } else {
            // A null or other mime type falls back to PATH_ART_STUDIO_DATA with no subfolder.
            fileTypePath = PATH_ART_STUDIO_DATA;
        }

        // The test looks at the source path, but replace changes only text that is in the
        // destination, so art-studio destinations stay as they are.
        if (filePath.contains(PATH_KIDS_CAMERA)) {
            return fileTypePath.replace(PATH_KIDS_CAMERA, PATH_MY_CAMERA);
        } else if (filePath.contains(PATH_KIDS_DRAWING)) {
            return fileTypePath.replace(PATH_KIDS_DRAWING, PATH_BOBBYS_CANVAS);
        }

        return fileTypePath;
    }

    /**
     * Videos under PATH_KIDS_STUDIO keep their parent folder below the art-studio data path; all
     * others go below the movies path.
     */
    private static String getVideoPath(String filePath, String relativePath) {
        String videoPath;
        if (filePath.contains(PATH_KIDS_STUDIO)) {
            videoPath = PATH_ART_STUDIO_DATA + relativePath;
        } else {
            videoPath = SAMSUNGKIDS_MOVIE_PATH + relativePath;
        }

        return videoPath;
    }

    /*
     * Recursively move files and sub-folder
     */
    private static void moveCreationFile(Context context, String path, boolean fromSdCard) {
        KidsLog.i(TAG, "moveCreationFile : " + path);
        File file = FileUtils.createFile(path);
        try {
            boolean allMoved = true;
            // A missing folder, or one whose listing fails, leaves allMoved true, so
            // deleteRecursiveFile is still called on that path.
            if (file.exists() && file.listFiles() != null) {
                for (File child : file.listFiles()) {
                    if (child.isFile()) {
                        allMoved &= moveFile(context, child.getAbsolutePath(), fromSdCard);
                    } else {
                        moveCreationFile(context, child.getPath(), fromSdCard);
                        // A subfolder counts as moved only if the recursive call deleted it.
                        allMoved &= !child.exists();
                    }
                }
            }
            // The source folder is deleted after its children are handled, only when every file
            // was copied whole and every subfolder was moved.
            if (allMoved) {
                FileUtils.deleteRecursiveFile(file.getAbsolutePath());
            }
        } catch (Exception e) {
            // An exception ends this folder's walk and skips its deletion; the parent then sees
            // that the folder still exists and keeps itself too.
            KidsLog.w(TAG, "Exception in moveCreationFile. " + e.getMessage());
        }
    }

    private static boolean moveFile(Context context, String file, boolean fromSdCard) {
        File sourceFile = FileUtils.createFile(file);
        String fileName = sourceFile.getName();
        String filePath = getRelativePath(file);
        // Card files go under the card root plus a separator, and primary files go straight after
        // BNRBox.STORAGE_PATH.
        String path = (fromSdCard ? MediaPathUtils.getSDCardPath(context) + "/" : BNRBox.STORAGE_PATH) + filePath;
        FileUtils.makeDirectory(path);
        BNRFileUtils.copyFile(file, path + fileName);
        // The database update runs right after the copy call, before the length check decides the
        // return value.
        updateNorbeBex(context, file, fileName, filePath, fromSdCard);
        // copyFile only logs a failed copy; an incomplete copy keeps the source folder.
        return FileUtils.createFile(path + fileName).length() == sourceFile.length();
    }

    /**
     * Move creation files into the media folders, update the creation db and scan the moved paths
     */
    public static void run(MediaScanCompletedListener scanListener) {
        KidsLog.i(TAG, "Q migration is started.");
        Context context = AndroidDevice.getInstance().getContext();

        // Move from pos
        moveCreationFile(context, CreationFileMover.SAMSUNGKIDS_POS_CREATION_PATH, false);

        // Move from sd card
        AndroidDevice.getInstance().updateMountedState();
        // Mounted state is refreshed first so the card check matches the device now; without a
        // card sdCardPath stays null, which also limits the scan to the three primary paths.
        String sdCardPath = null;
        if (AndroidDevice.getInstance().isSdCardMounted()) {
            sdCardPath = MediaPathUtils.getSDCardPath(context);
            KidsLog.i(TAG, "SdCard path : " + sdCardPath);
            CreationFileMover.moveCreationFile(context, sdCardPath + PATH_KIDS_MODE, true);
        }

        // scanFile works asynchronously, so the preference below is cleared before the scan
        // callbacks arrive.
        CreationFileMover.executeMediaScanner(context, sdCardPath, scanListener);
        PreferencesHelper.setBooleanPrefs(context, "q_os_migration", false);
    }

    private static void updateNorbeBex(Context context, String srcFile, String fileName, String movedPath, boolean fromSdCard) {
        KidsLog.i(TAG, "updateNorbeBex fileName : " + fileName + " update complete");
        // "external_primary" is the MediaStore name of the primary volume; moves from the card use
        // the card's own volume name.
        String volumeName = fromSdCard ? MediaPathUtils.getSDCardVolumeName(context) : "external_primary";
        CreationRepository creationRepository = new CreationRepository(
                new CreationRoomLocalSource(CreationDatabase.getInstance(context).getCreationDao()));
        creationRepository.updateCreation(srcFile, fileName, movedPath, volumeName);
    }
}
