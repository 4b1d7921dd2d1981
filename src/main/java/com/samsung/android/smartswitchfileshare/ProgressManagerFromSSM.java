/*
 * Reads the expected file count and byte total from the TOTAL_URI_FILE_COUNT and
 * TOTAL_URI_FILE_SIZE intent extras, using -1 when an extra is absent. The constructor without a
 * callback sets both totals to -1 and reports nothing.
 */
package com.samsung.android.smartswitchfileshare;

import android.content.Intent;

public class ProgressManagerFromSSM extends ProgressManager {
    public ProgressManagerFromSSM(FileShareCallback callback, Intent intent, boolean enableLog) {
        super(callback, "ProgressManagerFromSSM", enableLog);

        this.totalCount = getTotalFileCount(intent);
        this.totalSize = getTotalFileSize(intent);
    }

    public ProgressManagerFromSSM(boolean enableLog) {
        super(null, "ProgressManagerFromSSM", enableLog);

        this.totalCount = -1;
        this.totalSize = -1;
    }

    private int getTotalFileCount(Intent intent) {
        return intent.getIntExtra("TOTAL_URI_FILE_COUNT", -1);
    }

    private long getTotalFileSize(Intent intent) {
        return intent.getLongExtra("TOTAL_URI_FILE_SIZE", -1);
    }
}
