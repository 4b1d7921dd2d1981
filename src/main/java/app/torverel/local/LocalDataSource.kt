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
import app.usage3.DatabaseProvider
import app.usage3.SettingsBuilder
import com.sec.android.app.torverel.data.parentalcontrol.MediaRoomLocalSource
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import config.options.AppInfo2
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.util.concurrent.Callable
import androidx.room.RoomDatabase
import app.bitmap.DateProvider
import app.torverel.util.UserProfileManager
import app.usage3.ContactDao
import app.usage3.EntityInsertionBinder
import app.usage3.UpdateAdapter
import garririo.domain.model.UserProfile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import java.time.LocalDate
import java.io.FileOutputStream
import java.time.DayOfWeek
import java.time.LocalDateTime

/**
 * The local data the parent's screens read and write: [kind] picks the store (5 the kid profiles,
 * 2 the contacts of a kid with their thumbnails, 1 the apps table, 4 the kids' media rows),
 * [target] holds what that store works on (for the apps, their DAO).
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
        get() = ParentalControlDatabase.instance ?: DatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext)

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

    /*
     * The contact writes run in Room's transactions, whose end tells the contacts table's flows
     * (queryContacts, the parent's list) of the change.
     */

    /** Stores new contact rows; returns their row ids in the order of [contacts]. */
    fun insertContacts(contacts: List<AppInfo2>): List<Long> = database.runInTransaction<List<Long>> {
        val writable = database.openHelper.writableDatabase
        contacts.map { writable.insert("contacts", SQLiteDatabase.CONFLICT_REPLACE, contactValues(it)) }
    }

    /** Writes the contacts' fields back to their rows; returns the number of rows changed. */
    fun updateContacts(contacts: List<AppInfo2>): Int = database.runInTransaction<Int> {
        val writable = database.openHelper.writableDatabase
        contacts.sumOf {
            writable.update("contacts", SQLiteDatabase.CONFLICT_REPLACE, contactValues(it), "_id = ?", arrayOf<Any?>(it.id))
        }
    }

    /** Removes the contact rows with the given row ids; returns the number removed. */
    fun deleteContacts(ids: List<Long>): Int {
        if (ids.isEmpty()) {
            return 0
        }
        val placeholders = ids.joinToString(",") { "?" }
        return database.runInTransaction<Int> {
            database.openHelper.writableDatabase.delete("contacts", "_id IN ($placeholders)", ids.toTypedArray())
        }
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
            File(File(File(com.bumptech.glide.d.E().appContext.filesDir, "contacts"), kidId.toString()), "$contactId.png")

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
            return com.bumptech.glide.d.E().appContext.contentResolver.delete(uri, null, null)
        }

        /**
         * Checks the kids' media again against the device's media store: the screens pass their
         * kind (MediaRoomLocalSource.TYPE: 1 albums, 2 images, 4 videos, 8 audio), whose copy of the
         * store the lists join.
         */
        @JvmStatic
        fun syncMedia(kinds: Int) {
            val context = com.bumptech.glide.d.E().appContext
            MediaRoomLocalSource(ParentalControlDatabase.getInstance(context).getMediaDao()).checkMediaStore(kinds)
        }
    }

    /**
     * What the store hands its values to: kind 14 the usage times of the kids mode session, kind 19
     * the play timer's preferences (TorveRel clears its flags there), else [target].
     */
    val delegate: Any? by lazy {
        when (kind) {
            14 -> UsagePreferences()
            19 -> MultiTypeHandler("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES")
            else -> target
        }
    }

    /** Kind 11: when the home session being timed began; null while none is timed. */
    private var sessionStart: LocalDateTime? = null

    /** Kind 11: starts timing the home session. */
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

    /** The profiles' side of the store: the users table, reached through a [UserLocalSource]. */
    val userSource: Any?
        get() = UserLocalSource(kind)

    /** The DAO that this store works on (the apps, bedtime or media table), held in [target]. */
    val dao: Any?
        get() = target

    /**
     * The current profile in the form of its users row (the view models map it with build()); it
     * emits again whenever another profile becomes the current one.
     */
    fun queryCurrentUser(): Flow<SettingsBuilder?> {
        val current = UserProfileManager.currentUserFlow
        return current.onStart {
            if (current.value == null) {
                current.value = UserProfileManager.currentUserInfo
                    ?: runCatching { UserProfileManager.getCurrentUserInfo() }.getOrNull()
            }
        }.map { profile -> profile?.let { toRow(it) } }
    }

    /** The current profile's settings, which are stored in its row of the users table. */
    fun observeSettings(): Flow<SettingsBuilder?> = queryCurrentUser()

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

    /** Removes [kidId]'s media rows (kind 4): those with the given ids, or all of them for null. */
    fun updateMedia(kidId: Int, mediaIds: List<Long>?): Int {
        val writable = database.openHelper.writableDatabase
        if (mediaIds == null) {
            return writable.delete("media", "kid_id = ?", arrayOf<Any?>(kidId))
        }
        if (mediaIds.isEmpty()) {
            return 0
        }
        val placeholders = mediaIds.joinToString(",") { "?" }
        return writable.delete("media", "kid_id = ? AND _id IN ($placeholders)", arrayOf<Any?>(kidId, *mediaIds.toTypedArray()))
    }

    /** Removes every contact row of [kidId] (kind 2); the number removed. */
    fun deleteContactsOfKid(kidId: Int): Int = database.runInTransaction<Int> {
        database.openHelper.writableDatabase.delete("contacts", "kid_id = ?", arrayOf<Any?>(kidId))
    }

    /** Writes the contact over its row, or stores it as a new one; the number of rows written. */
    fun upsertContact(contact: AppInfo2): Int {
        val updated = updateContacts(listOf(contact))
        return if (updated > 0) updated else insertContacts(listOf(contact)).count { it != -1L }
    }

    /** The store that the writers go through: for the contacts (kind 2) the contacts table's DAO. */
    val holder: SourceHolder
        get() = SourceHolder(
            if (kind == 2) ContactDao(DatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext) as ParentalControlDatabase_Impl) else target
        )

    /**
     * Kind 1, the about page's network error dialog: logs the event of the button that closed it
     * on the about page's screen; an empty event (the back key) logs nothing.
     */
    fun reportError(eventId: String) {
        if (eventId.isNotEmpty()) analytics.AnalyticsHelper.insertLogWithDefaults(12, "Page237", eventId, null)
    }
}
