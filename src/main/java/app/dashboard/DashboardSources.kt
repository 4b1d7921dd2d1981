package app.dashboard

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.usage3.AppListRepository
import app.usage3.ContactEntity
import app.usage3.DiagMonReporter
import app.usage3.QueryCallable
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import config.options.AppInfo2
import garririo.domain.model.AppUsage
import garririo.domain.model.TimeLimitModel
import injection.SessionState
import kotlinx.coroutines.flow.Flow
import java.time.LocalDate
import java.util.concurrent.Callable
import garririo.domain.model.UsageRecord
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository
import com.sec.android.app.torverel.data.parentalcontrol.MediaRoomLocalSource
import store.UsageStore

/**
 * What the dashboard's cards read of a kid, each as a flow that Room runs again when its tables
 * change: the kid's screen time of a day, its limits, its contacts, its apps and its app usage.
 */
class DashboardSources(val db: ParentalControlDatabase_Impl, private val apps: AppListRepository) : UsageStore {

    /** The kid's albums as the media repository lists them (the media store read anew when [allowed]), as records of their folders. */
    override fun queryRecords(kidId: Int, allowed: Boolean): List<Any?> =
        MediaRepository(MediaRoomLocalSource(db.getMediaDao())).getAlbums(kidId, allowed)
            .map { it.mediaPath.run { UsageRecord(0L, kidId, displayName, relative, volume) } }

    /** The media dao's count of the kid's images (2), videos (4) or audio (8), again when the media tables change. */
    override fun createCountFlow(kidId: Int, mediaType: Int): Flow<Int> {
        val dao = db.getMediaDao()
        val table = when (mediaType) { 2 -> "temp_images"; 4 -> "temp_videos"; else -> "temp_audio" }
        return CoroutinesRoom.createFlow(db, false, arrayOf("media", table), Callable {
            when (mediaType) { 2 -> dao.imageCount(kidId); 4 -> dao.videoCount(kidId); else -> dao.audioCount(kidId) }
        })
    }

    /** The kid's time_usage row of [date] (used_time in seconds), or null before any use that day. */
    fun query(kidId: Int, date: LocalDate): Flow<Any?> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM time_usage WHERE kid_id = ? AND date = ? AND limit_type = 0 LIMIT 1", 2)
        query.bindLong(1, kidId.toLong())
        query.bindLong(2, date.toEpochDay())
        return CoroutinesRoom.createFlow(db, false, arrayOf("time_usage"), QueryCallable(DiagMonReporter(db), query, 0))
    }

    /** The kid's screen time limits. */
    fun observe(kidId: Int): Flow<TimeLimitModel> = SessionState(2).observeScreenTime(kidId)

    /** The contacts that the kid may call. */
    fun load(kidId: Int): Flow<List<ContactEntity>> =
        CoroutinesRoom.createFlow(db, false, arrayOf("contacts"), Callable {
            db.query("SELECT * FROM contacts WHERE kid_id = ?", arrayOf<Any?>(kidId)).use { c ->
                val rows = ArrayList<ContactEntity>(c.count)
                while (c.moveToNext()) {
                    rows.add(ContactEntity().apply {
                        id = c.getLong(c.getColumnIndexOrThrow("_id"))
                        this.kidId = c.getInt(c.getColumnIndexOrThrow("kid_id"))
                        contactId = c.getLong(c.getColumnIndexOrThrow("contact_id"))
                        name = c.getString(c.getColumnIndexOrThrow("name"))
                        clipartId = c.getInt(c.getColumnIndexOrThrow("clipart_id"))
                    })
                }
                rows
            }
        })

    /** The apps of the kid's own home pages. */
    fun observeUsage(kidId: Int): Flow<List<AppInfo2>> = apps.observeKidApps(kidId)

    /** The apps that every kid has (kid id 0). */
    @Suppress("UNUSED_PARAMETER")
    fun observeUsageSummary(kidId: Int): Flow<List<AppInfo2>> = apps.observeApps(0)

    /** How long the kid used each app on [date]. */
    fun observeState(kidId: Int, date: LocalDate): Flow<List<AppUsage>> =
        CoroutinesRoom.createFlow(db, false, arrayOf("app_usage"), Callable {
            db.query("SELECT * FROM app_usage WHERE kid_id = ? AND date = ?", arrayOf<Any?>(kidId, date.toEpochDay())).use { c ->
                val rows = ArrayList<AppUsage>(c.count)
                while (c.moveToNext()) {
                    rows.add(
                        AppUsage(
                            c.getInt(c.getColumnIndexOrThrow("_id")), kidId, date,
                            c.getLong(c.getColumnIndexOrThrow("used_time")),
                            c.getString(c.getColumnIndexOrThrow("package_name")),
                            c.getInt(c.getColumnIndexOrThrow("limit_type")) == 1,
                        )
                    )
                }
                rows
            }
        })

    /** The kid's contacts, for the most-contacted card. */
    fun observeSettings(kidId: Int): Flow<List<ContactEntity>> = load(kidId)
}
