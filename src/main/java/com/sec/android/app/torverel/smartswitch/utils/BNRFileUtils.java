/*
 * Helpers for the backup and restore folder tree: copying one file through file channels, checking
 * that the backup folder named in BNRBox exists as a directory, and creating a base folder with
 * each entry of BNRBox.DATA_FOLDERS beneath it. copyFile and transferFile log their failures
 * instead of throwing, so a caller gets no signal that a copy did not happen.
 */
package com.sec.android.app.torverel.smartswitch.utils;

import com.sec.android.app.torverel.common.keybox.BNRBox;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class BNRFileUtils {
    private static final String TAG = BNRFileUtils.class.getSimpleName();

    public static void copyFile(String srcPath, String desFilePath) {
        KidsLog.i(TAG,"copyFile - srcPath: " + srcPath + ", desFilePath: " + desFilePath);
        try (FileInputStream in = FileUtils.getFileInputStream(srcPath);
             FileOutputStream out = FileUtils.getFileOutputStream(desFilePath);) {
            // Both streams are closed by this try after the transfer, and an error while opening
            // either one ends in the same warning.
            transferFile(in, out);
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception during copyFile. " + e.getMessage());
        }
    }

    public static boolean isBackupFileExist() {
        File file = FileUtils.createFile(BNRBox.KIDS_NOT_INSTALLED_BACKUP_PATH);
        KidsLog.i(TAG, "isBackupFileExist. exists() : " + file.exists() + ", isDirectory() : " + file.isDirectory());
        // A plain file at this path counts as missing.
        return file.exists() && file.isDirectory();
    }

    public static void makeBackupRestoreDir(String path) {

        File dir = FileUtils.createFile(path);
        if (dir.exists()) {
            // Each entry is appended to path with no separator added, so path or the entry itself
            // must supply one.
            for (String data : BNRBox.DATA_FOLDERS) {
                File file = FileUtils.createFile(path + data);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } else {
            // mkdirs also creates missing parents; its return value is ignored here and in both
            // loops.
            dir.mkdirs();

            for (String data : BNRBox.DATA_FOLDERS) {
                File file = FileUtils.createFile(path + data);
                file.mkdirs();
            }
        }
    }

    private static void transferFile(FileInputStream inStream, FileOutputStream outStream) {
        try (FileChannel inChannel = inStream.getChannel();
             FileChannel outChannel = outStream.getChannel()) {
            // Copies from position 0 up to the source's current size in a single call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception during transferFile. " + e.getMessage());
        }
    }
}
