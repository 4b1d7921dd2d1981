package app.torverel.local

import android.graphics.Bitmap
import android.net.Uri
import androidx.room.RoomDatabase
import app.bitmap.DateProvider
import app.torverel.util.UserProfileManager
import app.usage3.EntityInsertionBinder
import app.usage3.SettingsBuilder
import app.usage3.UpdateAdapter
import garririo.domain.model.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import java.io.File
import java.time.LocalDate
import java.io.FileOutputStream

/**
 * The local data the parent's screens read and write: [kind] picks the store (5 the kid profiles,
 * 2 the contacts of a kid with their thumbnails, 1 the apps table), [target] holds what that store
 * works on (for the apps, their DAO).
 * Contact thumbnails are PNG files under files/contacts/<kid id>/<contact id>.png.
 */
open class LocalDataSource @JvmOverloads constructor(
    @JvmField val kind: Int = 5,
    @JvmField var target: Any? = null,
) {

    /** The path (as a Uri without scheme) of a contact's thumbnail; the file may not exist yet. */
    fun photoUri(kidId: Int, contactId: Long): Uri = Companion.photoUri(kidId, contactId)

    companion object {
        private fun thumbnailFile(kidId: Int, contactId: Long): File =
            File(File(File(com.bumptech.glide.d.E().f.filesDir, "contacts"), kidId.toString()), "$contactId.png")

        fun photoUri(kidId: Int, contactId: Long): Uri = Uri.parse(thumbnailFile(kidId, contactId).absolutePath)

        /** Writes the thumbnail of a kid's contact; false when it could not be written. */
        fun saveThumbnail(kidId: Int, contactId: Long, bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }
            val file = thumbnailFile(kidId, contactId)
            file.parentFile?.mkdirs()
            return try {
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            } catch (e: java.io.IOException) {
                false
            }
        }

        fun saveThumnail(kidId: Int, contactId: Long, bitmap: Bitmap?): Boolean = saveThumbnail(kidId, contactId, bitmap)

        /**
         * Removes what [uri] names: a file by its path, or a provider row through the content
         * resolver. Returns the number of files or rows removed.
         */
        fun deleteUri(uri: Uri?): Int {
            if (uri == null) {
                return 0
            }
            if (uri.scheme == null || uri.scheme == "file") {
                val file = File(uri.path ?: return 0)
                return if (file.isDirectory) {
                    if (file.deleteRecursively()) 1 else 0
                } else if (file.delete()) 1 else 0
            }
            return com.bumptech.glide.d.E().f.contentResolver.delete(uri, null, null)
        }
    }

    /** The profiles' side of the store: the users table, reached through a [UserLocalSource]. */
    val userSource: Any?
        get() = UserLocalSource(kind)

    /** The DAO that this store works on (the apps, bedtime or media table), held in [target]. */
    val dao: Any?
        get() = target

    val delegate: Any?
        get() = target

    /** The current profile; it emits again whenever another profile becomes the current one. */
    fun queryCurrentUser(): Flow<UserProfile?> {
        val current = UserProfileManager.currentUserFlow
        return current.onStart {
            if (current.value == null) {
                current.value = UserProfileManager.currentUserInfo
                    ?: runCatching { UserProfileManager.getCurrentUserInfo() }.getOrNull()
            }
        }
    }

    /** The current profile's settings, which are stored in its row of the users table. */
    fun observeSettings(): Flow<UserProfile?> = queryCurrentUser()

    /** Stores a new profile; the new row id, or -1 when nothing was written. */
    fun insertUser(profile: UserProfile): Long {
        val users = UserLocalSource(kind).userDao
        val db = users.source as RoomDatabase
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val id = (users.converter as EntityInsertionBinder).insertAndReturnId(toRow(profile))
            db.setTransactionSuccessful()
            return id
        } finally {
            db.endTransaction()
        }
    }

    /** Writes the profile over its row, or stores it as a new one; the number of rows written. */
    fun upsertUser(profile: UserProfile): Int {
        val users = UserLocalSource(kind).userDao
        val db = users.source as RoomDatabase
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            var count = (users.cache as UpdateAdapter).handle(toRow(profile))
            if (count == 0) {
                val id = (users.converter as EntityInsertionBinder).insertAndReturnId(toRow(profile))
                if (id != -1L) {
                    profile.kidId = id.toInt()
                    count = 1
                }
            }
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    /** Removes the profile's row; the number of rows removed. */
    fun deleteUser(profile: UserProfile): Int = UserLocalSource(kind).userDao.deleteUsers(arrayListOf(profile.kidId))

    /** The users-table row of a profile, in the order that [SettingsBuilder.build] reads it back. */
    private fun toRow(profile: UserProfile): SettingsBuilder = SettingsBuilder().also {
        it.id = profile.kidId
        it.title = profile.userName
        it.name = profile.pin
        it.date = profile.birthDate ?: LocalDate.ofEpochDay(0)
        it.label = profile.friend
        it.enabled = profile.isParent
        it.locked = profile.isActive
        it.level = profile.age
        it.note = profile.userCreationTime
        it.tag = profile.avatar
        it.summary = profile.profileBgColor
        it.active = profile.isLocked
        it.visible = profile.isHidden
        it.owner = profile.email
        it.category = profile.phone
        it.pinned = profile.isVerified
        it.hidden = profile.isDeleted
    }

    /** Today, as the content page's cards see it (kind 6). */
    fun getCurrentDate(): LocalDate = DateProvider.getCurrentDate()
}
