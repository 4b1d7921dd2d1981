/*
 * Groups coroutine workers that each do one piece of background media or user work and return
 * success once their steps finish. Three of them only talk to a SharedStateHolder built with 3.
 * Two set its media state to false or true, and one hands a CheckerState for the current user to
 * its owner when that owner is a SideLoadListener. MoveCreationWorker moves files from internal
 * storage and, if the SD card is mounted, from the card. It then requests a media scan of those
 * locations and clears a migration preference. SyncContactWorker syncs contacts for the current
 * user.
 */
package com.sec.android.app.torverel.consistency

import android.content.Context
import android.media.MediaScannerConnection

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.norbebex.CreationDao
import com.sec.android.app.torverel.data.creation.database.CreationDatabase
import com.bumptech.glide.d
import app.config.StoragePaths
import app.usage3.ContactSyncRepository
import app.torverel.media.CheckerState
import app.torverel.media.SideLoadListener
import app.monitor.SharedStateHolder
import prefs.PreferenceStore
import app.prefs.DeviceInfo
import app.torverel.util.UserProfileManager
import app.storage.FileMover
import app.storage.ScanCompletionListener
import app.kidsmode.util.KidsModeUtils
import java.io.File

object ConsistencyWorker {

    class CheckConsistencyWorker(context: Context, params: WorkerParameters)
        : CoroutineWorker(context, params) {

        override suspend fun doWork(): Result {
            // Sets the media state to false; UnmountVolumeWorker below sets it to true.
            SharedStateHolder(3)
                .updateMediaState(false)
            return Result.success()
        }
    }

    class StartSideLoadWorker(context: Context, params: WorkerParameters)
        : CoroutineWorker(context, params) {

        override suspend fun doWork(): Result {
            val shared = SharedStateHolder(3)
            // -1 means no user; a failed lookup leaves it unchanged, so no CheckerState is sent.
            var kidsId = -1
            try {
                kidsId = UserProfileManager.getCurrentUserInfo().userId
            } catch (exception: Exception) {
            }
            if (kidsId != -1) {
                (shared.owner as SideLoadListener?)?.onStateChanged(
                    CheckerState(kidsId)
                )
            }
            return Result.success()
        }
    }

    @Suppress("unused")
    class UnmountVolumeWorker(context: Context, params: WorkerParameters)
        : CoroutineWorker(context, params) {

        override suspend fun doWork(): Result {
            SharedStateHolder(3)
                .updateMediaState(true)
            return Result.success()
        }
    }

    class MoveCreationWorker(context: Context, params: WorkerParameters)
        : CoroutineWorker(context, params) {

        override suspend fun doWork(): Result {
            val fileMover = FileMover()
            val dao = CreationDatabase.getInstance(d.E().appContext).creationDao()

            KidsModeUtils.logInfo("c", "Q migration is started")
            // Set before either moveFiles call below.
            fileMover.creationDao = dao
            val folderPath = FileMover.kidsModeFolder
            // The second argument is false for internal storage here and true for the SD card
            // below.
            fileMover.moveFiles(folderPath, false)

            val sdPath = DeviceInfo.storeUri
            val context = fileMover.context
            if (d.E().isSdCardMounted()) {
                fileMover.folderPath = FileMover.getSdCardPath(context)
                KidsModeUtils.logInfo("c", "SdCard path : " + fileMover.folderPath)
                fileMover.moveFiles("${fileMover.folderPath}/Kids Mode", true)
            }

            val scanFolders: ArrayList<String> = ArrayList()
            scanFolders.add(folderPath)
            val storagePath = StoragePaths.externalStorageDir
            // storagePath is joined with no separator, so it must already end in one.
            scanFolders.add("${storagePath}Pictures/SamsungKids/")
            scanFolders.add("${storagePath}Movies/SamsungKids/")

            // Adds SD card folders only when folderPath is non-null, as after the mounted branch.
            // The list then holds 6 entries instead of 3.
            fileMover.folderPath?.let {
                scanFolders.add("$it/Kids Mode")
                scanFolders.add("$it" + File.separator + "Pictures/SamsungKids/")
                scanFolders.add("$it" + File.separator + "Movies/SamsungKids/")
            }

            KidsModeUtils.logInfo("c", "Scanning folders : $scanFolders")
            // Records the number of scanned folders, for example 3 or 6, before the scan starts.
            FileMover.sdCardIndex = scanFolders.size
            // The scan runs asynchronously and reports each path to ScanCompletionListener. The
            // preference below is cleared without waiting for those callbacks.
            MediaScannerConnection.scanFile(context, scanFolders.toTypedArray(), null,
                ScanCompletionListener(fileMover)
            )
            PreferenceStore.putBoolean(context, "q_os_migration", false)
            return Result.success()
        }
    }

    class SyncContactWorker(context: Context, params: WorkerParameters)
        : CoroutineWorker(context, params) {

        override suspend fun doWork(): Result {
            val shared = SharedStateHolder(3)
            var kidId = -1
            try {
                kidId = UserProfileManager.getCurrentUserInfo().userId
            } catch (exception: Exception) {
            }

            // Skipped when no user was found.
            if (kidId != -1) {
                ContactSyncRepository(d.E().appContext).syncContacts(kidId)
            }
            return Result.success()
        }
    }
}
