/*
 * Moves media files out of a folder tree into shared folders on primary storage or the SD card and
 * points their creation database entries to the new place. moveFiles walks the tree depth first.
 * For each file it builds the destination with createFileInfo, which uses getSaveFolderPath and
 * getSdCardPath, then copies the file, checks its length and calls updateFileInDb. A folder is
 * deleted only after all its files and subfolders are done, so any failure leaves the source
 * folder in place.
 */
package app.storage

import android.content.Context
import android.os.storage.StorageManager
import android.webkit.MimeTypeMap
import app.torverel.media.CheckerCallbacks
import com.bumptech.glide.d
import com.sec.android.app.torverel.data.creation.database.CreationDatabase
import app.norbebex.CreationDao as CreationHelper
import app.prefs.DeviceInfo
import app.media.MediaPath
import app.diagnostics.SdkUtils
import app.config.StoragePaths
import app.kidsmode.util.KidsModeUtils
import java.io.File
import java.util.Locale
import com.samsung.android.compat.semGetPath
import com.samsung.android.compat.semGetSubSystem

class FileMover {
    @JvmField
    val context: Context
    @JvmField
    var creationDao: CreationHelper? = null
    @JvmField
    var folderPath: String? = null

    companion object {
        @JvmField
        val kidsModeFolder = StoragePaths.externalStorageDir + "Kids Mode/"

        @JvmField
        var sdCardIndex = -1

        @JvmStatic
        fun getSaveFolderPath(kidsFile: File, str: String): String {
            // str2 is the parent folder's name plus a separator; for example, /x/Kids Camera/a.jpg
            // gives "Kids Camera/".
            val parent = kidsFile.parent
            var str2: String?
            if (parent != null) {
                val str3 = File.separator
                val substring = parent.substring(parent.lastIndexOf(str3) + 1)
                str2 = substring + str3
            } else {
                str2 = null
            }

            var str4 =
                "Android/data/com.samsung.android.artstudio/files/MyArtStudio/"

            // The MIME type comes from the extension in str; with no known extension it is null
            // and the default app folder is kept.
            val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(str)
            )
            if (mimeTypeFromExtension != null) {
                val str5 = if (mimeTypeFromExtension.contains("video")) {
                    if (str.contains("/Kids Studio/")) {
                        "Android/data/com.samsung.android.artstudio/files/MyArtStudio/$str2"
                    } else {
                        "Movies/SamsungKids/$str2"
                    }
                } else if (mimeTypeFromExtension.contains("image")) {
                    // Images from a Kids Studio path go to the shared pictures folder unless the
                    // file exists and is hidden, in which case they stay in the app folder.
                    if (!str.contains("/Kids Studio/")) {
                        "Pictures/SamsungKids/$str2"
                    } else if (!kidsFile.exists() || !kidsFile.isHidden) {
                        "Pictures/SamsungKids/MyArtStudio/"
                    } else {
                        "Android/data/com.samsung.android.artstudio/files/MyArtStudio/"
                    }
                } else {
                    "Android/data/com.samsung.android.artstudio/files/MyArtStudio/"
                }

                if (str5 != null) {
                    str4 = str5
                }
            }

            var str6 = str4
            // The rename acts on the chosen folder, which contains the parent name; for example,
            // an image at /x/Kids Camera/a.jpg gets the pictures folder ending in MyCamera/
            // instead of Kids Camera/.
            if (str.contains("Kids Camera")) {
                str6 = str6.replace("Kids Camera", "MyCamera")
            } else if (str.contains("Kids Drawing")) {
                str6 = str6.replace("Kids Drawing", "BobbysCanvas")
            }
            return str6
        }

        @JvmStatic
        fun getSdCardPath(context: Context?): String {
            var sdCardPath = ""
            val storageManager = if (context != null) {
                context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager
            } else {
                null
            }

            if (storageManager != null) {
                // Takes the first volume whose subsystem is "sd"; with no such volume, a null
                // context or no StorageManager, the result is the empty string.
                for (volume in storageManager.storageVolumes) {
                    if ("sd" == volume.semGetSubSystem()) {
                        sdCardPath = volume.semGetPath() ?: ""
                        break
                    }
                }
            }

            KidsModeUtils.logDebug("c", "getSdCardPath : $sdCardPath")
            return sdCardPath
        }

        @JvmStatic
        fun updateFileInDb(kidsFile: File, str: String, mediaPath: MediaPath) {
            KidsModeUtils.logInfo("c", "updateFileInNorbeBex fileName : ${mediaPath.displayName}")
            val unused = DeviceInfo.storeUri
            val instance =
                CreationDatabase.Companion.getInstance(d.E().appContext).creationDao()
            CheckerCallbacks(instance)
            val displayName = mediaPath.displayName
            val saveFolderPath = getSaveFolderPath(kidsFile, str)
            val volumeName = mediaPath.volumeName
            runCatching {
                instance.updateEntry(
                    str,
                    displayName,
                    saveFolderPath,
                    volumeName
                );
            }.onFailure { KidsModeUtils.logWarning("d", it.message) }.getOrElse { 0; }
        }
    }

    init {
        val unused = DeviceInfo.storeUri //Not used
        context = d.E().appContext
    }

    /**
     * z selects the SD card. relativePath is a full folder path ending in a separator, and
     * moveFiles appends displayName to it.
     */
    fun createFileInfo(kidsFilePath: String, kidsFile: File, z: Boolean): MediaPath {
        val mediaPath = MediaPath(null, null, null)
        mediaPath.displayName = kidsFile.name
        mediaPath.relativePath = if (z) {
            getSdCardPath(context) + File.separator + getSaveFolderPath(kidsFile, kidsFilePath)
        } else {
            StoragePaths.externalStorageDir + getSaveFolderPath(kidsFile, kidsFilePath)
        }

        mediaPath.volumeName = if (z) {
            // The volume name is the last segment of the SD card path in lower case, so
            // /storage/ABCD-1234 gives abcd-1234; primary storage uses the MediaStore volume name
            // external_primary.
            getSdCardPath(context).lowercase(Locale.ROOT)
                .split('/')
                .last()
        } else {
            "external_primary"
        }
        return mediaPath
    }

    /**
     * Recursive: a nested call deletes its subfolder only on success, so a subfolder that still
     * exists afterwards marks a failure and stops this level too.
     */
    fun moveFiles(path: String, z: Boolean) {
        KidsModeUtils.logInfo("c", "moveFiles : $path")
        val file = SdkUtils.toFile(path)
        if (!file.exists()) {
            return
        }
        try {
            // listFiles returns null on an I/O error; the directory is then left in place.
            for (kidsFile in file.listFiles() ?: return) {
                if (kidsFile.isFile) {
                    // targetFile has the same path as kidsFile; the source is removed only at the
                    // end, so getSaveFolderPath still sees the file exist.
                    val targetFile = SdkUtils.toFile(kidsFile.absolutePath)
                    val mediaPath = createFileInfo(kidsFile.absolutePath,
                        targetFile, z)
                    val str2 = mediaPath.relativePath
                    if (str2 != null) {
                        SdkUtils.copyFileTo(kidsFile.absolutePath,
                            str2,
                            str2 + mediaPath.displayName)
                        // copyFileTo only logs a failed copy; an incomplete copy leaves the folder in place.
                        if (SdkUtils.toFile(str2 + mediaPath.displayName).length() != kidsFile.length()) return
                    }
                    // Runs after a verified copy; files handled before a later failure keep both
                    // their copy and their database update.
                    updateFileInDb(
                        targetFile,
                        kidsFile.absolutePath,
                        mediaPath
                    )
                } else {
                    moveFiles(kidsFile.path, z)
                    if (kidsFile.exists()) return
                }
            }
        } catch (e: Exception) {
            KidsModeUtils.logWarning("c", "Exception in moveFiles. " + e.message)
            return
        }
        // Reached only when every entry was copied, checked and recorded; it removes the source
        // folder and its contents.
        SdkUtils.deleteRecursively(file.absolutePath)
    }
}
