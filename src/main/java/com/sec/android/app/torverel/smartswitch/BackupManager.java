/*
 * Runs a backup. After the base checks in BNRManager.start, it checks storage permissions, storage
 * space and that the app's data directory is non-empty. It then copies each BNRBox.DATA_FOLDERS
 * directory and the external tmp profile images under the request's base path, encrypting every
 * copy. The first failed check, or an exception, sets the error code, and finish reports it at the
 * end.
 */
package com.sec.android.app.torverel.smartswitch;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.common.keybox.BNRBox;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.smartswitch.utils.BNRFileUtils;
import com.sec.android.app.torverel.smartswitch.utils.BNRParameter;
import com.sec.android.app.torverel.smartswitch.utils.BNRUtils;
import com.sec.android.app.torverel.smartswitch.utils.CryptoUtils;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.FileOutputStream;
import com.samsung.android.compat.SemSystem;

public class BackupManager extends BNRManager {

    private static final String TAG = BackupManager.class.getSimpleName();

    private static final String[] BACKUP_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String PREFIX_ENCRYPT = "encrypt.";

    public BackupManager(BNRParameter param) {
        super(param, true);
    }

    /**
     * Returns false at the first of the two storage permissions not granted, so both must be held.
     */
    private boolean checkPermission() {
        for (String permission : BACKUP_PERMISSIONS) {
            if (getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                KidsLog.i(TAG, "No permission granted to execute. " + permission);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order and only the first failure is recorded: permission, then storage limit,
     * then data presence.
     */
    private void checkPrecondition() {
        if (!checkPermission()) {
            mBNRResult.setResult(BNRBox.ERR_CODE.PERMISSION_FAIL);
        } else if (BNRUtils.storageLimitExceeded(BNRBox.STORAGE_PATH)) {
            mBNRResult.setResult(BNRBox.ERR_CODE.STORAGE_FULL);
        } else if (!hasFile("/data/data/com.sec.android.app.torverel")) {
            mBNRResult.setResult(BNRBox.ERR_CODE.INVALID_DATA);
        } else {
            mBNRResult.setResult(BNRBox.ERR_CODE.SUCCESS);
        }
    }

    /**
     * copy files from src to dest dir
     *
     * @param srcDir  source directory
     * @param destDir destination directory
     */
    private void copyBackupFiles(String srcDir, String destDir) {
        // Starts with the folder path so the log names the folder first; only database file names
        // are appended.
        StringBuilder copiedFileNames = new StringBuilder(srcDir);
        try {
            File srcFileObject = getFile(srcDir);
            File[] files = srcFileObject.listFiles();
            // listFiles gives null for a missing or unreadable folder, which is skipped and leaves
            // the result as it was.
            if (files == null) {
                return;
            }
            for (File file : files) {
                String fileName = file.getName();
                if (BNRUtils.isDatabase(fileName)) {
                    copiedFileNames.append(fileName).append(", ");
                    // Paths are joined by plain concatenation, so srcDir and destDir must each end
                    // with a separator.
                    SemSystem.semBackupDatabaseFile(srcDir + fileName, destDir + fileName);
                } else {
                    BNRFileUtils.copyFile(srcDir + fileName, destDir + fileName);
                }

                // Encrypts only when the copy produced a file, e.g. "kids.db" becomes
                // "encrypt.kids.db". The plain copy is then deleted, also when encryption fails, so
                // only the encrypted form remains.
                File destFile = getFile(destDir + fileName);
                if (destFile.exists()) {
                    try {
                        new CryptoUtils().encrypt(destFile, destDir + PREFIX_ENCRYPT + fileName, mBNRParameter);
                    } finally {
                        destFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops only the rest of this folder; createBackupFiles goes on to the
            // next folder, and the result becomes PARTIAL_SUCCESS_IN_BACKUP.
            mBNRResult.setResult(BNRBox.ERR_CODE.PARTIAL_SUCCESS_IN_BACKUP);
            KidsLog.w(TAG, "copyBackupFiles failed. " + e.getMessage());
        } finally {
            KidsLog.i(TAG, "Copied DB file name : " + copiedFileNames.toString());
        }
    }

    private void createBackupFiles() {
        // The base directory and its profile_images subfolder are created before any copy writes
        // into them.
        BNRFileUtils.makeBackupRestoreDir(mBNRParameter.getBasePath());
        FileUtils.makeDirectory(mBNRParameter.getBasePath() + "/profile_images/");

        // copy backup data to b/r dir
        for (String path : BNRBox.DATA_FOLDERS) {
            copyBackupFiles("/data/data/com.sec.android.app.torverel" + path, mBNRParameter.getBasePath() + path);
        }

        // copy backup images to b/r dir
        File tmp = getContext().getExternalFilesDir("/tmp");
        // A null directory skips only the profile images; the data folders above are already
        // copied.
        if (tmp == null) {
            KidsLog.w(TAG, "makeDirForCopy fail");
        } else if (tmp.exists()) {
            // The absolute path has no trailing separator, so one is added for the name joins in
            // copyBackupFiles.
            copyBackupFiles(tmp.getAbsolutePath() + File.separator, mBNRParameter.getBasePath() + "/profile_images/");
            writeNoMediaFile(mBNRParameter.getBasePath() + "/profile_images/");
        }
    }

    /**
     * Tests can override this to supply their own File objects; copyBackupFiles and hasFile both
     * go through it.
     */
    @VisibleForTesting
    File getFile(String path) {
        return new File(path);
    }

    /**
     * True only for an existing directory with at least one entry; a null listing counts as empty.
     */
    private boolean hasFile(String filePath) {
        boolean result = false;
        File file = getFile(filePath);
        if (file.exists() && file.isDirectory()) {
            String[] names = file.list();
            if (names != null && names.length > 0) {
                result = true;
            }
        }
        KidsLog.i(TAG, "result : " + result + ", filePath : " + filePath);
        return result;
    }

    // keeps the media scanner away from the copied profile images
    private void writeNoMediaFile(String dirPath) {
        try {
            File noMediaFile = new File(dirPath, ".nomedia");
            if (noMediaFile.exists()) {
                KidsLog.i(TAG, ".nomedia file already exists");
                return;
            }
            try (FileOutputStream stream = new FileOutputStream(noMediaFile)) {
                // The file holds one zero byte; any error is logged and ignored.
                stream.write(0);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "writeNoMediaFile failed. " + e.getMessage());
        }
    }

    @Override
    public void start() {
        super.start();
        // Returns without a second finish when the custom-app path has already recorded
        // UNKNOWN_ERROR and finished.
        if (mBNRResult.getErrCode() == BNRBox.ERR_CODE.UNKNOWN_ERROR) {
            return;
        }
        checkPrecondition();
        // Copies run only when the preconditions ended in the OK result.
        if (mBNRResult.getResult().getValue() == BNRBox.RESULT.OK.getValue()) {
            try {
                createBackupFiles();
            } catch (Exception e) {
                // Any exception that escapes the copying becomes UNKNOWN_ERROR, overwriting a
                // partial-success code set earlier.
                mBNRResult.setResult(BNRBox.ERR_CODE.UNKNOWN_ERROR);
            }
        }
        // finish runs on both success and failure here, so the result broadcast always goes out.
        finish();
    }
}
