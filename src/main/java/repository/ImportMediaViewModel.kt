/*
 * Holds two untyped slots, `primary` and `secondary`, whose contents are fixed by the constructor
 * used. Each method casts them to the types it needs, so calling a method on an instance built by
 * a different constructor throws a ClassCastException. The largest part stores kid app layouts in
 * two places: a local app DAO wrapped in a ValueHolder, and an optional custom app DAO wrapped in
 * a RemoteHolder. Positions are corrected by deleting a kid's rows and reinserting renumbered
 * models. Other parts handle a kids-home state set, accumulation of dim time, Glide fetch
 * callbacks, qualified-name resolution from index tables, and bitmap encoding.
 */
package repository

import android.graphics.drawable.BitmapDrawable

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

import com.sec.garririo.domain.dto.apps.AppModel
import com.sec.garririo.domain.dto.apps.CustomAppModel
import common.QueryCallable
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import component.PrimaryComponent
import component.SecondaryComponent
import app.usage3.AppDao
import app.monitor.AppDao as CustomAppDao
import app.monitor.CustomDatabaseProvider
import app.usage3.DatabaseProvider as ParentalControlDatabaseProvider
import deletion.DeleteRequests
import dim.DimTracker
import com.samsung.animationengine.xml.Events.Event
import grid.GridSpec
import holder.ValueHolder
import logging.Logger
import mapping.MappedFlow
import com.sec.garririo.domain.dto.BaseModel as BaseAppModel
import query.QueryRequests
import remote.RemoteHolder
import result.ResultFlow
import settings.DimSettings
import app.screen.KidsModeState as KidsHomeState
import state.StateHandler

import kotlinx.coroutines.flow.Flow

import java.io.File
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDateTime
import java.util.EnumMap
import java.util.LinkedList
import java.util.regex.Matcher
import app.usage3.EntityInsertionBinder as EntityInsertAdapter
import app.usage3.UpdateAdapter as EntityUpdateAdapter

/**
 * The class implements many unrelated interfaces. Each interface works only on instances whose
 * constructor filled the slots that interface's methods cast.
 */
class ImportMediaViewModel :
    DimTracker, xb.e, ge.b, x.l_2, hb.f_2, StateHandler, ua.a0_2, com.bumptech.glide.load.data.DataFetcher.DataCallback<Any?> {

    /**
     * Set by every constructor (7, 0, 2, 12, 10, or the caller's value), but in the shown code it
     * is read only by toString, which treats 5 specially.
     */
    @JvmField
    val kind: Int

    /**
     * For the app repository methods this must be a ValueHolder whose value is the local AppDao;
     * for name resolution it is the string table.
     */
    @JvmField
    val primary: Any?

    @JvmField
    var secondary: Any? = null

    constructor(type: Int, bindDispatcher: Any?, parent: Any?) {
        kind = type
        primary = bindDispatcher
        secondary = parent
    }

    /**
     * Does the same work as the first constructor, with the argument order changed; `unused` is
     * ignored.
     */
    constructor(parent: Any?, bindDispatcher: Any?, type: Int, unused: Boolean) {
        kind = type
        primary = bindDispatcher
        secondary = parent
    }

    /**
     * Pairs a string table with a qualified-name table, which getString, i, m and resolveNameParts
     * index into.
     */
    constructor(strings: fb.l0_2, qualifiedNames: fb.k0_2) {
        kind = 7
        primary = strings
        secondary = qualifiedNames
    }

    constructor(database: ParentalControlDatabase_Impl) {
        kind = 0
        primary = database
        secondary = EntityInsertAdapter(database, 11)
    }

    /**
     * Types 3, 9 and 11 fill the slots directly. Any other type opens the parental control
     * database and builds the weekday limit map, leaving `secondary` non-null. Type 3 leaves
     * `secondary` null.
     */
    constructor(type: Int) {
        kind = type
        when (type) {
            3 -> {
                primary = ValueHolder(14)
            }

            9 -> {
                primary = HashSet(
                    listOf(
                        KidsHomeState.READY,
                        KidsHomeState.KIDS_HOME,
                        KidsHomeState.SLEEP_SCREEN,
                        KidsHomeState.BED_TIME
                    )
                )
                secondary = KidsHomeState.QUICK_PARENT_CONTROL
            }

            11 -> {
                primary = PrimaryComponent()
                secondary = SecondaryComponent()
            }

            else -> {
                val screenTimeDao =
                    ParentalControlDatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext).usersDao()
                primary = screenTimeDao
                // daily limit updater per weekday
                val limitUpdaters = EnumMap<DayOfWeek, (Int, Int) -> Int>(DayOfWeek::class.java)
                // The map is assigned before it is filled; because it is the same object, the
                // entries added below are visible through `secondary`.
                secondary = limitUpdaters
                limitUpdaters[DayOfWeek.MONDAY] = screenTimeDao::updateMondayLimit
                limitUpdaters[DayOfWeek.TUESDAY] = screenTimeDao::updateTuesdayLimit
                limitUpdaters[DayOfWeek.WEDNESDAY] = screenTimeDao::updateWednesdayLimit
                limitUpdaters[DayOfWeek.THURSDAY] = screenTimeDao::updateThursdayLimit
                limitUpdaters[DayOfWeek.FRIDAY] = screenTimeDao::updateFridayLimit
                limitUpdaters[DayOfWeek.SATURDAY] = screenTimeDao::updateSaturdayLimit
                limitUpdaters[DayOfWeek.SUNDAY] = screenTimeDao::updateSundayLimit
            }
        }
    }

    /**
     * Builds the app repository with kind 2. When flag is false, `secondary` is null, and
     * updateApps, insertApps, deleteApps, getCustomAppsFlow and the query requests skip the custom
     * store.
     */
    constructor(flag: Boolean) {
        kind = 2
        val appDao = ParentalControlDatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext).sbDao()
        val appHandler = ValueHolder(appDao)

        val homeAppHandler: RemoteHolder?
        if (flag) {
            val customAppDao = CustomDatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext).appDao()
            homeAppHandler = RemoteHolder(customAppDao)
        } else {
            homeAppHandler = null
        }
        primary = appHandler
        secondary = homeAppHandler
    }

    constructor(states: Map<*, *>) {
        kind = 12
        primary = states
        secondary = ac.l_2("Java nullability annotation states").c(bc.f_2(16, this))
    }

    /**
     * `input` is not stored, and `secondary` stays null.
     */
    constructor(matcher: Matcher, input: CharSequence) {
        kind = 10
        primary = matcher
    }

    companion object {
        @JvmStatic
        fun toAppModels(apps: List<BaseAppModel?>?): List<AppModel> {
            // A null list gives an empty list, but a null or non-AppModel element makes the cast
            // throw.
            return apps?.map { it as AppModel } ?: emptyList()
        }

        @JvmStatic
        fun isEmptyList(apps: List<*>?): Boolean {
            return apps == null || apps.isEmpty()
        }
    }

    /**
     * Splits the models between the two stores and updates each store inside its own transaction.
     * Returns the combined row count when it equals the input size, a negative total if either
     * side failed, -3 if more rows were reported than models given, and 0 otherwise.
     */
    fun updateApps(apps: List<AppModel>?): Int {
        if (apps.isNullOrEmpty()) {
            return 0
        }
        val beforeSize = apps.size

        val db = primary as ValueHolder
        val appHandler = secondary as RemoteHolder?

        val nonHomeApps = mutableListOf<AppModel>()
        apps.forEach {
            if (it !is CustomAppModel) {
                nonHomeApps.add(it)
            }
        }
        // -9999 marks a failed or empty update
        var fileNonIconApp: Int
        if (nonHomeApps.isEmpty()) {
            fileNonIconApp = 0
        } else {
            // An exception anywhere, including entity conversion or Room's transaction checks,
            // becomes -1, and the check below then turns it into -9999.
            fileNonIconApp = try {
                val entities = mutableListOf<AppEntity>()
                nonHomeApps.forEach {
                    val entity = AppEntity()
                    entity.fromModel(it)

                    entities.add(entity)
                }
                val appDao = db.value as AppDao
                val database: RoomDatabase = appDao.database as ParentalControlDatabase_Impl
                // Room throws here if the call comes from inside a suspending transaction. The
                // catch below absorbs that as a failure.
                database.assertNotSuspendingTransaction()
                database.beginTransaction()
                try {
                    val count = appDao.updateAdapter.handleMultiple(entities)
                    database.setTransactionSuccessful()
                    count
                } finally {
                    // endTransaction sits in finally so the transaction closes even when
                    // handleMultiple throws. Without setTransactionSuccessful having run, the
                    // changes roll back.
                    database.endTransaction()
                }
            } catch (e: Exception) {
                -1
            }
            // Updating zero rows counts as failure, the same as an exception.
            if (fileNonIconApp <= 0) {
                fileNonIconApp = -9999
            }
        }

        val homeApps = mutableListOf<AppModel>()
        apps.forEach {
            if (it is CustomAppModel) {
                homeApps.add(it)
            }
        }

        // -9999 stays when the custom update throws or touches no rows, so the sum goes negative.
        // For example, 3 + (-9999) = -9996 is returned.
        var fileHomeApp = -9999
        // Custom models with no custom DAO count as 0, so the total falls short of the input size
        // and the method returns 0.
        if (homeApps.isEmpty() || appHandler == null) {
            fileHomeApp = 0
        } else {
            val updated = try {
                val entities = mutableListOf<CustomAppEntity>()
                homeApps.forEach {
                    val entity = CustomAppEntity()
                    entity.fromModel(it as CustomAppModel)

                    entities.add(entity)
                }
                val customAppDao = appHandler.value as CustomAppDao
                val database = customAppDao.database as RoomDatabase
                database.assertNotSuspendingTransaction()
                database.beginTransaction()
                try {
                    val count = (customAppDao.cache as EntityUpdateAdapter).handleMultiple(entities)
                    database.setTransactionSuccessful()
                    count
                } finally {
                    database.endTransaction()
                }
            } catch (e: Exception) {
                -1
            }
            if (updated > 0) {
                fileHomeApp = updated
            }
        }

        val afterSize = fileNonIconApp + fileHomeApp
        // Worked example with 5 input models: 3 + 2 gives 5, which is returned; -9999 + 2 gives
        // -9997, which is returned; 3 + 0 gives 0; 4 + 2 gives -3.
        return if (afterSize <= -1 || beforeSize > 0 && beforeSize == afterSize) {
            afterSize
        } else if (afterSize > 0 && beforeSize < afterSize) {
            -3
        } else {
            0
        }
    }

    /**
     * Valid only for instances built with constructor type 9, where `primary` holds this HashSet.
     */
    override fun getAllowedStates(): HashSet<KidsHomeState> = primary as HashSet<KidsHomeState>

    /**
     * onEvent, onEnter and onExit have empty bodies, so state transitions cause no side effects
     * here.
     */
    override fun onEvent(event: Event) {
    }

    override fun onEnter() {
    }

    /**
     * Adds the whole seconds between the two times to the stored "DimDuration" long. For example,
     * a stored 120 plus a 30-second span gives 150. An end before the start subtracts.
     */
    override fun addDimDuration(startTime: LocalDateTime, endTime: LocalDateTime) {
        val holder = primary as ValueHolder
        val duration = Duration.between(startTime, endTime)
        val dimSettings = holder.value as DimSettings
        val preferences = dimSettings.preferences
        preferences.putLong("DimDuration", duration.plusSeconds(preferences.getLong("DimDuration")).seconds)
    }

    /**
     * The report is forwarded only if `primary` is, by identity, the generator's current `i`.
     * Callbacks for any other load data are dropped.
     */
    override fun onLoadFailed(cause: Exception) {
        val generator = secondary as z.g0_2
        val loadData = primary as d0.s_2
        val current = generator.i
        if (current != null && current === loadData) {
            val fetcher = loadData.c
            generator.e.c(generator.j, cause, fetcher, fetcher.c())
        }
    }

    /**
     * Until setStartTime runs, `secondary` holds whatever the constructor stored, and this cast
     * fails unless that is a LocalDateTime.
     */
    override fun getStartTime(): LocalDateTime = secondary as LocalDateTime

    /**
     * Returns 2 whatever options are passed.
     */
    override fun g(fallbackOptions: x.i_2): Int {
        return 2
    }

    override val state: KidsHomeState
        get() = secondary as KidsHomeState

    /**
     * Throws if the table entry at index is not a String.
     */
    override fun getString(index: Int): String = (primary as fb.l0_2).e_2[index] as String

    override val type: Class<*>
        get() = primary as Class<*>

    /**
     * Overwrites `secondary`, replacing any object a constructor put there.
     */
    override fun setStartTime(sleepTime: LocalDateTime) {
        secondary = sleepTime
    }

    /**
     * Example: packages [com, example] and classes [Outer, Inner] give "com/example/Outer.Inner";
     * with no packages the result is just "Outer.Inner".
     */
    override fun i(qnameIndex: Int): String {
        val parts = resolveNameParts(qnameIndex)
        val packageNameSegments = parts.first
        val className = parts.second.joinToString(".")

        return if (packageNameSegments.isEmpty()) {
            className
        } else {
            packageNameSegments.joinToString("/") + "/" + className
        }
    }

    /**
     * Returns null when the lookup on `primary` finds nothing; otherwise `secondary` resolves the
     * found entry.
     */
    override fun k(classId: kb.b): xb.d? {
        val source = primary as q4.b
        val finder = secondary as db.f_2
        val fileClass = k8.b.u(source, classId, jb.f_2.g)
            ?: return null
        ra.c.a(fileClass.a) == classId
        return finder.f(fileClass)
    }

    /**
     * Uses the same identity check as onLoadFailed. Non-null data that `strategy` accepts for the
     * fetcher's `c()` is stored in `h`, and `e.l(2)` runs with an early return. Any other data,
     * including null, is forwarded to `e.a`.
     */
    override fun onDataReady(data: Any?) {
        val generator = secondary as z.g0_2
        val loadData = primary as d0.s_2
        val current = generator.i
        if (current != null && current === loadData) {
            val strategy = generator.d.p
            if (data != null && strategy.a(loadData.c.c())) {
                generator.h = data
                generator.e.l(2)
                return
            }
            val fetcher = loadData.c
            generator.e.a(loadData.a, data, fetcher, fetcher.c(), generator.j)
        }
    }

    /**
     * True when any node on the parent chain has ordinal 2.
     */
    override fun m(index: Int): Boolean {
        return resolveNameParts(index).third
    }

    /**
     * Deletes the kid's rows and reinserts the given models with recomputed cells and pages,
     * mutating those models. Deleting first keeps the insert from duplicating rows.
     */
    fun correctAppPositions(kidId: Int, apps: List<BaseAppModel?>?) {
        Logger.debug("d0", "Need to fix app positions after deleting $kidId")

        val list = toAppModels(apps)
        // toAppModels never returns null, so only the empty case returns here.
        if (list.isNullOrEmpty()) {
            Logger.info("d0", "No need to correct app positions")
            return
        }

        // delete
        val deletedCount = deleteApps(kidId)
        if (deletedCount < 0) {
            Logger.info("d0", "Failed to delete apps in correctAppPosition")
            return
        }

        // correct
        val homePageApps = mutableListOf<AppModel>()
        val hotSeatApps = mutableListOf<AppModel>()
        var cellX = 0
        var cellY = 0

        // Example with hotseatCount 4 and six hotseat apps: the first four get cells 0 to 3. The
        // fifth and sixth move to page 0, cells 0 and 1, so home apps start at cell 2.
        list.forEach {
            if (it.isHotseat()) {
                // hotseat overflow moves to the first page
                if (cellX < GridSpec.hotseatCount) {
                    it.cell = cellX
                    cellX++
                } else {
                    it.pageNo = 0
                    it.cell = cellY
                    cellY++
                }
                hotSeatApps.add(it)
            } else {
                homePageApps.add(it)
            }
        }

        var verticalIndex = 0

        // Example with columnCount 4, cellY starting at 2 and five home apps: two land on page 0
        // in cells 2 and 3, and three on page 1 in cells 0 to 2.
        homePageApps.forEach {
            if (cellY >= GridSpec.columnCount) {
                verticalIndex++
                it.pageNo = verticalIndex

                cellY = 0
            } else {
                it.pageNo = verticalIndex
            }

            it.cell = cellY
            cellY++

            hotSeatApps.add(it)
        }

        // add
        if (insertApps(hotSeatApps) < 0) {
            // The deleted rows are not restored, so after this failure the kid has no apps stored.
            Logger.info("d0", "Failed to correct app positions")
        }
    }

    /**
     * A negative kid id returns 0 without touching either store. Otherwise the request runs
     * against both the local holder and the possibly null remote holder.
     */
    fun deleteApps(kidId: Int): Int {
        if (kidId < 0) {
            return 0
        }

        val requester = DeleteRequests.create(1, kidId, emptyList<Any>())
        val db = primary as ValueHolder
        val appHandler = secondary as RemoteHolder?
        requester.local = db
        requester.remote = appHandler
        return requester.execute()
    }

    /**
     * A negative kid id gives an empty list; otherwise the result of execute is returned and may
     * be null.
     */
    fun getApps(kidId: Int): List<BaseAppModel>? {
        if (kidId < 0) {
            return emptyList()
        }

        val requester = QueryRequests.create(2, kidId, 4, null)
        val db = primary as ValueHolder
        val appHandler = secondary as RemoteHolder?
        requester.local = db
        requester.remote = appHandler
        return requester.execute()
    }

    /**
     * A null or empty path gives an empty list without querying.
     */
    fun findApps(path: String?): List<BaseAppModel>? {
        if (path.isNullOrEmpty()) {
            return emptyList()
        }
        val requester = QueryRequests.create(4, 0, 2, path)
        val db = primary as ValueHolder
        val appHandler = secondary as RemoteHolder?
        requester.local = db
        requester.remote = appHandler
        return requester.execute()
    }

    /**
     * Room's flow reruns the query whenever the "apps" table changes, emitting the kid's rows
     * newest `_id` first. Without a custom DAO, the result is the same empty ResultFlow as for a
     * negative id.
     */
    fun getCustomAppsFlow(kidId: Int): Flow<*> {
        val empty = emptyList<CustomAppModel>()
        if (kidId < 0) {
            return ResultFlow(2, empty)
        }
        val appHandler = secondary as RemoteHolder?
        if (appHandler != null) {
            val customAppDao = appHandler.value as CustomAppDao
            val query = RoomSQLiteQuery.acquire("SELECT * FROM apps WHERE kid_id = ? ORDER BY _id DESC", 1)
            query.bindLong(1, kidId.toLong())
            val flow = CoroutinesRoom.createFlow(
                customAppDao.database as RoomDatabase, false, arrayOf("apps"),
                QueryCallable(8, customAppDao, query)
            )
            return ResultFlow(0, MappedFlow(flow, 6))
        }
        return ResultFlow(2, empty)
    }

    /**
     * Runs the same SQL as getCustomAppsFlow, but against the local DAO, which must be present.
     * This makes it fail for instances not built by the repository constructor.
     */
    fun getAppsFlow(kidId: Int): Flow<*> {
        if (kidId < 0) {
            val empty = emptyList<AppModel>()
            return ResultFlow(2, empty)
        }

        val appDao = (primary as ValueHolder).value as AppDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM apps WHERE kid_id = ? ORDER BY _id DESC", 1)
        query.bindLong(1, kidId.toLong())
        val flow = CoroutinesRoom.createFlow(
            appDao.database as ParentalControlDatabase_Impl, false, arrayOf("apps"),
            QueryCallable(2, appDao, query)
        )
        return ResultFlow(1, MappedFlow(flow, 5))
    }

    /**
     * None of the fixed-kind constructors uses 5, so only a constructor given 5 by its caller
     * reaches the delegation.
     */
    override fun toString(): String {
        return when (kind) {
            5 -> (secondary as ge.b).toString()
            else -> super.toString()
        }
    }

    /**
     * Unlike updateApps, the local insert runs even with no local models; an empty list yields 0
     * ids rather than failure. Example with 4 models: 3 local and 1 custom inserted returns 4.
     */
    fun insertApps(apps: List<AppModel>?): Int {
        if (apps.isNullOrEmpty()) {
            return 0
        }
        // A failed insert makes the total negative, which is returned.
        val beforeSize = apps?.size ?: 0
        requireNotNull(apps) { "App list is null" }

        val db = primary as ValueHolder
        val appHandler = secondary as RemoteHolder?

        val nonHomeApps = mutableListOf<AppModel>()
        apps.forEach {
            if (it !is CustomAppModel) {
                nonHomeApps.add(it)
            }
        }
        var fileNonIconApp = 0
        try {
            val entities = mutableListOf<AppEntity>()
            nonHomeApps.forEach {
                val entity = AppEntity()
                entity.fromModel(it)

                entities.add(entity)
            }
            val appDao = db.value as AppDao
            val database: RoomDatabase = appDao.database as ParentalControlDatabase_Impl
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            val ids: List<*>
            try {
                ids = appDao.insertAdapter.insertAndReturnIdsList(entities)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // Counts the row ids returned, one per inserted entity.
            fileNonIconApp = ids.size
        } catch (e: Exception) {
            // -9999 marks a failed insert, as in updateApps
            fileNonIconApp = -9999
        }

        val fileHomeApp: Int
        // Without a custom DAO, custom models are silently not inserted, so the total falls below
        // the input size and 0 is returned.
        if (appHandler != null) {
            val homeApps = mutableListOf<AppModel>()
            apps.forEach {
                if (it is CustomAppModel) {
                    homeApps.add(it)
                }
            }

            fileHomeApp = try {
                val entities = mutableListOf<CustomAppEntity>()
                homeApps.forEach {
                    val entity = CustomAppEntity()
                    entity.fromModel(it as CustomAppModel)

                    entities.add(entity)
                }
                val customAppDao = appHandler.value as CustomAppDao
                val database = customAppDao.database as RoomDatabase
                database.assertNotSuspendingTransaction()
                database.beginTransaction()
                val ids: List<*>
                try {
                    ids = (customAppDao.factory as EntityInsertAdapter).insertAndReturnIdsList(entities)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                ids.size
            } catch (e: Exception) {
                -9999
            }
        } else {
            fileHomeApp = 0
        }

        val afterSize = fileNonIconApp + fileHomeApp
        // Applies the same result rules as updateApps. A -9999 from either side makes the total
        // negative, and that total is returned.
        return if (afterSize <= -1 || beforeSize > 0 && beforeSize == afterSize) {
            afterSize
        } else if (afterSize > 0 && beforeSize < afterSize) {
            -3
        } else {
            0
        }
    }

    /**
     * Collects distinct kid ids from every stored app, then deletes and reinserts each kid's apps
     * with compacted page and cell numbers. A failure for one kid skips only that kid.
     */
    fun rearrangeApps() {
        val kidIdSet = HashSet<Int>()
        val allApps = QueryRequests.create(1, 0, 6, null)
        val db = primary as ValueHolder
        val appHandler = secondary as RemoteHolder?
        allApps.local = db
        allApps.remote = appHandler

        // A null result leaves the set empty, so nothing is rearranged.
        allApps.execute()?.forEach { kidIdSet.add(it.getKidId()) }

        kidIdSet.forEach { kidId ->

            Logger.debug("d0", "Need to re-arrange app list after deleting $kidId")

            val list = toAppModels(getApps(kidId))
            if (list.isNullOrEmpty()) {
                Logger.info("d0", "No need to rearrange apps")
                return@forEach
            }

            // delete
            val deletedCount = deleteApps(kidId)
            if (deletedCount < 0) {
                Logger.info("d0", "Failed to delete apps in rearrangeBy")
                return@forEach
            }

            // correct
            val apps = mutableListOf<AppModel>()
            var cellX = 0
            var cellY = 0

            // Pages are renumbered by change of value, not by sort. Example: non-hotseat pages [2,
            // 2, 5] become pages 0, 0, 1 with cells 0, 1, 0. Hotseat apps get cells 0, 1, 2 in
            // list order and keep their page.
            var currentVerticalPositionValue = -1
            var verticalIndex = -1

            list.forEach {
                if (it.isHotseat()) {
                    it.cell = cellX
                    cellX++
                } else {
                    // A page value reappearing after a different one starts a new index, so the
                    // input is expected to be grouped by page.
                    if (currentVerticalPositionValue != it.pageNo) {
                        verticalIndex++
                        cellY = 0
                        currentVerticalPositionValue = it.pageNo
                    }
                    it.pageNo = verticalIndex
                    it.cell = cellY
                    cellY++
                }
                apps.add(it)
            }

            // add
            if (insertApps(apps) < 0) {
                Logger.info("d0", "Failed to insert rearranged apps")
            }
        }
    }

    /**
     * Walks from index through each node's `f` until -1, with each name looked up in the string
     * table by `g`. addFirst turns the inner-to-outer walk into outer-to-inner order. Example:
     * Inner, Outer, example, com gives packages [com, example] and classes [Outer, Inner].
     */
    fun resolveNameParts(index: Int): Triple<List<String>, List<String>, Boolean> {
        val packageParts = LinkedList<String>()
        val classParts = LinkedList<String>()

        var isLocal = false
        var current = index
        while (current != -1) {
            val node = (secondary as fb.k0_2).e_2[current] as fb.j0
            val name = (primary as fb.l0_2).e_2[node.g] as String

            // A null `h` throws here, and any ordinal other than 0, 1 or 2 throws `g0.f0_2`.
            when (node.h!!.ordinal) {
                0 ->
                    classParts.addFirst(name)

                1 ->
                    packageParts.addFirst(name)

                2 -> {
                    classParts.addFirst(name)
                    isLocal = true
                }

                else -> throw g0.f0_2(0)
            }

            current = node.f
        }

        return Triple(packageParts, classParts, isLocal)
    }

    /**
     * Requires the resource to hold a BitmapDrawable; its bitmap is wrapped with the pool in
     * `primary` and written by the encoder in `secondary`, whose result is returned.
     */
    override fun y(data: Any, file: File, options: x.i_2): Boolean {
        val resource = data as z.d0_2
        val encoder = secondary as g0.b
        val bitmap = (resource.get() as BitmapDrawable).bitmap
        val bitmapPool = primary as a0.b
        return encoder.y(g0.d(bitmapPool, bitmap), file, options)
    }

    override fun onExit() {
    }
}
