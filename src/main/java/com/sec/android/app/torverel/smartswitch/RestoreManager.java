/*
 * Restores backed-up app data. It first checks that no profile is provisioned yet and that the
 * backup fits in storage. It then decrypts each backed-up file, copies plain files over a channel
 * and hands database files to a system restore call. Afterwards it resets databases and
 * preferences, rescans storage and relinks stored media records to media store IDs. The per-folder
 * counters and the decrypt flag are filled during the file pass and read once in startRestore to
 * pick the result code, and each outcome branch sets a result on mBNRResult and calls finish().
 */
package com.sec.android.app.torverel.smartswitch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.sec.android.app.torverel.common.keybox.BNRBox;
import com.sec.android.app.torverel.common.keybox.BNRBox.ERR_CODE;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.smartswitch.utils.BNRFileUtils;
import com.sec.android.app.torverel.smartswitch.utils.BNRParameter;
import com.sec.android.app.torverel.smartswitch.utils.BNRUtils;
import com.sec.android.app.torverel.smartswitch.utils.CryptoUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;
import com.samsung.android.compat.SemSystem;

/**
 * RestoreManager extends BNRManager and restore process manager class.
 */
public class RestoreManager extends BNRManager {
    private static final String TAG = RestoreManager.class.getSimpleName();
    /**
     * Guards the decrypt, copy and delete steps of each file so that two restores never work on
     * the same intermediate file at once.
     */
    private final Object DECRYPTION_MUTEX = new Object();
    /**
     * Counted once per source folder, not per file.
     */
    private int mFailCount = 0;
    private int mSuccessCount = 0;
    /**
     * Set when any decryption fails and never cleared, so one failure makes the whole restore a
     * partial success.
     */
    private boolean mIsDecryptError = false;

    /**
     * RestoreManager constructor.
     * @param manager BNRParameter
     */
    public RestoreManager(BNRParameter manager) {
        super(manager, false);
    }

    private void enableAppIconAfterRestore() {
        // Only ever enables the icon; a false or missing preference leaves it as it is.
        if (PreferencesHelper.getBooleanPrefs(getContext(), "enable_app_icon")) {
            KidsLog.i(TAG, "KEY_ENABLE_APP_ICON is true so enable app icon");
            SamsungKidsUtils.enableAppIcon(getContext(), true);
        }
    }

    private Uri getUri(String type) {
        switch (type) {
            case "audio" :
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            case "image" :
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case "video" :
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        // Any other type falls back to the external Files collection, which spans all media kinds.
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * Must run after the media scan, so that restored files already have media store rows. For
     * each stored media record it finds the row with the same display name, relative path and
     * volume, then stores that row's _ID as the record's original id.
     */
    private void matchMediaDatabaseOriginalId() {
        MediaRoomLocalSource mediaLocalDataSource = new MediaRoomLocalSource(ParentalControlDatabase.getInstance(getContext()).getMediaDao());
        MediaRepository repository = new MediaRepository(mediaLocalDataSource);
        int updatedIDCount = 0;
        for (MediaModel media : repository.getAllMedia()) {
            MediaPath mediaPath = media.getMediaPath();
            // String.valueOf turns a null path part into the text "null", so the query runs and
            // matches nothing instead of failing. A null cursor or a null media type throws inside
            // this try, is logged, and the loop moves on to the next record.
            try (Cursor mediaCursor = getContext().getContentResolver().query(
                    getUri(media.getMediaType()),
                    new String[] {MediaStore.Files.FileColumns._ID},
                    MediaStore.Images.Media.DISPLAY_NAME + " = ? AND " +
                            MediaStore.Images.Media.RELATIVE_PATH + " = ? AND " +
                            MediaStore.Images.Media.VOLUME_NAME + " = ?",
                    new String[] {String.valueOf(mediaPath.getDisplayName()),
                            String.valueOf(mediaPath.getRelative()),
                            String.valueOf(mediaPath.getVolume())}, null)) {
                if (mediaCursor.getCount() > 0 && mediaCursor.moveToFirst()) {
                    int originalId = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    repository.updateOriginalId(media.getId(), mediaPath, originalId);
                    updatedIDCount++;
                }
            } catch (Exception e) {
                KidsLog.w(TAG, "Exception in mediaCursor query. " + e.getMessage());
            }
        }
        KidsLog.i(TAG, "matchMediaDatabaseOriginalId updatedIDCount = " + updatedIDCount);
    }

    /**
     * Records one success or one failure per folder. For example, a folder of 3 files where 1
     * fails adds 1 to mFailCount and nothing to mSuccessCount. A missing or empty folder adds to
     * neither.
     */
    private void pushRestoreFiles(String srcFilePath, String desFilePath) {
        KidsLog.i(TAG, "srcPath: " + srcFilePath + "  " + "desPath: " + desFilePath);
        // listFiles returns null when the path is missing or is not a directory.
        File[] srcFileList = FileUtils.createFile(srcFilePath).listFiles();

        if (srcFileList == null || srcFileList.length == 0) {
            KidsLog.w(TAG, "Source files are empty.");
            return;
        }
        int failFileCount = 0;
        for (File file : srcFileList) {
            // A failing file does not stop the remaining files in the folder.
            if (!restoreFiles(srcFilePath, desFilePath, file)) {
                failFileCount++;
            }
        }
        if (failFileCount > 0) {
            mFailCount++;
        } else {
            mSuccessCount++;
        }
        KidsLog.i(TAG, "mFailCount: " + mFailCount + "  mSuccessCount: " + mSuccessCount);
    }

    @SuppressLint({"Recycle"})
    private void reInitializeDatabaseAfterRestore(Context context) {
        // All three resets share one try, so if one throws, the resets after it are skipped.
        try {
            CreationDatabase.getInstance(context).reset();
            ParentalControlDatabase.getInstance(context).reset();
            SideLoadDatabase.getInstance(context).reset();
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception in reInitializeDatabaseAfterRestore. " + e.getMessage());
        }
    }

    private void resetStartImageAfterRestore() {
        PreferencesHelper.removePrefs(getContext(), "start_image_value");
    }

    private void restoreFiles() {
        BNRFileUtils.makeBackupRestoreDir("/data/data/com.sec.android.app.torverel");
        // getExternalFilesDir can return null when external storage is unavailable; that case is
        // handled below.
        File profileImagePath = getContext().getExternalFilesDir("/tmp");

        // pushRestoreFiles[1] : data folders under /data/data/com.sec.android.app.torverel
        for (String folder : BNRBox.DATA_FOLDERS) {
            // The source and destination paths are built by plain concatenation, so each entry in
            // DATA_FOLDERS must supply its own separators.
            String srcFilePath = mBNRParameter.getBasePath() + folder;
            String desFilePath = "/data/data/com.sec.android.app.torverel" + folder;
            pushRestoreFiles(srcFilePath, desFilePath);
        }
        // pushRestoreFiles[2] : profileImagePath
        if (FileUtils.isFileExists(mBNRParameter.getBasePath() + "/profile_images/")) {
            // Deleted from the backup folder before listing, so it is neither decrypted nor copied
            // into the profile image directory.
            File imgFile = FileUtils.createFile(mBNRParameter.getBasePath() + "/profile_images/" + ".nomedia");
            if (imgFile.exists()) {
                imgFile.delete();
            }
            if (profileImagePath != null) {
                pushRestoreFiles(mBNRParameter.getBasePath() + "/profile_images/",
                        profileImagePath.getAbsolutePath() + File.separator);
            } else {
                // A missing destination counts as one failed folder.
                mFailCount++;
                KidsLog.w(TAG, "profileImagePath is null");
            }
        }
    }

    /**
     * Returns true only when the file was decrypted, copied or restored, and its temporary files
     * were deleted. Any exception yields false.
     */
    private boolean restoreFiles(String srcPath, String desPath, File file) {
        try {
            boolean result = false;
            // Keeps the text after the first dot, so "x.photo.png" becomes "photo.png". A name
            // with no dot gives indexOf -1, and the whole name is kept.
            String targetFileName = file.getName().substring(file.getName().indexOf(".") + 1);
            // file1 is the backed-up file and file2 its decrypted copy in the same folder. file3
            // is the final destination, so srcPath and desPath must end with a separator.
            File file1 = FileUtils.createFile(srcPath + file.getName());
            File file2 = FileUtils.createFile(srcPath + targetFileName);
            File file3 = FileUtils.createFile(desPath + targetFileName);

            synchronized (DECRYPTION_MUTEX) {
                if (!file1.exists()) {
                    // The thrown exception reaches the outer catch, so a missing source only makes
                    // this call return false.
                    throw new NullPointerException("decryptDataFile is null");
                }
                // A failed decryption only sets the flag. Processing goes on with whatever file2
                // holds, and the file can still count as restored.
                if (!new CryptoUtils().decrypt(file1, file2, mBNRParameter)) {
                    mIsDecryptError = true;
                }
                if (!BNRUtils.isDatabase(file2.getAbsolutePath())) {
                    // Files that are not databases are copied byte for byte from the decrypted
                    // file to the destination.
                    try (FileChannel srcChannel = FileUtils.getFileInputStream(file2).getChannel();
                         FileChannel dstChannel = FileUtils.getFileOutputStream(file3).getChannel()) {
                        long fsize = srcChannel.size();
                        KidsLog.i(TAG, "copyFile - fsize = " + fsize + ". targetFileName = " + targetFileName);
                        dstChannel.transferFrom(srcChannel, 0, fsize);
                    } catch (Exception e) {
                        KidsLog.w(TAG, "Exception in data transfer. " + e.getMessage());
                        // Rethrown so that the outer catch returns false. The deletes below are
                        // skipped, leaving both the source and the decrypted files in place.
                        throw new FileNotFoundException("Exception in data transfer");
                    }
                } else {
                    // Database files go through the system call, using the decrypted path and the
                    // destination path.
                    SemSystem.semRestoreDatabaseFile(srcPath + targetFileName, desPath + targetFileName);
                }
                file1.delete();
                file2.delete();
                result = true;
            }
            return result;
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception in restoreFiles. " + e.getMessage());
            return false;
        }
    }

    /**
     * Scans the storage path. The completion callback runs on the main thread, relinks media IDs
     * and only then calls finish(). If the scan cannot be started, the result drops to a partial
     * success even after SUCCESS, and it finishes at once.
     */
    private void startMediaScan() {
        MediaScannerConnection.OnScanCompletedListener listener = (path, uri) -> {
            KidsLog.i(TAG, "onScanCompleted() = " + path);
            new Handler(Looper.getMainLooper()).post(() -> {
                KidsLog.i(TAG, "media scan complete path = " + path);
                matchMediaDatabaseOriginalId();
                finish();
            });
        };

        try {
            KidsLog.i(TAG, "startMediaScan");
            MediaScannerConnection.scanFile(getContext(), new String[]{BNRBox.STORAGE_PATH}, null, listener);
        } catch (NoClassDefFoundError e) {
            mBNRResult.setResult(ERR_CODE.PARTIAL_SUCCESS_IN_RESTORE);
            KidsLog.w(TAG, "PARTIAL_SUCCESS_IN_RESTORE. Exception in startMediaScan. " + e.getMessage());
            finish();
        } catch (NoSuchMethodError e) {
            mBNRResult.setResult(ERR_CODE.PARTIAL_SUCCESS_IN_RESTORE);
            KidsLog.w(TAG, "PARTIAL_SUCCESS_IN_RESTORE. Exception in startMediaScan. " + e.getMessage());
            finish();
        } catch (Exception e) {
            mBNRResult.setResult(ERR_CODE.PARTIAL_SUCCESS_IN_RESTORE);
            KidsLog.w(TAG, "PARTIAL_SUCCESS_IN_RESTORE. Exception in startMediaScan. " + e.getMessage());
            finish();
        }
    }

    /**
     * A decrypt error always gives a partial success. Otherwise, no failed folders gives SUCCESS,
     * failures with no successful folder give UNKNOWN_ERROR, and a mix gives a partial success.
     * For example, 3 good folders and 1 failed folder give PARTIAL_SUCCESS_IN_RESTORE.
     */
    private void startRestore() {
        restoreFiles();
        if (!mIsDecryptError) {
            if (mFailCount == 0) {
                mBNRResult.setResult(ERR_CODE.SUCCESS);
            } else {
                if (mSuccessCount == 0) {
                    mBNRResult.setResult(ERR_CODE.UNKNOWN_ERROR);
                } else {
                    mBNRResult.setResult(ERR_CODE.PARTIAL_SUCCESS_IN_RESTORE);
                }
            }
        } else {
            mBNRResult.setResult(ERR_CODE.PARTIAL_SUCCESS_IN_RESTORE);
        }
        // These steps run whatever the result. The scan comes last because its callback ends the
        // restore.
        reInitializeDatabaseAfterRestore(getContext());
        enableAppIconAfterRestore();
        resetStartImageAfterRestore();
        startMediaScan();
    }

    private void startRestoreAfterCheckProvision() {
        // Kid profile can be only one.
        CurrentUserMgr.getInstance().getProvision(new CurrentUserMgr.CurrentUserCallback() {
            @Override
            public void onSuccess(int profileCount) {
                // A restore goes ahead only when no profile exists yet. Any existing profile gives
                // ALREADY_EXIST.
                if (profileCount < 1) {
                    startRestoreAfterCheckStorageLimit();
                } else {
                    mBNRResult.setResult(ERR_CODE.ALREADY_EXIST);
                    finish();
                }
            }

            @Override
            public void onError() {
                mBNRResult.setResult(ERR_CODE.PROVISION_FAIL);
                finish();
            }
        });
    }

    private void startRestoreAfterCheckStorageLimit() {
        if (!BNRUtils.storageLimitExceeded(mBNRParameter.getBasePath())) {
            startRestore();
        } else {
            // The databases are still reset before reporting STORAGE_FULL.
            reInitializeDatabaseAfterRestore(getContext());
            mBNRResult.setResult(ERR_CODE.STORAGE_FULL);
            finish();
        }
    }

    /**
     * starts restore operation.
     */
    @Override
    public void start() {
        super.start();
        // When the base start has already recorded UNKNOWN_ERROR, it returns without restoring and
        // without calling finish().
        if (mBNRResult.getErrCode() == ERR_CODE.UNKNOWN_ERROR) {
            return;
        }
        startRestoreAfterCheckProvision();
    }
}
