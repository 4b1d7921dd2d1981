/*
 * Feeds a list of paths to the media scanner one entry at a time. setScanner must supply the
 * connection before it connects, because scanNextPath calls scanFile on it. Connecting handles the
 * first entry. Each finished scan goes to the optional listener and then moves on to the next
 * entry, and after the last entry the scanner is disconnected.
 */
package com.sec.kidsplat.media.provider.mediascanner;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.sec.garririo.utils.KidsLog;

import java.io.File;

public class FileScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

    private static final String TAG = "MediaProvider_1716";

    /**
     * Index of the next entry in mPaths; it starts at 0 and only grows.
     */
    private int mNextPath;

    private final String[] mPaths;
    private final String mMimeTypes;
    private final MediaScannerConnection.OnScanCompletedListener mClient;

    private MediaScannerConnection mScanner;

    /**
     * Handles events during the scanning process.
     *
     * @param paths the paths to scan
     */
    public FileScannerClient(final String[] paths, final String mimeType ,
                                    final MediaScannerConnection.OnScanCompletedListener client) {

        mPaths = paths;
        mMimeTypes = mimeType;
        mClient = client;
    }

    /**
     * Called when the media scanner service has been connected.
     */
    @Override
    public void onMediaScannerConnected() {
        scanNextPath();
    }

    /**
     * Called to notify the client when a file scan has finished.
     *
     * @see MediaScannerConnection.OnScanCompletedListener#onScanCompleted
     */
    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        if (mClient != null) {
            mClient.onScanCompleted(path, uri);
        }
        scanNextPath();
    }

    /**
     * Handles the entry at mNextPath. A directory has each direct child queued with the shared
     * MIME type, without recursion, while any other path is queued as a single file; the index
     * then advances. onScanCompleted calls this again for every finished file, so a directory with
     * three children causes three more calls. Past the end, the connection is disconnected and
     * cleared, so later calls only log.
     */
    void scanNextPath() {

        if (mNextPath >= mPaths.length) {
            KidsLog.i(TAG, "Media Scan completed.");
            if (mScanner != null) {
                mScanner.disconnect();
                mScanner = null;
            }
            return;
        }

        final String mimeType = mMimeTypes;
        String path = mPaths[mNextPath];

        File parentPath = new File(path);
        if (parentPath.isDirectory()) {
            File[] files = parentPath.listFiles();
            // listFiles returns null when the directory cannot be listed; that entry then queues
            // nothing.
            if (files != null) {
                for (File file : files) {
                    String filePath = file.getAbsolutePath();
                    mScanner.scanFile(filePath, mimeType);
                }
            }
            KidsLog.i("MyMediaScannerConnectionClient", "Media Scan completed on folder: " + parentPath.getParent());
        } else {
            String filePath = parentPath.getAbsolutePath();
            mScanner.scanFile(filePath, mimeType);
            KidsLog.i("MyMediaScannerConnectionClient", "Media Scan completed on file: " + filePath);
        }
        mNextPath++;
    }

    public void setScanner(MediaScannerConnection scanner) {
        this.mScanner = scanner;
    }
}
