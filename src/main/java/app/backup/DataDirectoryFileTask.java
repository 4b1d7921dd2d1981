/*
 * Runs one step of a backup: it reads a BackupTask from the inherited value and uses the int mode
 * to pick which check it makes. hasInvalidData in mode 0 checks that the task's data directory
 * holds at least one entry. In any other mode it clears the temp directories, moves the task's
 * shared file URIs into tmpDir, and reports invalid data when nothing moved or the move failed.
 * checkPrecondition in mode 1 first asks ProvisionChecker for its existing count, and every other
 * mode goes straight to the base check.
 */
package app.backup;

import app.diagnostics.SdkUtils;
import app.kidsmode.util.KidsModeUtils;
import app.role.RoleHolderBase;
import kotlin.Result.Failure;
import app.ui.metrics.LazyResult;

import garririo.bnr.BackupResult;

import provision.ProvisionChecker;

import java.io.File;

public final class DataDirectoryFileTask extends RoleHolderBase {
    /**
     * Mode 0 picks the directory check, and every other value takes the move branch, including 1.
     * Only 1 adds the provision-count check.
     */
    public final int mode;
    /** A backup step stands for no role: none is asked for, and the runnable runs at once. */
    @Override
    public String getRole() {
        return "";
    }

    @Override
    public void post(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public boolean hasInvalidData() {
        switch (mode) {
            default:
                // value must hold a BackupTask, or this cast throws ClassCastException.
                BackupTask this_ = (BackupTask) this.value;
                Object isSuccess;
                try {
                    // Temp directories are cleared first, so the moved count reflects only this
                    // move.
                    this_.deleteTempDirectories();
                    int moveCount = this_.shareHelper.move(this_.fileUris, new File(this_.tmpDir));
                    KidsModeUtils.logInfo("b", "moved count : " + moveCount);
                    // A count of 3 gives true, so hasInvalidData returns false; a count of 0 gives
                    // false, so it returns true.
                    isSuccess = moveCount > 0;
                } catch (Throwable e) {
                    // A thrown error is caught here, and isSuccess then holds whatever this call
                    // returns in place of a Boolean.
                    isSuccess = com.bumptech.glide.c.o(e);
                }
                // Only the log uses the extracted exception; the result below depends on the
                // Failure check.
                Throwable exception = LazyResult.exceptionOrNull(isSuccess);
                if (exception != null) {
                    KidsModeUtils.logWarning("b", "failed to move file : " + exception.getMessage());
                }
                Boolean isSuccess2 = Boolean.FALSE;
                // A Failure value counts as false, so a failed move and an empty move both report
                // invalid data.
                return !(Boolean) (isSuccess instanceof Failure ? isSuccess2 : isSuccess);
            case 0:
                BackupTask this_2 = (BackupTask) this.value;
                boolean isSuccessFinal = false;
                File file = SdkUtils.toFile(this_2.dataDir);
                if (file.exists() && file.isDirectory()) {
                    String[] list_result = file.list();
                    // XOR with true inverts the test, so this means a non-empty list; list()
                    // returns null when the directory cannot be read.
                    if (list_result != null && (list_result.length == 0 ^ true)) {
                        isSuccessFinal = true;
                    }
                }
                KidsModeUtils.logInfo("b", "isFileExistInDataDirectory result : " + isSuccessFinal);
                // An empty directory gives false here, so the method returns true.
                return !isSuccessFinal;
        }
    }

    @Override
    public BackupResult checkPrecondition() {
        switch (mode) {
            case 1:
                // A count of 0 defers to the base check, and any positive count gives
                // ALREADY_EXIST. Only a negative count reaches PROVISION_FAIL, because every int
                // already passes the upper-bound test.
                int count2 = ProvisionChecker.existingCount();
                return count2 == 0 ? super.checkPrecondition() :
                        1 <= count2 && count2 <= Integer.MAX_VALUE ? BackupResult.ALREADY_EXIST : BackupResult.PROVISION_FAIL;
            default:
                return super.checkPrecondition();
        }
    }

    public DataDirectoryFileTask(BackupTask backupTask, ResultCallback callback, int i) {
        super(backupTask, callback);
        // The mode is fixed for the task's lifetime; the two hasInvalidData branches and
        // checkPrecondition all read it.
        this.mode = i;
    }
}
