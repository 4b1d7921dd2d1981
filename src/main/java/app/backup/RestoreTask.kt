/*
 * Restores a backup by decrypting staged files and copying them into app storage, then picks a
 * result code, reports it and ends the task. onRestoreFinished drives the run. On SUCCESS it
 * closes the cached databases and calls restoreData and restoreProfileImage, whose copyFiles and
 * decryptFiles calls update the shared successCount, failCount and decryptError fields that decide
 * the result. It then starts a media scan of external storage and finishes through onMediaScanDone
 * only if the scan could not start. startPostRestore reports only when bnrParameter.fromKids is
 * false, and sendStartBroadcast broadcasts only when it is true.
 */
package app.backup

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.media.MediaScannerConnection
import app.config.StoragePaths
import app.diagnostics.SdkUtils
import app.kidsmode.util.KidsModeUtils
import app.torverel.media.CheckerCallbacks
import app.torverel.util.UserProfileManager
import app.usage3.DatabaseProvider
import com.bumptech.glide.manager.BnrResultReporter
import com.samsung.android.smartswitchfileshare.FileShareException
import com.sec.android.app.torverel.data.creation.database.CreationDatabase
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase
import injection.FileCrypto
import garririo.bnr.BackupResult
import garririo.bnr.ResultCode
import prefs.PreferenceStore
import java.io.File
import java.io.IOException
import com.samsung.android.compat.semRestoreDatabaseFile

class RestoreTask @Throws(FileShareException::class) constructor(id: Int, intent: Intent) : BackupTask(id, intent) {
    /**
     * successCount and failCount count copyFiles calls, not files. failCount also gets one for a
     * thrown restore step or a null profile-image folder. decryptError turns true on any failed
     * decryption and is not reset in this class.
     */
    var successCount = 0
    var failCount = 0
    var decryptError = false


    companion object {
    /**
     * Only a SUCCESS backup result runs the restore steps and the media scan. This branch calls
     * finish() itself only when the scan fails to start, while the other branch reports the given
     * result and finishes at once.
     */
    fun onRestoreFinished(task: RestoreTask, backupResult: BackupResult) {
        if (backupResult == BackupResult.SUCCESS) {
            // One exception from any of the three steps stops the steps after it and adds a single
            // failure, on top of whatever was already counted.
            runCatching {
                // Cached database instances are closed first so that no open instance holds the
                // files that restoreData writes over.
                resetDatabases()
                task.restoreData()
                task.restoreProfileImage()
            }.onFailure {
                task.failCount++
            }

            // decryptError outranks the counts, so it gives PARTIAL_SUCCESS_IN_RESTORE even when
            // failCount is 0. Otherwise, four directories copied with no staged profile images
            // gives 4 and 0, so SUCCESS. All four copies throwing gives 0 and 4, so UNKNOWN_ERROR.
            // A split of 3 and 1 gives partial success.
            val result = if (task.decryptError) {
                BackupResult.PARTIAL_SUCCESS_IN_RESTORE // If decryption failed, error log will be printed.
            } else if (task.failCount == 0) {
                BackupResult.SUCCESS
             } else if (task.successCount == 0) {
                BackupResult.UNKNOWN_ERROR
            } else {
                BackupResult.PARTIAL_SUCCESS_IN_RESTORE
            }

            // The code is set before startPostRestore because the reporter there is given
            // progressTracker.
            task.progressTracker.setResultCode(result)
            task.startPostRestore()

            val context = task.context
            val scanStarted = try {
                // The start time stored here is removed again in onMediaScanDone.
                PreferenceStore.putLong(System.currentTimeMillis(), context, "mediaScanStartTime")
                val callbacks = CheckerCallbacks(16)
                val forwarder = ResultForwarder(task)
                val listener = MediaScanListener(callbacks, context, forwarder)
                // A failure to start the scan is logged, and the restore ends below without it.
                MediaScannerConnection.scanFile(context, arrayOf(StoragePaths.externalStorageDir), null, listener)
                true
            } catch (e: Exception) {
                KidsModeUtils.logWarning("g", "Partial Success. Exception in startMediaScan. " + e.message)
                false
            }

            // Runs whether or not the scan started; a failure here is only logged and does not
            // change the result code.
            runCatching {
                DatabaseProvider.getDatabase(context).contactsDao().deleteAllContacts()
            }.onFailure {
                KidsModeUtils.logWarning("g", "deleteAllContacts fail. " + it.message)
            }

            if (PreferenceStore.getBoolean(context, "enable_app_icon")) {
                KidsModeUtils.logInfo("g", "KEY_ENABLE_APP_ICON is true so enable app icon")
                KidsModeUtils.toggleLauncherComponents(context, true)
            }

            // The default dialer key is dropped on every successful restore, before the task may
            // finish.
            PreferenceStore.remove(context, "samsungkids_default_dialer_package")
            // When the scan did start, this method leaves the task running and does not finish it.
            if (!scanStarted) onMediaScanDone(task)
        } else {
            // A non-SUCCESS result is passed through unchanged: no files are touched and the
            // databases are not reset.
            task.progressTracker.setResultCode(backupResult)
            task.startPostRestore()
            task.sendStartBroadcast()
            task.finish()
        }
    }

    /**
     * Ends a successful restore. It clears the saved scan start time, closes any database
     * instances again, reinitialises the profile manager, and sends the start broadcast before
     * finish.
     */
    fun onMediaScanDone(task: RestoreTask) {
        KidsModeUtils.logInfo("g", "onMediaScanCompleted")
        PreferenceStore.remove(task.context, "mediaScanStartTime")
        resetDatabases()
        UserProfileManager.reinitialize()
        task.sendStartBroadcast()
        task.finish()
    }

    // Closes each open database instance and clears it so that it is reopened on next use.
    fun resetDatabases() {
        // A single try covers all three databases, so an exception while closing one skips the
        // ones after it. Each lock is the database's class object, and only non-null instances are
        // closed.
        try {
            synchronized(CreationDatabase::class.java) {
                CreationDatabase.INSTANCE?.run { KidsModeUtils.logInfo("CreationDatabase", "reset CreationDatabase"); close(); CreationDatabase.INSTANCE = null }
            }
            synchronized(ParentalControlDatabase::class.java) {
                ParentalControlDatabase.instance?.run { KidsModeUtils.logInfo("ParentalControlDatabase", "reset ParentalControlDatabase"); close(); ParentalControlDatabase.instance = null }
            }
            synchronized(SideLoadDatabase::class.java) {
                SideLoadDatabase.instance?.run { KidsModeUtils.logInfo("SideLoadDatabase", "reset SideLoadDatabase"); close(); SideLoadDatabase.instance = null }
            }
        } catch (e: Exception) {
            KidsModeUtils.logWarning("g", "Exception in reinitializeDatabase. " + e.message)
        }
    }
}

/**
 * Moves every file in source to dest by plain string concatenation, so dest must end with a
 * separator. Files ending in ".db" go through semRestoreDatabaseFile and all others through
 * copyFile, and each source file is deleted after copying.
 */
fun copyFiles(source: String, dest: String) {
    try {
        val sourceFiles = SdkUtils.toFile(source).listFiles()
        sourceFiles?.forEach { sourceFile ->
            val destFilePath = "$dest${sourceFile.name}"
            if (sourceFile.name.endsWith(".db") && !sourceFile.name.endsWith(".db-journal")) {
                semRestoreDatabaseFile(sourceFile.path, destFilePath)
            } else {
                BackupTask.copyFile(sourceFile, destFilePath)
            }
            KidsModeUtils.logInfo("g", "$sourceFile is copied.")
            if (!sourceFile.delete()) {
                KidsModeUtils.logWarning("g", "$sourceFile is not deleted.")
            }
        }
        // One success is counted per call, not per file: a folder of three files adds 1, and a
        // missing folder, where listFiles gives null, also adds 1. If a file throws, the files
        // before it stay copied and deleted, and failCount gets 1 instead.
        successCount++
    } catch (e: Exception) {
        KidsModeUtils.logWarning("g", "processCopy failed. " + e.message)
        failCount++
    }
    KidsModeUtils.logInfo("g", "copyFiles failCount: $failCount,  successCount: $successCount ")
}

/**
 * Writes each file to its name without the "encrypt." prefix that the backup gave it, so
 * "encrypt.a.db" becomes "a.db", then deletes the encrypted file.
 */
fun decryptFiles(path: String) {
    // The path is joined to file names by concatenation, so it must end with a separator. Each
    // file gets its own FileCrypto, marked successful before any work starts.
    val encryptedFiles = SdkUtils.toFile(path).listFiles()
    encryptedFiles?.forEach { encryptedFile ->
        val decryptedFile = SdkUtils.toFile(path + encryptedFile.name.substringAfter('.'))
        val crypto = FileCrypto()
        crypto.success = true
        try {
            if (!decryptedFile.exists()) {
                decryptedFile.createNewFile()
            }
            // An empty encrypted file leaves an empty decrypted file and still counts as matched.
            if (encryptedFile.length() > 0L) {
                crypto.writeDecryptedFile(encryptedFile, decryptedFile, bnrParameter)
            }
        } catch (e: IOException) {
            // An IOException is logged and marks a mismatch.
            KidsModeUtils.logWarning("k1", "Exception in decrypt. " + e.message)
            crypto.success = false
        }

        val matched = crypto.success
        // The encrypted file is deleted in every case, so copyFiles later finds only decrypted
        // files.
        if (!encryptedFile.delete()) {
            KidsModeUtils.logWarning("g", "$encryptedFile is not deleted")
        }
        if (!matched) {
            // The partial decrypted file is removed so that it is not copied over live data.
            decryptedFile.delete()
            // decryptError makes onRestoreFinished report partial success however the copies went.
            decryptError = true
            KidsModeUtils.logWarning("g", "$encryptedFile occurred decryption error ")
        }
    }
}

/**
 * Each of the first four backup directories is decrypted before it is copied, since copyFiles
 * moves every file left in the folder. backupDirectories must hold at least four entries.
 */
fun restoreData() {
    (0 until 4).forEach { i: Int ->
        val backupSubDir = BackupTask.backupDirectories[i]
        decryptFiles(tmpDir + backupSubDir)
        copyFiles(tmpDir + backupSubDir, dataDir + backupSubDir)
    }
}

fun restoreProfileImage() {
    val profileImageTmpDir = profileImagesDir
    // With no staged profile images the method returns without touching either counter.
    if (!SdkUtils.toFile(profileImageTmpDir).exists()) {
        return
    }

    // The file at noMediaPath is deleted if present; a failed delete is only logged.
    val noMediaFile = SdkUtils.toFile(noMediaPath)
    if (noMediaFile.exists() && !noMediaFile.delete()) {
        KidsModeUtils.logWarning("g", "noMediaFile is not deleted")
    }
    val profileImageDir = externalFilesDir
    if (profileImageDir != null) {

        decryptFiles(profileImageTmpDir)
        // A separator is appended because copyFiles joins dest and file names directly.
        copyFiles(profileImageTmpDir, profileImageDir.absolutePath + File.separator)
    } else {
        // A null externalFilesDir counts as one failure, and the staged images are left in place.
        failCount++
        KidsModeUtils.logWarning("g", "Make directory for restore profile image is failed.")
    }
}

/**
 * The intent is limited to one package and carries progressTracker.owner's code, so owner must be
 * a ResultCode when fromKids is true.
 */
fun sendStartBroadcast() {
    if (bnrParameter.fromKids) {
        KidsModeUtils.logInfo("g", "sendBroadcastToStartKids")
        val intent = Intent("com.sec.android.app.torverel.ACTION_START_SAMSUNGKIDS_FROM_BNR")
        intent.setPackage("com.sec.android.app.torverel")
        intent.putExtra("RESULT", (progressTracker.owner as ResultCode).code)
        context.sendBroadcast(intent)
    }
}

fun startPostRestore() {
    // The reporter runs only when fromKids is false, the reverse of sendStartBroadcast's test.
    if (!bnrParameter.fromKids) {
        BnrResultReporter(context, encryptionEnabled, bnrParameter).report(progressTracker)
    }
}
}
