/*
 * Counts down finished media scans on FileMover's shared static counter. When the last scan
 * completes, it sets the counter to -1 and broadcasts a move-done intent to one package, guarded
 * by a permission. If the mover has a creation DAO, it also sets the shared media state to false.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.kidsmode.util.KidsModeUtils;

import app.monitor.SharedStateHolder;

public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final FileMover owner;

    public ScanCompletionListener(FileMover fileMover) {
        this.owner = fileMover;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        // Pre-decrement: with sdCardIndex at 3, this scan logs a remaining count of 2.
        KidsModeUtils.logInfo("c", str + " is scanned - remained path count : " + (--FileMover.sdCardIndex));
        // Only exactly zero triggers completion. A counter already at -1 would drop to -2 and
        // would not fire again.
        if (FileMover.sdCardIndex == 0) {
            KidsModeUtils.logInfo("c", "Scan is finished. Start consistency service");
            // -1 marks the scan as finished
            FileMover.sdCardIndex = -1;
            FileMover fileMover = this.owner;
            Context context = fileMover.context;
            // 32 includes stopped packages as receivers
            context.sendBroadcast(new Intent("com.sec.android.app.torverel.action.MOVE_FILE_DONE").setPackage("com.samsung.android.artstudio").addFlags(32), "com.samsung.torverel.broadcast.FILE_MOVE_PERMISSION");
            if (fileMover.creationDao != null) {
                new SharedStateHolder(3).updateMediaState(false);
            }
        }
    }
}
