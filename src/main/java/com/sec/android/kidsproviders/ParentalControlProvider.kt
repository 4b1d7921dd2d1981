/*
 * Exposes parental-control data to other apps as a content provider: database tables for setup
 * info, users and contacts, plus wallpaper and contact photo files kept under the app's files
 * directory. A companion UriMatcher maps each accepted path to an integer code. Every public
 * operation switches on that code and throws IllegalArgumentException for codes it does not
 * handle. Queries build raw SQL from the caller's projection, selection and sort order and run it
 * through the matching DAO; inserts are limited to contact usage rows, and updates are always
 * refused. onCreate must run first, because it sets the two lateinit directory fields that the
 * path helpers, delete and openAssetFile read.
 */
package com.sec.android.kidsproviders

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.sqlite.db.SimpleSQLiteQuery
import com.bumptech.glide.d
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import app.usage3.ContactUsage
import app.usage3.DatabaseProvider
import fileio.createDirectoryIfAbsent
import fileio.createFileIfAbsent
import fileio.getExistFile
import app.kidsmode.util.KidsModeUtils
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

class ParentalControlProvider : ContentProvider() {
    /**
     * Root for contact photos; each photo sits at photo/<second-to-last segment>/<last segment>,
     * as built by getPhotoFilePath.
     */
    private lateinit var  photoPath: File
    /**
     * Root for wallpaper files, one file per last URI segment, as built by getWallpaperFilePath.
     */
    private lateinit var  wallpaperPath: File

    companion object {
        /**
         * Codes are shared: the v2 setup_wizzard path and the v4 setup_info path both map to 1, so
         * they behave the same in getType and query. A # segment matches only digits, so the file
         * names and subdirectory names that reach the path helpers are numeric.
         */
        val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("com.sec.kidsplat.parentalcontrol.provider.v2",
                "setup_wizzard", 1)
            addURI("com.sec.android.kidsproviders.parentalcontrol.v4",
                "setup_info", 1)
            addURI("com.sec.android.kidsproviders.parentalcontrol.v4",
                "users", 2)
            addURI("com.sec.android.kidsproviders.parentalcontrol.v4",
                "users/wallpaper/#", 3)
            addURI("com.sec.android.kidsproviders.parentalcontrol.v4",
                "contacts", 4)
            addURI("com.sec.android.kidsproviders.parentalcontrol.v4",
                "contacts/photo/#", 6)
            addURI("com.sec.android.kidsproviders.parentalcontrol.v4",
                "contacts/photo/#/#", 7)
            addURI("com.sec.android.kidsproviders.parentalcontrol.v4",
                "contacts/profile/#", 8)
            addURI("com.sec.android.kidsproviders.parentalcontrol.v4",
                "contact_usage", 5)
        }

        /**
         * Wraps the file in a descriptor covering the whole file (offset 0, unknown length), with
         * the mode string parsed by ParcelFileDescriptor.parseMode. Any exception, such as an
         * unknown mode, is logged and turned into null instead of being thrown.
         */
        private fun openFileDescriptor(file: File, mode: String): AssetFileDescriptor? {
            return kotlin.runCatching {
                AssetFileDescriptor(
                    ParcelFileDescriptor.open(file,
                        ParcelFileDescriptor.parseMode(mode)),
                    0,
                    AssetFileDescriptor.UNKNOWN_LENGTH
                )
            }.onFailure {
                KidsModeUtils.logWarning("ParentalControlProvider", it.message)
            }.getOrNull()
        }
    }

    /**
     * The database is looked up on each call rather than cached; requireContext throws if the
     * provider has no context.
     */
    private fun getDatabase(): ParentalControlDatabase {
        return DatabaseProvider.getDatabase(requireContext())
    }

    /**
     * File codes share their table's type: 3 reports the users type, and 6, 7 and 8 report the
     * contacts type. An unmatched URI throws instead of returning null.
     */
    override fun getType(uri: Uri): String {
        return when (uriMatcher.match(uri)) {
            1 ->
                "vnd.android.cursor.item/" +
                "com.sec.android.kidsproviders.parentalcontrol.v4" + ".setup_info"
            2, 3 ->
                "vnd.android.cursor.item/" +
                "com.sec.android.kidsproviders.parentalcontrol.v4" + ".users"
            4, 6, 7, 8 ->
                "vnd.android.cursor.item/" +
                "com.sec.android.kidsproviders.parentalcontrol.v4" + ".contacts"
            5 ->
                "vnd.android.cursor.item/" +
                "com.sec.android.kidsproviders.parentalcontrol.v4" + ".contact_usage"
            else -> {
                throw IllegalArgumentException("Unknown : $uri")
            }
        }
    }

    /**
     * Returns false when no context is attached. Otherwise it creates the photo and wallpaper
     * directories under filesDir, and a failure to create either one throws, so a started provider
     * always has both lateinit fields set.
     */
    override fun onCreate(): Boolean {
        val context: Context = context ?: return false
        d.setUp(context.applicationContext)
        photoPath = File(
            context.filesDir,
            "photo"
        ).apply {
            // exists() is checked first because mkdirs() returns false for a directory that is
            // already there.
            if (!exists() && !mkdirs()) throw RuntimeException("Unable to create dir ${this.path}")
        }
        wallpaperPath = File(
            context.filesDir,
            "wallpaper"
        ).apply {
            if (!exists() && !mkdirs()) throw RuntimeException("Unable to create dir ${this.path}")
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        if (context != null) {
            // Example: projection ["name", "age"], selection "age > ?" and sortOrder "name" give
            // SELECT name, age FROM users  WHERE age > ? ORDER BY name, with selectionArgs bound
            // to the placeholders.
            val columns: String = if (projection != null) projection.joinToString(", ") else "*"
            val filter1: String = if (selection != null) " WHERE $selection" else ""
            val filter2: String = if (sortOrder != null) "$filter1 ORDER BY $sortOrder" else filter1
            // Only codes 1, 2 and 4 can be queried; file URIs and contact_usage throw.
            return when (uriMatcher.match(uri)) {
                1 -> {
                    getDatabase().setupInfoDao().query(SimpleSQLiteQuery("SELECT $columns FROM setup_info $filter2", selectionArgs))?.apply {
                        // Registering the request URI lets observers of that URI receive later
                        // notifyChange calls.
                        setNotificationUri(context?.contentResolver, uri)
                    }
                }
                2 -> {
                    getDatabase().usersDao().query(SimpleSQLiteQuery("SELECT $columns FROM users $filter2", selectionArgs))?.apply {
                        setNotificationUri(context?.contentResolver, uri)
                    }
                }
                4 -> {
                    getDatabase().contactsDao().query(SimpleSQLiteQuery("SELECT $columns FROM contacts $filter2", selectionArgs))?.apply {
                        setNotificationUri(context?.contentResolver, uri)
                    }
                }
                else -> {
                    throw IllegalArgumentException("Invalid, cannot query data : $uri")
                }
            }
        }
        // Reached only when no context is attached.
        return null
    }

    /**
     * Only contact_usage (code 5) accepts inserts; a missing context or null values return null
     * without touching the database.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return if (uriMatcher.match(uri) != 5) {
            throw IllegalArgumentException("Invalid, cannot insert except ContactUsage : $uri")
        } else {
            if (context == null || values == null) {
                null
            } else {
                val contactUsage: ContactUsage = ContactUsage().apply {
                    // Absent keys default to 0, so empty ContentValues still write a row whose
                    // fields are all 0.
                    id = values.getAsInteger("_id") ?: 0
                    kidId = values.getAsInteger("kid_id") ?: 0
                    contactId = values.getAsLong("contact_id") ?: 0
                    callTime = values.getAsLong("call_time") ?: 0
                    date = values.getAsLong("date") ?: 0
                }
                // The DAO's returned id is appended to the request URI; if it returns 42, the
                // result is the request URI with /42 added.
                val id = getDatabase().contactUsageDao().insert(contactUsage)
                // Observers of the contact_usage URI are notified only after the row has been
                // written.
                context?.contentResolver?.notifyChange(uri, null)
                return ContentUris.withAppendedId(uri, id)
            }
        }
    }

    /**
     * Deletes only files, never database rows, and ignores selection and selectionArgs. Each
     * branch returns the number of files removed, and any exception is logged and reported as 0.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return when (uriMatcher.match(uri)) {
            // Removes the single wallpaper file named by the last segment; the result is 0 when no
            // such file exists.
            3 -> {
                try {
                    if (getWallpaperFilePath(uri).getExistFile()?.delete() == true) 1 else 0
                } catch (e: Exception) {
                    KidsModeUtils.logWarning("ParentalControlProvider", "delete wallpaper : $uri : ${e.message}")
                    0
                }
            }
            6 ->
                try {
                    // Walks the whole photo tree, so a file with the given name is deleted in
                    // every user subdirectory. For example, contacts/photo/5 removes photo/1/5 and
                    // photo/2/5 and returns 2.
                    Files.walk(Paths.get(photoPath.absolutePath)).use { paths ->
                        var count = 0
                        val lastPathSegment = uri.lastPathSegment
                        paths.filter {
                            Files.isRegularFile(it)
                        }.map {
                            it.toFile()
                        }.filter {
                            it.name == lastPathSegment
                        }?.forEach {
                            if (it.delete()) count++
                        }
                        count
                    }
                } catch (e: Exception) {
                    KidsModeUtils.logWarning("ParentalControlProvider", "delete contact photo : $uri : ${e.message}")
                    0
                }
            7 -> {
                try {
                    // Deletes one photo at photo/<first number>/<second number>.
                    if (getPhotoFilePath(uri).getExistFile()?.delete() == true) 1 else 0
                } catch (e: Exception) {
                    KidsModeUtils.logWarning("ParentalControlProvider", "delete contact profile photo : $uri : ${e.message}")
                    0
                }
            }
            8 -> {
                try {
                    // Removes the files directly inside photo/<id> and then the directory itself;
                    // the count covers files only, and the directory's delete result does not
                    // change it.
                    File(photoPath, uri.lastPathSegment).run {
                            // listFiles() returns null when the path is not a directory, which
                            // yields 0.
                            val count: Int = listFiles()?.count { it.delete() } ?: 0
                            delete()
                            count
                        }
                } catch (e: Exception) {
                    KidsModeUtils.logWarning("ParentalControlProvider", "delete contact profile directory : $uri : ${e.message}")
                    0
                }
            }
            else -> {
                throw IllegalArgumentException("Invalid, cannot delete parental control db : $uri")
            }
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // Updates are refused for every URI.
        throw IllegalArgumentException("Invalid, cannot update parental control db : $uri")
    }

    /**
     * Only wallpaper (3) and single photo (7) URIs can be opened. The target file is created
     * first, and so is the user directory for photos, so that a write can start on an empty file.
     * Any exception is logged and gives null.
     */
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        return when (uriMatcher.match(uri)) {
            3 -> {
                try {
                    openFileDescriptor(getWallpaperFilePath(uri).createFileIfAbsent(), mode)
                } catch (e: Exception) {
                    KidsModeUtils.logWarning("ParentalControlProvider", e.message)
                    null
                }
            }
            7 -> {
                try {
                    val path: String = getPhotoFilePath(uri)
                    // The parent directory photo/<userId> must exist before the file inside it can
                    // be created.
                    path.substringBeforeLast(File.separator).createDirectoryIfAbsent()
                    openFileDescriptor(path.createFileIfAbsent(), mode)
                } catch (e: Exception) {
                    KidsModeUtils.logWarning("ParentalControlProvider", e.message)
                    null
                }
            }
            else -> {
                throw IllegalArgumentException("Invalid, cannot open AssetFile : $uri")
            }
        }
    }

    /**
     * The last path segment is the file name; for example, users/wallpaper/3 maps to
     * <filesDir>/wallpaper/3.
     */
    private fun getWallpaperFilePath(uri: Uri): String {
        val wallpaperName: String = uri.pathSegments.last()
        return "$wallpaperPath${File.separator}${wallpaperName}"
    }

    /**
     * The second-to-last segment names the user subdirectory; for example, contacts/photo/7/12
     * maps to <filesDir>/photo/7/12. The URI needs at least two path segments.
     */
    private fun getPhotoFilePath(uri: Uri): String {
        val photoName: String = uri.pathSegments.last()
        val userId: String = uri.pathSegments[uri.pathSegments.lastIndex - 1]
        return "$photoPath${File.separator}${userId}${File.separator}${photoName}"
    }
}
