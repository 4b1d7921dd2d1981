/*
 * On each completed media scan, logs the scanned path and starts a coroutine job in a scope built
 * from the owner's target. The job runs an ImportLambda carrying the owner, context and result
 * forwarder, so the forwarder can receive a result later. The scan callback returns without
 * waiting for that job.
 */
package app.backup;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.torverel.media.CheckerCallbacks;
import app.kidsmode.util.KidsModeUtils;

import concurrency.CoroutineUtils;
import kotlin.coroutines.CoroutineContext;

import profile.ui.ImportLambda;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final Context context;
    public final CheckerCallbacks owner;
    public final ResultForwarder scope;

    public MediaScanListener(CheckerCallbacks owner, Context context, ResultForwarder backupTaskInvoker) {
        this.owner = owner;
        this.context = context;
        this.scope = backupTaskInvoker;
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
        KidsModeUtils.logInfo("d", "onScanCompleted path = " + str);
        CheckerCallbacks checker = owner;
        // getTarget must return a CoroutineContext, or this cast throws before any job starts.
        CoroutineUtils.startJob(CoroutineUtils.scopeOf((CoroutineContext) checker.getTarget()), null, new ImportLambda(checker, context, scope, null, 11), 3);
    }
}
