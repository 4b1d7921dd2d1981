package app.torverel.local

import android.graphics.Bitmap
import android.net.Uri
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.usage3.ChildProfileQuery
import app.usage3.DatabaseProvider
import app.usage3.SettingsBuilder
import app.usage3.UserStore
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.io.FileOutputStream

/**
 * The local data the parent's screens read and write: [kind] picks the store (5 the kid profiles,
 * 2 the contacts of a kid with their thumbnails), [target] holds what that store works on.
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

    /**
     * The current profile's users row (the one that setup_info's current_user_id names), read
     * again each time the users or setup_info table changes; null while no profile is set.
     */
    @Suppress("UNCHECKED_CAST")
    fun queryCurrentUser(): Flow<SettingsBuilder?> {
        val db = DatabaseProvider.getDatabase(com.bumptech.glide.d.E().f) as ParentalControlDatabase_Impl
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM users WHERE _id = (SELECT current_user_id FROM setup_info LIMIT 1)", 0
        )
        return CoroutinesRoom.createFlow(
            db, false, arrayOf("users", "setup_info"), ChildProfileQuery(UserStore(db), query, 1)
        ) as Flow<SettingsBuilder?>
    }
}
