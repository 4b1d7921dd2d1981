/*
 * Tracks the bytes and files moved by a file-share operation and reports them to a
 * FileShareCallback, sending progress at most once per 200 ms of elapsed realtime. Callers add
 * bytes with updateTransferredSize and count files with updateTransferredCount. finish then sends
 * one unthrottled progress report followed by the file totals. Subclasses fill in totalSize and
 * totalCount. A null callback turns reporting off, but the counters still advance.
 */
package com.samsung.android.smartswitchfileshare;

import android.os.SystemClock;
import android.util.Log;

public class ProgressManager {
    protected final String TAG;

    protected FileShareCallback cb;
    protected long totalSize;
    protected long transferredSize;
    protected int totalCount;
    protected int transferredCount;
    protected long lastUpdateTime;
    protected boolean enableLog;

    protected final static long UPDATE_INTERVAL = 200L;

    public ProgressManager(FileShareCallback callback, String name, boolean enableLog) {
        TAG = "SS[FileShare]" + name;
        this.cb = callback;

        transferredSize = 0;
        transferredCount = 0;
        // Starting the clock here makes the first progress report wait at least UPDATE_INTERVAL
        // after construction.
        lastUpdateTime = SystemClock.elapsedRealtime();
        this.enableLog = enableLog;
    }

    public void updateTransferredSize(long size) {
        // The byte sum grows before the callback check, so it stays correct even when nothing is
        // reported.
        transferredSize += size;
        if(cb == null)
            return;

        boolean updateUI = false;
        long curTimeStamp = SystemClock.elapsedRealtime();
        // With lastUpdateTime at 1000, a call at 1150 reports nothing, while a call at 1200
        // reports and moves lastUpdateTime to 1200.
        if (curTimeStamp >= lastUpdateTime + UPDATE_INTERVAL) {
            updateUI = true;
        }

        if (updateUI) {
            cb.progress(transferredSize, totalSize);
            lastUpdateTime = curTimeStamp;
        }

        if(enableLog)
            Log.i(TAG, String.format("update size! update?[%b] [%s / %s] [%d / %d] lastUpdate[%d]",
                    updateUI,
                    CommonUtil.getByteToCeilGiBString(transferredSize), CommonUtil.getByteToCeilGiBString(totalSize),
                    transferredSize, totalSize,
                    lastUpdateTime));
    }

    public boolean hasCallback() {
        return (cb != null);
    }

    public void updateTransferredCount(boolean add) {
        if(add) {
            transferredCount++;
        }

        if(enableLog && cb != null)
            Log.w(TAG, String.format("update count! (%b) %d / %d", add, transferredCount, totalCount));
    }

    public int getTransferredCount() {
        return transferredCount;
    }

    public void finish() {
        if(cb == null)
            return;

        // This report is sent whatever the throttle says, so the final byte count reaches the
        // callback before finish.
        cb.progress(transferredSize, totalSize);

        if(enableLog)
            Log.w(TAG, String.format("finish! %d / %d", transferredCount, totalCount));
        cb.finish(transferredCount, totalCount);
    }
}
