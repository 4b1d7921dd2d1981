/*
 * Walks the source file or folder tree before a transfer and creates a matching directory under
 * the destination for each folder through FileUtil.createFile. Each regular file is recorded as a
 * FileInfo together with its destination folder. The byte total is the sum of the recorded file
 * lengths, and the count is the number of entries, both fixed in the constructor.
 */
package com.samsung.android.smartswitchfileshare;

import android.net.Uri;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProgressManagerToSSM extends ProgressManager {
    protected final List<FileInfo> internalFiles;

    public ProgressManagerToSSM(FileShareCallback callback, FileUtil fileUtil, File src, Uri dest, boolean enableLog) {
        super(callback, "ProgressManagerToSSM", enableLog);

        long lastTimestamp = SystemClock.elapsedRealtime();

        totalSize = 0;
        internalFiles = new ArrayList<>();
        updateFileListNsize(fileUtil, src, dest);
        // The count is set only after the walk, because the walk is what fills the list.
        totalCount = internalFiles.size();

        if(enableLog)
            Log.d(TAG, String.format("ProgressManagerToSSM totalSize[%d] totalCount[%d] done [%s]", totalSize, totalCount,
                    CommonUtil.getElapseSz(lastTimestamp)));
    }

    private void addFileInfo(File src, Uri dest) {
        internalFiles.add(new FileInfo(src, dest));
        totalSize += src.length();
    }

    private void updateFileListNsize(FileUtil fileUtil, File src, Uri dstDir) {
        // A missing source or destination stops only this branch. If createFile returns null for a
        // folder, every child of that folder hits this check and is skipped.
        if(src == null || !src.exists()) {
            Log.e(TAG, "updateFileListNsize - no srcFile");
            return;
        }

        if(dstDir == null) {
            Log.e(TAG, "updateFileListNsize - no dstDir");
            return;
        }

        if(src.isDirectory()) {
            Uri destUri = fileUtil.createFile(dstDir, src.getName(), DocumentsContract.Document.MIME_TYPE_DIR);

            File[] files = src.listFiles();
            if(files != null) {
                for(File file : files) {
                    updateFileListNsize(fileUtil, file, destUri);
                }
            }
        } else {
            addFileInfo(src, dstDir);
        }

        // This adds zero bytes, but it lets a throttled progress report carrying the running
        // totalSize reach the callback during a long walk.
        updateTransferredSize(0);
    }

    public List<FileInfo> getInternalFiles() {
        return internalFiles;
    }
}
