package app.parentalcontrol.dispatch

import androidx.fragment.app.FragmentActivity
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.bitmap.IntentHelper
import app.kidsmode.util.KidsModeUtils
import app.monitor.AppDao
import app.monitor.CustomDatabaseProvider
import app.screen.KidsModeManager
import app.screen.KidsModeState
import app.torverel.local.LocalDataSource
import app.usage3.DatabaseProvider
import app.usage3.DetailedUserDraft
import app.usage3.QueryCallable2
import app.usage3.SetupInfo
import app.kids.ui.insertMediaRows
import app.kids.ui.mediaValues
import app.usage3.UpdateAdapter
import callback.MediaCallback
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import dao.BedTimeDao
import kids.ui.layout.DisclaimerDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import prefs.PreferenceStore
import sleep.SleepMode
import java.util.concurrent.Callable
import profile.MediaImportHost
import config.options.AppInfo2
import query.QueryArgs
import java.time.DayOfWeek
import java.util.EnumSet

/**
 * Hands the parent's screens their data: [kind] picks the source, [target] holds what that source
 * works on (for the media and contacts loaders, kind 29, the query helper). The media queries are
 * answered by the loaders that extend this class; other kinds have none.
 */
open class ParentalControlDispatcher @JvmOverloads constructor(
    @JvmField val kind: Int,
    params: Any? = null,
) : MediaImportHost {
    /** Kind 4, the kids' media, works on the media store of the local data (LocalDataSource kind 4). */
    @JvmField
    var target: Any? = params ?: if (kind == 4) LocalDataSource(4) else null

    /** The rows of the given media type (1 images, 2 videos, ...) that the queries find. */
    open fun queryMediaList(mediaType: Int, parameter: Array<out QueryArgs>): List<AppInfo2> =
        throw UnsupportedOperationException("source $kind has no media")

    fun queryItems(mediaType: Int, parameter: Array<out QueryArgs>): List<AppInfo2> = queryMediaList(mediaType, parameter)

    /** Like [queryMediaList], but hands the rows to [callback]. */
    open fun loadItems(callback: MediaCallback, mediaType: Int, parameter: Array<out QueryArgs>): Unit =
        throw UnsupportedOperationException("source $kind has no media")

    /** The id of the phone number to call for a contact, 0 when it has none. */
    open fun getPrimaryPhoneId(contactId: Long): Long =
        throw UnsupportedOperationException("source $kind has no contacts")

    /** The clipart picker's source (kind 9) hands its state on to the editor it holds. */
    override fun onExpandStateChanged(expanded: Boolean) =
        (target as? MediaImportHost ?: throw UnsupportedOperationException("source $kind has no clipart picker"))
            .onExpandStateChanged(expanded)

    override fun updateButtonVisibility(visible: Boolean) =
        (target as? MediaImportHost ?: throw UnsupportedOperationException("source $kind has no clipart picker"))
            .updateButtonVisibility(visible)

    /** The days of the week that the bedtimes of [kidId] are set on, Monday first. */
    fun getBedTimeDaysOfWeek(kidId: Int): List<DayOfWeek> {
        val days = EnumSet.noneOf(DayOfWeek::class.java)
        database.query("SELECT * FROM bed_time WHERE kid_id = ?", arrayOf<Any?>(kidId)).use { cursor ->
            while (cursor.moveToNext()) {
                DayOfWeek.values().filterTo(days) { cursor.getInt(cursor.getColumnIndexOrThrow(it.name.lowercase())) != 0 }
            }
        }
        return days.toList()
    }

    companion object {
        /** The app_usage row of a usage; a new row gets id 0, so the database picks its key. */
        @JvmStatic
        fun toEntity(usage: garririo.domain.model.AppUsage, isNew: Boolean) = app.usage3.UsageRecordBuilder().apply {
            id = if (isNew) 0 else usage.id
            userId = usage.kidId
            date = usage.date
            durationMillis = usage.time
            name = usage.packageName ?: ""
            enabledFlag = if (usage.usageInSleep) 1 else 0
        }
    }

    private val database: ParentalControlDatabase
        get() = DatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext)

    /**
     * Kind 5: the setup row, which holds the current profile's id (current_user_id) and the number
     * of profiles (device_provision); null when no row is stored.
     */
    fun getCurrentUsage(): SetupInfo? = database.setupInfoDao().getSetupInfo()

    /** Kind 5: writes the setup row back over the row with its id; the number of rows changed. */
    fun updateKidUsage(usage: SetupInfo): Int {
        val dao = database.setupInfoDao()
        val db = dao.database as RoomDatabase
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val count = (dao.updateAdapter as UpdateAdapter).handle(usage)
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    /** The local store this source reads: for the bedtimes (kind 2) it holds their DAO. */
    val local: LocalDataSource by lazy { LocalDataSource(kind, if (kind == 2) BedTimeDao(database) else null) }

    /** The DAO of this source: the app usage table for kind 16, else what [target] holds. */
    val dao: Any?
        get() = if (kind == 16) database.curationDao() else target

    /** The apps table that the parent's side keeps for each kid. */
    val appSource: AppDao
        get() = CustomDatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext).appDao()

    /** Removes all apps of a kid from [appSource]; the number of rows removed. */
    fun deleteByKid(kidId: Int): Int {
        val apps = appSource
        return apps.deleteAppsForKid(kidId, apps.getAppsForKid(kidId).map { it.packageName })
    }

    /** Kind 4: the kid's available images and videos, again whenever the media tables change. */
    fun observeAll(kidId: Int): Flow<List<DetailedUserDraft>> =
        combine(observeImages(kidId), observeVideos(kidId)) { images, videos -> images + videos }

    fun observeImages(kidId: Int): Flow<List<DetailedUserDraft>> = observeMedia(kidId, "image", "temp_images", "", 2)

    fun observeVideos(kidId: Int): Flow<List<DetailedUserDraft>> =
        observeMedia(kidId, "video", "temp_videos", ", store.duration AS duration", 4)

    @Suppress("UNCHECKED_CAST")
    private fun observeMedia(kidId: Int, mediaType: String, table: String, extra: String, rowType: Int): Flow<List<DetailedUserDraft>> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.original_id, pc.media_type, pc.is_sync_album, store.mime_type AS mime_type" +
                extra + " FROM media AS pc INNER JOIN " + table + " AS store ON (store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = ? AND available = 'true' AND pc.kid_id = ? ORDER BY pc._id DESC",
            2
        )
        query.bindString(1, mediaType)
        query.bindLong(2, kidId.toLong())
        val repository = database.bedTimeDao()
        return CoroutinesRoom.createFlow(
            repository.database as RoomDatabase,
            false,
            arrayOf("media", table),
            QueryCallable2(repository, query, rowType) as Callable<List<DetailedUserDraft>>
        )
    }

    /**
     * Kind 22: the store's disclaimer is shown once, until its OK is pressed; after that the store
     * opens at once.
     */
    fun showDisclaimerIfNeeded() {
        val activity = target as FragmentActivity
        if ("true" != PreferenceStore.getString(activity, "DISCLAIMER_GALAXY_STORE_DIALOG_SHOW")) {
            DisclaimerDialog(activity).show()
        } else {
            IntentHelper.startActivitySafely(activity, KidsModeUtils.getStoreIntent())
        }
    }

    /** Kind 22: leaves the kids mode for the secure screen, recording why in [SleepMode.current]. */
    fun enableSecureScreen(mode: SleepMode) {
        val activity = target as FragmentActivity
        SleepMode.current = mode
        KidsModeManager.changeState(KidsModeState.FINISH)
        KidsModeUtils.sendFinishKidsModeBroadcast(activity)
        activity.finish()
    }

    /**
     * Kind 4: gives [kidId] the chosen tracks as audio rows of the media table, written the way the
     * media source writes single media rows; the number of rows stored.
     */
    fun addItems(kidId: Int, records: List<garririo.domain.model.KidsRecord>): Int =
        insertMediaRows(records.map { mediaValues(kidId, it).apply { put("media_type", "audio") } }).toInt()

    /**
     * Kind 4: gives [kidId] the folder of [mediaPath] as an album that follows the folder, written
     * the way the album import writes it; the number of rows stored.
     */
    fun insert(kidId: Int, mediaPath: app.media.MediaPath): Long =
        insertMediaRows(listOf(android.content.ContentValues().apply {
            put("kid_id", kidId)
            put("display_name", mediaPath.displayName ?: "")
            put("relative_path", mediaPath.relativePath ?: "")
            put("volume_name", mediaPath.volumeName ?: "")
            put("creation_date", System.currentTimeMillis())
            put("media_type", "album")
            put("available", "true")
            put("original_id", 0L)
            put("is_sync_album", 1)
        }))

    /** Kind 4: the kid's available music, again whenever the media tables change. */
    fun observeKid(kidId: Int): Flow<List<DetailedUserDraft>> = observeMedia(kidId, "audio", "temp_audio", "", 2)
}
