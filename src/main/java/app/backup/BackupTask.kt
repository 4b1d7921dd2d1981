/*
 * Base for backup tasks. The constructor fixes every path, the encryption flag, the share helper
 * and the target URIs from the application context and the launching intent. The helpers copy
 * single files and clear the temporary tree. Subclasses read these fields directly and call finish
 * at the end to remove tmpDir.
 */
package app.backup

import app.album.AlbumStore
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import garririo.bnr.BnrParameter
import com.samsung.android.smartswitchfileshare.FileShareException
import com.samsung.android.smartswitchfileshare.FileShareHelper
import common.FragmentBridge
import app.diagnostics.SdkUtils
import kotlin.io.FileSystemException as FileOperationException
import kotlin.io.FileSystemException as DirectoryCreationException
import app.kidsmode.util.KidsModeUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Every field is set once in init; startTime is the only one that can change later.
 */
abstract class BackupTask @Throws(FileShareException::class) constructor(restoreType: Int, intent: Intent) {
    @JvmField
    val bnrParameter: BnrParameter
    @JvmField
    val context: Context
    @JvmField
    val dataDir: String
    @JvmField
    val encryptionEnabled: Boolean
    @JvmField
    val externalFilesDir: File?
    @JvmField
    val fileUris: List<Uri>
    @JvmField
    val noMediaPath: String
    @JvmField
    val profileImagesDir: String
    @JvmField
    val progressTracker: AlbumStore
    @JvmField
    val shareHelper: FileShareHelper
    @JvmField
    var startTime: Long = 0L
    @JvmField
    val tmpDir: String

    companion object {
        /**
         * Each path starts and ends with a separator so names can be appended to dataDir or tmpDir
         * directly. Callers index 0..3 by hand, so both the order and the count matter.
         */
        @JvmField
        val backupDirectories = arrayOf("/databases/", "/shaders/", "/shared_prefs/", "/files/wallpaper/")

        @JvmStatic
        @Throws(IOException::class)
        fun copyFile(source: File, target: String) {
            if (source.exists()) {
                val dest = SdkUtils.toFile(target)
                if (!source.exists()) {
                    throw FileOperationException(source, null, "The source file doesn't exist.")
                } else if (!dest.exists() || dest.delete()) {
                    if (!source.isDirectory) {
                        val dstParent = dest.parentFile
                        if (dstParent != null) {
                            dstParent.mkdirs()
                        }
                        FileInputStream(source).use { output ->
                            FileOutputStream(dest).use { fos -> FragmentBridge.copyStream(output, fos, 8192) }
                        }
                    } else if (!dest.mkdirs()) {
                        throw DirectoryCreationException(source, dest, "Failed to create target directory.")
                    }
                } else {
                    throw FileOperationException(source, dest, "Tried to overwrite the destination, but failed to delete it.")
                }
            }
        }
    }

    init {
        val applicationContext = com.bumptech.glide.d.E().appContext
        val kidsXMigrationRestorer = AlbumStore()
        this.context = applicationContext
        this.progressTracker = kidsXMigrationRestorer
        this.shareHelper = FileShareHelper(this.context, "c")
        // Bit 16 of restoreType turns encryption off: 16 gives false, while 0 or 32 give true.
        this.encryptionEnabled = (restoreType and 16) == 0
        this.dataDir = this.context.getApplicationInfo().dataDir
        this.tmpDir = this.dataDir + "/tmp"
        this.profileImagesDir = this.tmpDir + "/profile_images/"
        this.noMediaPath = this.profileImagesDir + ".nomedia"
        // getExternalFilesDir returns null when shared storage is unavailable, which
        // onResultReceived checks.
        this.externalFilesDir = this.context.getExternalFilesDir("/tmp")
        this.bnrParameter = BnrParameter(intent)
        // The URI source depends on the intent's fromKids flag. A null list from either call
        // throws a NullPointerException here, so construction fails.
        if (this.bnrParameter.fromKids) {
            this.fileUris = this.shareHelper.getBackupFileUris(null)!!
        } else {
            this.fileUris = this.shareHelper.getPathUris(intent)!!
        }
    }

    /**
     * Deletes the whole temporary tree and logs the milliseconds elapsed since startTime. Call it
     * only after reporting, because staged files are gone afterwards.
     */
    open fun finish() {
        SdkUtils.deleteRecursively(this.tmpDir)
        KidsModeUtils.logInfo("c", "time = " + (SystemClock.elapsedRealtime() - this.startTime))
    }

    /**
     * Clears tmpDir, then each backup subfolder and profileImagesDir under it, so a fresh staging
     * pass starts empty.
     */
    fun deleteTempDirectories() {
        val tmpFolder = this.tmpDir
        SdkUtils.deleteRecursively(tmpFolder)
        for (i in 0..3) {
            SdkUtils.deleteRecursively(tmpFolder + backupDirectories[i])
        }
        SdkUtils.deleteRecursively(this.profileImagesDir)
    }
}
