package app.backup;

import garririo.bnr.BackupResult;

/**
 * Passes every result to RestoreTask.onRestoreFinished for the held task.
 */
public final class ResultForwarder implements ResultCallback {
    public final RestoreTask manager;

    @Override
    public void onResult(final BackupResult result) {
        RestoreTask.Companion.onRestoreFinished(manager, result);
    }

    public ResultForwarder(RestoreTask restoreTask) {
        this.manager = restoreTask;
    }

    /**
     * Checks a restore task's preconditions on a background thread and hands the result on, which
     * starts the restore when they hold.
     */
    public void execute(DataDirectoryFileTask task) {
        new Thread(() -> onResult(task.checkPrecondition())).start();
    }
}
