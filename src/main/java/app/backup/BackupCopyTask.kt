/*
 * Finishes a backup once its result arrives. On success it stages the app's private directories
 * and external files under a temporary folder, encrypts each staged file and shares each folder
 * through the share helper. On any other result it only records the result code. The static
 * callback drives the flow: it calls copyAndEncryptFiles once per folder, which calls encryptFile
 * for each entry and then copyToUri for the folder. Progress and errors collect in the inherited
 * progressTracker, which is reported before finish deletes the temporary tree.
 */
package app.backup

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import garririo.bnr.BackupResult
import com.bumptech.glide.manager.BnrResultReporter
import com.samsung.android.smartswitchfileshare.FileShareException
import injection.FileCrypto
import app.diagnostics.SdkUtils
import app.kidsmode.util.KidsModeUtils
import com.sec.android.app.torverel.common.utils.StringUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import com.samsung.android.compat.semBackupDatabaseFile

/**
 * Paths, the encryption flag and the share URIs are all fixed at construction by BackupTask.
 */
class BackupCopyTask @Throws(FileShareException::class) constructor(restoreType: Int, intent: Intent) : BackupTask(restoreType, intent) {
    companion object {
        @JvmStatic
        fun onResultReceived(task: BackupCopyTask, result: BackupResult) {
            val progressTracker = task.progressTracker
            if (result == BackupResult.SUCCESS) {
                // Clears leftovers from an earlier run so stale staged files are not shared with
                // this one.
                task.deleteTempDirectories()
                var dirIdx = 0
                // Four passes, one per backupDirectories entry; for example, pass 0 stages dataDir
                // + "/databases/" into tmpDir + "/databases/". The count is written here, so a new
                // entry added to backupDirectories is not picked up.
                while (dirIdx < 4) {
                    val item = BackupTask.backupDirectories[dirIdx]
                    task.copyAndEncryptFiles(task.dataDir + item, task.tmpDir + item)
                    dirIdx++
                }
                val extPath = task.externalFilesDir
                if (extPath != null && extPath.exists()) {
                    // External files go flat into profileImagesDir; a failure there only lowers
                    // the result to partial success inside copyAndEncryptFiles.
                    task.copyAndEncryptFiles(extPath.absolutePath + File.separator, task.profileImagesDir)
                    // The .nomedia file is written after copyAndEncryptFiles has already copied
                    // and shared the folder. It holds one zero byte, an existing one is left as
                    // is, and a failure is only logged without changing the result.
                    val writeNoMedia = kotlin.runCatching {
                        val noMediaFile = File(task.noMediaPath)
                        if (noMediaFile.exists()) {
                            KidsModeUtils.logInfo("a", ".nomedia file already exists")
                            return@runCatching
                        }
                        FileOutputStream(noMediaFile).use { it.write(0) }
                    }.exceptionOrNull()
                    if (writeNoMedia != null) {
                        KidsModeUtils.logWarning("a", "writeNoMediaFileForProfileImage failed. " + writeNoMedia.message)
                    }
                } else {
                    KidsModeUtils.logWarning("a", "temp directory for backup profile image is not exist")
                }
            } else {
                // Non-success results skip staging entirely; the code is stored so the reporter
                // below sends it.
                progressTracker.setResultCode(result)
            }
            // Runs for every result, so the tracker holds either the failing code or, on success,
            // any partial-success code set while copying. finish must come after this, since it
            // deletes the temporary tree.
            BnrResultReporter(task.context, task.encryptionEnabled, task.bnrParameter).report(progressTracker)
            task.finish()
        }
    }

    /**
     * Both paths must end with a separator, because target names are built by plain concatenation,
     * for example tmpDir + "/databases/" + "a.db". A null listing copies nothing but still shares
     * the folder.
     */
    fun copyAndEncryptFiles(sourcePath: String, targetPath: String) {
        // One runCatching wraps the whole loop and the upload, so the first failing entry stops
        // the remaining entries and skips the upload, and the task is marked partial success
        // instead of failing.
        val backupTask = runCatching {
            SdkUtils.toFile(sourcePath).listFiles()?.forEach { file ->
                val targetFile = targetPath + file.name
                val ext = file.name
                // Names ending in .db go through the database backup call; every other entry is
                // copied byte for byte.
                val isDatabaseFile = ext.endsWith(".db", false) &&
                        (!ext.endsWith(".db-journal", false))
                if (isDatabaseFile) {
                    semBackupDatabaseFile(file.path, targetFile)
                } else {
                    BackupTask.copyFile(file, targetFile)
                    KidsModeUtils.logDebug("a", "copyAndEncryptFiles. $file")
                }
                // Each staged file is replaced by its encrypt.* copy before the folder is shared.
                encryptFile(targetPath, file.name)
            }
            copyToUri(targetPath)
        }
        val exception = backupTask.exceptionOrNull()
        if (exception != null) {
            progressTracker.setResultCode(BackupResult.PARTIAL_SUCCESS_IN_BACKUP)
            KidsModeUtils.logWarning("a", "copyAndEncryptFiles failed. " + exception.message)
        }
    }

    /**
     * Shares to the first URI only, so an empty fileUris list throws here. For a folder named
     * wallpaper, its parent folder is shared instead, and one without a parent shares nothing.
     */
    @Throws(FileShareException::class)
    fun copyToUri(sourcePath: String) {
        var sourceFile = SdkUtils.toFile(sourcePath)
        if ("wallpaper" == sourceFile.name) {
            val parentFile = sourceFile.parent ?: return
            sourceFile = SdkUtils.toFile(parentFile)
        }
        val targetUri = this.fileUris[0]
        val copiedCount = this.shareHelper.copy(sourceFile, targetUri)
        KidsModeUtils.logInfo("a", "Copied to : $sourcePath, count : $copiedCount")
    }

    /**
     * Writes targetDirectory + "encrypt." + targetFileName, so ".../databases/a.db" becomes
     * ".../databases/encrypt.a.db", then deletes the plain file. A missing file is ignored; an
     * empty file gets no encrypted copy but is still deleted.
     */
    @Throws(IOException::class)
    fun encryptFile(
        targetDirectory: String,
        targetFileName: String,
    ) {
        val file = SdkUtils.toFile(targetDirectory + targetFileName)
        if (file.exists()) {
            val encryptPath = targetDirectory + "encrypt." + targetFileName
            if (file.length() > 0L) {
                val encryptFile = SdkUtils.toFile(encryptPath)
                // An existing encrypted file is reused and truncated when the output stream opens.
                if (!encryptFile.exists()) {
                    encryptFile.createNewFile()
                }
                try {
                    FileInputStream(file).use { inputStream ->
                        FileOutputStream(encryptFile).use { outputStream ->
                            FileCrypto.openEncryptStream(outputStream, this.bnrParameter).use { encryptStream ->
                                val buffer = ByteArray(1024)
                                // Copies in 1024-byte chunks until read returns -1. The innermost
                                // encrypt stream closes first, so it flushes before the file
                                // stream closes.
                                while (true) {
                                    val length = inputStream.read(buffer, 0, 1024)
                                    if (length == -1) {
                                        break
                                    }
                                    encryptStream.write(buffer, 0, length)
                                }
                            }
                        }
                    }
                } catch (encryptionException: Exception) {
                    // Encryption errors are logged, the partial and plain copies are deleted, and
                    // the error is passed on to the caller.
                    KidsModeUtils.logWarning("k1", "Exception in encrypt. " + encryptionException.message)
                    encryptFile.delete()
                    file.delete()
                    throw encryptionException
                }
            }
            // A failed delete is only logged, so the plain copy may stay in the shared folder.
            if (!file.delete()) {
                KidsModeUtils.logWarning("a", "original file is not deleted : $targetFileName")
            }
        }
    }
}
