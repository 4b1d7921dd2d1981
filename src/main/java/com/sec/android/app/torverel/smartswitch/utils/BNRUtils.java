/*
 * Static helpers for backup and restore: a free-space check on the target storage that caches its
 * block figures in static fields for later reads, a name test for database files, and a
 * content-resolver query asking whether a restore of this app is in progress.
 */
package com.sec.android.app.torverel.smartswitch.utils;

import android.content.Context;
import android.os.StatFs;
import android.widget.Toast;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.UriBox;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

public class BNRUtils {
    private static final String TAG = BNRUtils.class.getSimpleName();
    /**
     * 1073741824 bytes (1 GiB), reported as free space until storageLimitExceeded has measured the
     * storage.
     */
    private static final long MAX_FREE_SPACE = 1073741824L;
    private static long sAvailableBlocks;
    private static long sBlockSizeInBytes;
    private static long sFreeSpaceInBytes = MAX_FREE_SPACE;

    private static final String EXT_DB = ".db";
    private static final String EXT_DB_JOURNAL = ".db-journal";

    public static long getAvailableBlocks() {
        return sAvailableBlocks;
    }

    public static long getBlockSizeInBytes() {
        return sBlockSizeInBytes;
    }

    public static long getFreeSpaceInBytes() {
        return sFreeSpaceInBytes;
    }

    public static boolean isDatabase(String path) {
        // These are plain substring tests, so "kids.db" is true and "kids.db-journal" is false,
        // but "a.dbx" is also true.
        return path.contains(EXT_DB) && !path.contains(EXT_DB_JOURNAL);
    }

    public static boolean isSmartSwitchRestoring() {
        Context context = AndroidDevice.getInstance().getContext();

        String isKidsRestoring = context.getContentResolver().getType(UriBox.KIDS_IN_THE_RESTORE_LIST_URI);
        String isRestoringAny = context.getContentResolver().getType(UriBox.SMARTSWITCH_RESTORE_ANY_URI);

        KidsLog.i(TAG, "isSmartSwitchRestoring. isKidsRestoring = " + isKidsRestoring + ", isRestoringAny = " + isRestoringAny);

        // Both flags must read "true", ignoring case, before the user is shown the wait message. A
        // null answer from getType fails the comparison and counts as not restoring.
        if ("true".equalsIgnoreCase(isRestoringAny) && ("true".equalsIgnoreCase(isKidsRestoring))) {
            Toast.makeText(context, R.string.bnr_still_setting_up, Toast.LENGTH_LONG).show();
            return true;
        }

        return false;
    }

    public static void setAvailableBlocks(long availableBlocks) {
        sAvailableBlocks = availableBlocks;
    }

    public static void setBlockSizeInBytes(long blockSizeInBytes) {
        sBlockSizeInBytes = blockSizeInBytes;
    }

    public static void setFreeSpaceInBytes(long freeSpaceInBytes) {
        sFreeSpaceInBytes = freeSpaceInBytes;
    }

    public static boolean storageLimitExceeded(String basePath) {
        try {
            StatFs stat = new StatFs(basePath);
            setAvailableBlocks(stat.getAvailableBlocksLong());
            setBlockSizeInBytes(stat.getBlockSizeLong());
            // For example, 2000 available blocks of 4096 bytes give 8,192,000 bytes, which is
            // under the 10,485,760-byte limit, so the method returns true.
            setFreeSpaceInBytes(getAvailableBlocks() * getBlockSizeInBytes());
            KidsLog.i(TAG, "StatFs : mAvailableBlocks = " + getAvailableBlocks()
                    + ", mBlockSizeInBytes = " + getBlockSizeInBytes() + ", mFreeSpaceInBytes = " + getFreeSpaceInBytes());
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception check mFreeSpaceInBytes. " + e.getMessage());
            // When StatFs cannot read the path, the cached figures keep their earlier values and
            // the storage counts as full.
            return true;
        }
        // less than 10 MB free
        return getFreeSpaceInBytes() < 10485760L;
    }
}
