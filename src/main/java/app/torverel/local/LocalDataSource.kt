package app.torverel.local

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import app.bitmap.ColorTheme
import app.handler.MultiTypeHandler
import app.prefs.DeviceInfo
import app.usage3.AppFacade
import usagedata.UsagePreferences
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.usage3.ChildProfileQuery
import app.usage3.DatabaseProvider
import app.usage3.SettingsBuilder
import app.usage3.UserStore
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import config.options.AppInfo2
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.util.concurrent.Callable
import java.io.FileOutputStream
import java.time.DayOfWeek
import java.time.LocalDateTime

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

    /** The contacts store (kind 2) keeps its rows in the parental control database. */
    private val database: ParentalControlDatabase
        get() = ParentalControlDatabase.instance ?: DatabaseProvider.getDatabase(com.bumptech.glide.d.E().f)

    /** The media store (kind 4): the DAO of the kids' media rows. */
    val mediaRepository: Any
        get() = database.bedTimeDao()

    /** The contacts of [kidId] in the order they were stored, again each time the table changes. */
    fun queryContacts(kidId: Int): Flow<List<AppInfo2>> {
        val db = database
        return CoroutinesRoom.createFlow(db, false, arrayOf("contacts"), Callable {
            db.query(
                "SELECT _id, kid_id, contact_id, name, number_id, photo_id, clipart_id FROM contacts WHERE kid_id = ? ORDER BY _id",
                arrayOf<Any?>(kidId)
            ).use { cursor ->
                val contacts = ArrayList<AppInfo2>(cursor.count)
                while (cursor.moveToNext()) {
                    contacts.add(AppInfo2().apply {
                        id = cursor.getLong(0)
                        this.kidId = cursor.getInt(1)
                        contactId = cursor.getLong(2)
                        displayName = if (cursor.isNull(3)) null else cursor.getString(3)
                        primaryPhoneId = cursor.getLong(4)
                        photoId = cursor.getLong(5)
                        imageIndex = cursor.getInt(6)
                    })
                }
                contacts
            }
        })
    }

    /** Stores new contact rows; returns their row ids in the order of [contacts]. */
    fun insertContacts(contacts: List<AppInfo2>): List<Long> {
        val writable = database.openHelper.writableDatabase
        return contacts.map { writable.insert("contacts", SQLiteDatabase.CONFLICT_REPLACE, contactValues(it)) }
    }

    /** Writes the contacts' fields back to their rows; returns the number of rows changed. */
    fun updateContacts(contacts: List<AppInfo2>): Int {
        val writable = database.openHelper.writableDatabase
        return contacts.sumOf {
            writable.update("contacts", SQLiteDatabase.CONFLICT_REPLACE, contactValues(it), "_id = ?", arrayOf<Any?>(it.id))
        }
    }

    /** Removes the contact rows with the given row ids; returns the number removed. */
    fun deleteContacts(ids: List<Long>): Int {
        if (ids.isEmpty()) {
            return 0
        }
        val placeholders = ids.joinToString(",") { "?" }
        return database.openHelper.writableDatabase.delete("contacts", "_id IN ($placeholders)", ids.toTypedArray())
    }

    private fun contactValues(contact: AppInfo2): ContentValues = ContentValues().apply {
        put("kid_id", contact.kidId)
        put("contact_id", contact.contactId)
        put("name", contact.displayName)
        put("number_id", contact.primaryPhoneId)
        put("photo_id", contact.photoId)
        put("clipart_id", contact.imageIndex)
    }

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
     * What the store hands its values to: kind 14 the usage times of the kids mode session, kind 19
     * the play timer's preferences (the kids home clears its flags there), else [target].
     */
    val delegate: Any? by lazy {
        when (kind) {
            14 -> UsagePreferences()
            19 -> MultiTypeHandler("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES")
            else -> target
        }
    }

    /** Kind 11: when the kids home session being timed began; null while none is timed. */
    private var sessionStart: LocalDateTime? = null

    /** Kind 11: starts timing the kids home session. */
    fun onStart() {
        sessionStart = LocalDateTime.now()
    }

    /** Kind 11: stores how long the session has lasted so far as its elapsed time. */
    fun onUpdate() {
        sessionStart?.let { AppFacade(3).saveElapsedTime(it, LocalDateTime.now()) }
    }

    /** Kind 11: stores the session's elapsed time and stops timing it. */
    fun refreshUsage() {
        onUpdate()
        sessionStart = null
    }

    /**
     * Kind 24: the text colour of each day. Where the calendar marks the weekend (Korea), Saturday
     * is blue and Sunday red; a day without an entry has the default colour.
     */
    val colorForDayOfWeek: Map<DayOfWeek, ColorTheme>
        get() = if (DeviceInfo.getCountryIsoCode().equals("KR", ignoreCase = true)) {
            mapOf(DayOfWeek.SATURDAY to ColorTheme.BLUE, DayOfWeek.SUNDAY to ColorTheme.RED)
        } else {
            emptyMap()
        }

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
