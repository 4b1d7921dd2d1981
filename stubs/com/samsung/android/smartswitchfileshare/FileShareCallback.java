// Stand-in for the vendor backup app's (Smart Switch) file-share callback: progress of a transfer
// in bytes, then its end in files.
package com.samsung.android.smartswitchfileshare;

public interface FileShareCallback {
    void progress(long transferredSize, long totalSize);

    void finish(int transferredCount, int totalCount);
}
