/*
 * Single-method callback through which a task step hands back its BackupResult.
 */
package app.backup;

import garririo.bnr.BackupResult;

public interface ResultCallback {
    void onResult(BackupResult backupResult);
}
