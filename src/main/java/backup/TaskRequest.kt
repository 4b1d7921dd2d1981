package backup

import app.backup.BackupTask
import app.backup.DataDirectoryFileTask
import app.backup.ResultCallback

/**
 * A backup (mode 0) or restore (mode 1) request of the backup app: create() gives the task that
 * checks its preconditions and moves the shared files.
 */
class TaskRequest(val task: BackupTask, val callback: Any, val mode: Int) {
    fun create(): DataDirectoryFileTask = DataDirectoryFileTask(task, callback as? ResultCallback, mode)
}
