/*
 * Manages one APK file kept in the app's internal files directory. The constructor only records
 * the name with ".apk" added. prepare() must run first, because it creates the files directory and
 * resolves the File and its path; until then exists(), length() and delete() report false or 0.
 * release() drops the context and the File and clears the prepared flag, but keeps the stored path
 * and name.
 */
package com.sec.android.app.torverel.install.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.garririo.utils.KidsLog;

import java.io.File;

public class InstallFileManager {
    private static final String TAG = InstallFileManager.class.getSimpleName();
    private static final String EXT_APK = ".apk";

    private Context mContext;
    private File mFile;
    private boolean mPrepared;
    private String mAbsolutePath;
    private String mFileName;

    public InstallFileManager(Context context, String fileName) {
        mPrepared = false;
        mContext = context;
        // For example, a name of "update" is stored as "update.apk".
        mFileName = fileName + EXT_APK;
    }

    private boolean createDir(String dir) {
        File file = FileUtils.createFile(dir);
        // True when the directory already exists, or when mkdirs creates it along with any missing
        // parent directories.
        return file.exists() || file.mkdirs();
    }

    private File createInternalStorageFile(String filename) {
        // getFileStreamPath resolves the name inside the app's private files directory.
        return FileUtils.createFile(mContext.getFileStreamPath(filename).getAbsolutePath());
    }

    public boolean delete() {
        if (mPrepared && mFile != null) {
            // The manager stays prepared after a successful delete, so exists() then returns false
            // and length() returns 0 for the missing file.
            if (mFile.delete()) {
                return true;
            }
            KidsLog.w(TAG, "Error deleting file " + mFile.getName());
            return false;
        }
        KidsLog.w(TAG, "File is not ready to delete : " + mPrepared);
        return false;
    }

    public boolean exists() {
        return mPrepared && mFile.exists();
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }

    public File getFile() {
        return mFile;
    }

    public String getFileName() {
        return mFileName;
    }

    public long length() {
        if (mPrepared) {
            return mFile.length();
        }
        return 0L;
    }

    @SuppressLint("SetWorldReadable")
    public void makeFileReadable() {
        try {
            // The second argument is false, so the file becomes readable by everyone, not only the
            // owner. Before prepare() mFile is null, and the resulting exception is only logged.
            mFile.setReadable(true, false);
        } catch (Exception e) {
            KidsLog.w(TAG, "makeFileReadable. " + e.getMessage());
        }
    }

    public boolean prepare() {
        if (mPrepared) {
            return true;
        }

        File dir = mContext.getFilesDir();
        if (dir != null) {
            // The result of createDir is not checked, and prepare returns true on every path,
            // whether or not the directory was created.
            createDir(mContext.getFilesDir().getAbsolutePath());
        }

        mFile = createInternalStorageFile(mFileName);
        mAbsolutePath = mFile.getAbsolutePath();
        mPrepared = true;
        return true;
    }

    public void release() {
        mContext = null;
        mFile = null;
        mPrepared = false;
    }
}
