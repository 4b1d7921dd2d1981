package app.usage3

import android.content.Context
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import activitymonitor.ActivityControllerListener
import activitymonitor.TaskChangeListener
import app.monitor.AppDao
import app.monitor.CustomDatabaseProvider
import app.monitor.MonitorAppDao
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.torverel.local.LocalDataSource
import app.usage.UsageTracker
import app.usage2.UsageRecorder
import com.sec.android.app.torverel.common.utils.CustomUtils
import com.sec.android.app.torverel.data.custom.database.CustomDatabase
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.AppsRoomLocalSource
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.CustomAppsRoomLocalSource
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import com.sec.garririo.domain.dto.apps.AppModel
import com.sec.garririo.domain.dto.apps.CustomAppModel
import config.options.AppInfo2
import kotlinx.coroutines.flow.Flow
import org.koin.core.Koin
import tracking.UsageStore
import java.time.LocalDateTime
import java.util.concurrent.Callable

/**
 * The kid's apps as the home and the parent's screens read and change them. [store] is the local
 * side (the apps table, reached through an [AppDao], directly or held by a [LocalDataSource]),
 * [delegate] the side that the changes are handed on to. The temp-albums role (built from a Room
 * database) holds only [database]; the sandbox role (kind 11) holds the activity and task
 * callbacks in [store] and [delegate]; the recorder role (kind 3) keeps the current kid's screen
 * usage through the usage store in [store].
 */
class AppListRepository : UsageRecorder {
    @JvmField
    var store: Any? = null

    @JvmField
    var delegate: Any? = null

    @JvmField
    var database: Any? = null

    /** The local data source of the apps (the same object as [store]). */
    val local: Any?
        get() = store

    /** Where changes are handed on (the same object as [delegate]). */
    val usageHandler: Any?
        get() = delegate

    val host: Any?
        get() = delegate

    constructor(dao: AppDao) {
        store = dao
        database = dao.database
        // The apps commands fall back to the parental control database's apps.
        delegate = ParentalControlDispatcher(1, MonitorAppDao(ParentalControlDatabase.getInstance(com.bumptech.glide.d.E().appContext)))
    }

    constructor(database: RoomDatabase) {
        this.database = database
    }

    /** The apps of the custom home database, resolved from the application's context. */
    constructor(context: Context) : this(CustomDatabaseProvider.getDatabase(context.applicationContext).appDao())

    /** The view models' form: the same apps, reached from the application's context. */
    constructor(koin: Koin) : this(com.bumptech.glide.d.E().appContext)

    /** Whether custom data was handed to the home (the custom home's apps come along while it is applied). */
    constructor(custom: Boolean) : this(com.bumptech.glide.d.E().appContext)

    constructor(kind: Int) {
        when (kind) {
            3 -> store = UsageTracker(0, 1)
            11 -> {
                store = ActivityControllerListener()
                delegate = TaskChangeListener()
            }
        }
    }

    override fun getLastUpdateTime(): LocalDateTime? = (store as UsageStore).getStartTime()

    override fun setLastUpdateTime(time: LocalDateTime) = (store as UsageStore).setStartTime(time)

    override fun recordUsage(from: LocalDateTime, to: LocalDateTime) = (store as UsageStore).saveUsage(from, to)

    /**
     * The kids' allowed apps where the parent's screens and the new profiles keep them: the apps
     * table of the parental control database, and the custom home's apps while custom data is
     * applied.
     */
    private val allowed: AppsRepository by lazy {
        val context = com.bumptech.glide.d.E().appContext
        AppsRepository(
            AppsRoomLocalSource(ParentalControlDatabase.getInstance(context).getAppsDao()),
            if (CustomUtils.isCustomApplied()) CustomAppsRoomLocalSource(CustomDatabase.getInstance(context).getCustomAppsDao()) else null
        )
    }

    private fun toInfo(app: Any?): AppInfo2 = with(app as AppModel) {
        if (this is CustomAppModel) {
            config.options.ConfigurableAppInfo(kidId, packageName, componentName, pageNo, position, cell, appTitle, iconName, removable)
        } else {
            AppInfo2(kidId, packageName, componentName, pageNo, position, cell)
        }
    }

    private fun rows(kidId: Int): List<AppInfo2> = allowed.getBy(kidId).orEmpty().map(::toInfo)

    /** Re-runs whenever the apps table changes. */
    private fun observe(query: () -> List<AppInfo2>): Flow<List<AppInfo2>> =
        CoroutinesRoom.createFlow(ParentalControlDatabase.getInstance(com.bumptech.glide.d.E().appContext), false, arrayOf("apps"), Callable { query() })

    fun observeApps(kidId: Int): Flow<List<AppInfo2>> = observe { rows(kidId) }

    /** Only the rows that belong to the kid itself, not those shared by every kid (kid id 0). */
    fun observeKidApps(kidId: Int): Flow<List<AppInfo2>> = observe { rows(kidId).filter { it.kidId == kidId && kidId != 0 } }

    fun getApps(kidId: Int): List<AppInfo2> = rows(kidId)

    fun findByKidId(kidId: Int): List<AppInfo2> = rows(kidId)

    fun searchApps(packageName: String?): List<AppInfo2>? = allowed.getBy(packageName).orEmpty().map(::toInfo)

    fun getAppsByPackage(packageName: String?): List<AppInfo2>? = searchApps(packageName)

    /** Reads the kid's apps again so that the home shows what the table holds now. */
    fun reload(kidId: Int): List<AppInfo2> = rows(kidId)

    fun deleteApps(kidId: Int): Int = allowed.deleteBy(kidId)

    /** Writes each app over its row (same kid and package); returns the number of rows written. */
    fun updateApps(apps: List<*>): Int = insertApps(apps)

    fun updateAppInfo(apps: List<*>): Int = insertApps(apps)

    /** Inserts or replaces the rows of the given apps; -1 when the write fails. */
    fun insertApps(apps: List<*>): Int = allowed.insert(apps.map { app ->
        when {
            app is AppModel -> app
            // A custom home's app while custom data is applied; else a plain app of the kid.
            app is config.options.ConfigurableAppInfo && CustomUtils.isCustomApplied() ->
                CustomAppModel(app.kidId, app.packageName, app.path, app.screenId, app.cellIndex, app.packedFlag, app.iconUrl, app.activityName, app.removableFlag)
            else -> with(app as AppInfo2) { AppModel(kidId, packageName, path, screenId, cellIndex, packedFlag) }
        }
    })

    /** Places the kid's apps again in their stored order, screen after screen. */
    fun rearrangeApps(kidId: Int, apps: List<*>?) {
        allowed.rearrangeBy(kidId)
    }

    fun rearrangeAll() {
        allowed.rearrangeAll()
    }

    /** Nothing is deleted when none of the packages has a stored row. */
    fun shouldSkipDelete(packages: List<*>): Boolean = packages.all { allowed.getBy(it?.toString()).isNullOrEmpty() }
}
