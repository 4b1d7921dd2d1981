/*
 * Runs one of fifteen background jobs chosen by index. TaskLambda is a suspending function object:
 * invoke casts payload to the type the chosen index expects and runs a private routine on it. The
 * routines work with view models, Room databases through raw SQL, launcher activity queries and
 * shared preferences, mostly through blocking calls, so the caller's dispatcher decides which
 * thread they block. Index 6 can end by launching a new TaskLambda with index 10 on an
 * AppSdkManager, which passes the launcher-app pass on to the package sync. Only taskIndex and
 * payload matter, and a payload of the wrong type throws ClassCastException.
 */
package account.sa

import app.command.AppsCommandFactory as DeleteActions
import app.album.AlbumStore
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.os.Build
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.mediaselect.AppListViewModel
import config.options.AppInfo2 as AppModel
import app.sleeptime.EditBedTimeViewModel
import app.torverel.media.CheckerCallbacks
import com.sec.android.app.torverel.broadcastreceiver.UpdateVolumeStateWork
import com.sec.android.app.torverel.data.parentalcontrol.UserRoomLocalSource
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import com.sec.android.app.torverel.profile.CurrentUserMgr
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel
import config.ContentInfo
import converters.TimeConverter
import velvevio.VelveVioViewModel
import customhome.CustomHomeCache
import app.monitor.AppDao
import app.usage3.AppListRepository
import app.usage3.AppSdkManager
import app.usage3.BedTime
import dao.BedTimeDao
import app.usage3.ContactDao
import delegates.DelegateHolder
import tree.DepthItem
import tree.FlatItem
import app.config.CopyErrorCode
import app.util.KidsUtils
import app.exception.CopyException
import holders.ValueHolder
import apps.ui.AppsItemView
import apps.ui.BadgeCountListener
import apps.ui.TorveRelViewModel
import app.handler.MultiTypeHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.usage.UsageTracker
import app.usage.sync.UsageSyncManager
import androidx.lifecycle.MutableLiveData
import local.LocalCommand
import app.torverel.local.LocalDataSource
import logging.Log2
import garririo.domain.model.BedTimeModel
import garririo.domain.model.UserProfile
import app.bitmap.PackageUtils
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.torverel.util.UserProfileManager
import activitymonitor.SandboxManager
import screentime2.ScreenTimeDetailFragment
import app.viewmodel.AppInSleepSettingFragment
import app.viewmodel.AppListAdapter
import app.viewmodel.LeftAppViewModel
import app.viewmodel.SelectAppInSleepFragment
import app.diagnostics.AppListState
import storage.AppDao2
import store.DatabaseHolder
import app.monitor.SharedStateHolder
import sync.AppSyncTarget
import util.Names
import java.time.DayOfWeek

/**
 * Both fields are fixed at construction, so an instance runs the same routine on the same payload
 * each time it is invoked.
 */
class TaskLambda(val taskIndex: Int, val payload: Any?) : suspend (Any?) -> Unit {
    /**
     * receiver is never read. Any index outside 0 to 13, negatives included, falls to
     * runCustomApply, so an unknown index still casts payload to VelveVioViewModel.
     */
    override suspend fun invoke(receiver: Any?) {
        when (taskIndex) {
            0 -> runUsageCheck(payload as UsageViewModel)
            1 -> runAppSleepUi(payload as AppInSleepSettingFragment)
            2 -> runSelectedPackages(payload as SelectAppInSleepFragment)
            3 -> runEditBedTime(payload as EditBedTimeViewModel)
            4 -> runLoadUserProfile(payload as DelegateHolder)
            5 -> runChangeUser(payload as UserProfile)
            6 -> runCustomHomeApps(payload as AppListState)
            7 -> runUpdateApps(payload as SharedStateHolder)
            8 -> runInitAlbums(payload as TorveRelViewModel)
            9 -> runScreenTimeUi(payload as ScreenTimeDetailFragment)
            10 -> runAppsSync(payload as AppSdkManager)
            11 -> runAppListReset(payload as AppListViewModel)
            12 -> runContactCheck(payload as ContactDao)
            13 -> runVolumeState(payload as UpdateVolumeStateWork)
            else -> runCustomApply(payload as VelveVioViewModel)
        }
    }

    /**
     * Times syncManager.checkUpdate with wall-clock millis. The check runs on the invoking thread,
     * so its full duration shows in the logged figure.
     */
    private fun runUsageCheck(setting: UsageViewModel) {
        val start = System.currentTimeMillis()
        setting.syncManager.checkUpdate()
        Log2.debug("k", "checkUpdate took ${System.currentTimeMillis() - start} millis")
    }

    private fun runAppSleepUi(setting: AppInSleepSettingFragment) {
        setting.bindUi()
    }

    /**
     * Replaces the adapter's selection with the current profile's email and then phone, skipping
     * null ones. A null profile still replaces any earlier selection with an empty list.
     */
    private fun runSelectedPackages(setting: SelectAppInSleepFragment) {
        val adapter = setting.adapter.value as AppListAdapter
        val selected = ArrayList<String>()
        // The flow's current value is read once, not collected, so later profile changes do not
        // reach this list.
        val value = (setting.viewModel.value as LeftAppViewModel).getFlow().value as UserProfile?
        value?.let {
            it.email?.let { email -> selected.add(email) }
            it.phone?.let { phone -> selected.add(phone) }
        }
        adapter.selectedPackages = selected
    }

    /**
     * Loads the bedtime being edited, stores it as loadedModel, builds editingModel as a separate
     * BedTimeModel from its values, and only then sets savingState to true.
     */
    private fun runEditBedTime(setting: EditBedTimeViewModel) {
        val dispatcher = setting.dispatcher
        val sessionMode = setting.sessionMode
        // The weekday warnings for the session mode are fetched before any row is read, for new
        // and existing bedtimes alike.
        setting.warnings = dispatcher.getBedTimeDaysOfWeek(sessionMode)
        val bedTimeId = setting.bedTimeId
        // An existing bedtime is read from its row with bedTimeId; a new one, or a missing row,
        // starts as BedTimeModel(sessionMode).
        val model = if (!setting.isNewBedTime) {
            val bedTimeDao = setting.dao
            val sql = "SELECT * FROM bed_time WHERE _id = ?"
            // acquire takes the bind-argument count, 1 for the single _id placeholder. The finally
            // block releases the statement back to Room's pool.
            val statement = RoomSQLiteQuery.acquire(sql, 1)
            statement.bindLong(1, bedTimeId.toLong())
            val db: RoomDatabase = bedTimeDao.database as ParentalControlDatabase_Impl
            // Room's check that this blocking query is not issued from inside a suspending
            // transaction.
            db.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(db, statement, false, null)
            try {
                // getColumnIndexOrThrow throws if a column is missing, so a table lacking any of
                // these thirteen columns fails before any row is read.
                val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                val itemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
                val labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
                val fromMinuteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time")
                val toMinuteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time")
                val flagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enable")
                val monIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monday")
                val tueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tuesday")
                val wedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wednesday")
                val thuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thursday")
                val friIndex = CursorUtil.getColumnIndexOrThrow(cursor, "friday")
                val satIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saturday")
                val sunIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sunday")
                // Only the first row is used. No row gives null, which falls back to
                // BedTimeModel(sessionMode).
                if (cursor.moveToFirst()) {
                    val temp = BedTime()
                    temp.id = cursor.getInt(idIndex)
                    temp.kidId = cursor.getInt(itemIndex)
                    val title: String? = if (cursor.isNull(labelIndex)) {
                        null
                    } else {
                        cursor.getString(labelIndex)
                    }
                    // A null title throws NullPointerException here, and the finally block still
                    // closes the cursor.
                    temp.title = title!!
                    // start_time is stored as an Int and converted by TimeConverter.toLocalTime. A
                    // null column, or a null from the conversion, throws at the !!.
                    temp.startTime = TimeConverter.toLocalTime(
                        if (cursor.isNull(fromMinuteIndex)) {
                            null
                        } else {
                            cursor.getInt(fromMinuteIndex)
                        },
                    )!!
                    temp.endTime = TimeConverter.toLocalTime(
                        if (cursor.isNull(toMinuteIndex)) {
                            null
                        } else {
                            cursor.getInt(toMinuteIndex)
                        },
                    )!!
                    // SQLite stores these flags as integers: 0 reads false and any other value
                    // reads true, so a stored 1 for monday gives true.
                    temp.enable = cursor.getInt(flagIndex) != 0
                    temp.monday = cursor.getInt(monIndex) != 0
                    temp.tuesday = cursor.getInt(tueIndex) != 0
                    temp.wednesday = cursor.getInt(wedIndex) != 0
                    temp.thursday = cursor.getInt(thuIndex) != 0
                    temp.friday = cursor.getInt(friIndex) != 0
                    temp.saturday = cursor.getInt(satIndex) != 0
                    temp.sunday = cursor.getInt(sunIndex) != 0
                    temp
                } else {
                    null
                }
            } finally {
                // The cursor is closed and the statement released even when a !! above throws.
                cursor.close()
                statement.release()
            }
                ?.toModel() ?: BedTimeModel(sessionMode)
        } else {
            BedTimeModel(sessionMode)
        }
        setting.loadedModel = model
        val loaded = setting.loadedModel
        // editingModel gets each weekday flag through isEnabledOn rather than from stored fields,
        // so it holds exactly what loadedModel reports for each day.
        setting.editingModel = BedTimeModel(
            loaded.bedTimeId,
            loaded.kidId,
            loaded.title,
            loaded.startTime,
            loaded.endTime,
            loaded.enabled,
            loaded.isEnabledOn(DayOfWeek.MONDAY),
            loaded.isEnabledOn(DayOfWeek.TUESDAY),
            loaded.isEnabledOn(DayOfWeek.WEDNESDAY),
            loaded.isEnabledOn(DayOfWeek.THURSDAY),
            loaded.isEnabledOn(DayOfWeek.FRIDAY),
            loaded.isEnabledOn(DayOfWeek.SATURDAY),
            loaded.isEnabledOn(DayOfWeek.SUNDAY),
        )
        // Set only after both loadedModel and editingModel are assigned.
        setting.savingState.value = true
    }

    private fun runLoadUserProfile(setting: DelegateHolder) {
        UserProfileManager.loadActiveProfile(setting)
    }

    /**
     * With no current usage record it returns without changes. Otherwise it writes info.kidId into
     * that record and persists it.
     */
    private fun runChangeUser(info: UserProfile) {
        val current = UserProfileManager.userInfoCache.getCurrentUsage() ?: return
        current.currentUserId = info.kidId
        // A count of 0 from updateKidUsage is treated as failure and only logged. Any other count
        // goes on to load and set the user.
        if (UserProfileManager.userInfoCache.updateKidUsage(current) == 0) {
            Log2.debug("c", "Fail to change user")
        } else {
            // CurrentUserMgr, which the contact check and the apps lists read, answers the new child too.
            UserRoomLocalSource(ParentalControlDatabase.getInstance(com.bumptech.glide.d.E().appContext).getUserDao())
                .getUser(info.kidId)?.let { CurrentUserMgr.getInstance()?.setCurrentUser(it, false) }
        }
    }

    /**
     * Reconciles the stored app list with the device. Each stored entry is sent to deletedApp (its
     * rows get a new path), to deleteCustomApp (its rows are deleted), or left alone. Then paths
     * are written, rows deleted, or, when nothing is deleted, the layout is checked for gaps and
     * rearranged. In custom mode it also starts the package sync. Loading is cleared at the end.
     */
    private fun runCustomHomeApps(viewModel: AppListState) {
        val dao = viewModel.repository as AppListRepository
        val activeUserApps = ArrayList<AppModel>(viewModel.items.size)
        val items = viewModel.items
        for (item in items) {
            activeUserApps.add(item as AppModel)
        }
        // deletedApp and deleteCustomApp are filled by the loop below.
        val installedApp = dao
        val deletedApp = ArrayList<AppModel>()
        val deleteCustomApp = ArrayList<String>()
        val context = com.bumptech.glide.d.E().appContext
        var appList: List<ResolveInfo>? = null
        // Launcher activities are those answering the MAIN action with the LAUNCHER category,
        // queried with flags 0.
        val mainIntent = Intent("android.intent.action.MAIN", null)
        mainIntent.addCategory("android.intent.category.LAUNCHER")
        appList = PackageUtils.queryActivities(context, mainIntent, 0)
        val all = activeUserApps
        for (dbInfo in all) {
            // customApp and installed are computed once per entry, and every branch below depends
            // on them.
            val customApp = AppDao2.isCustomApp(dbInfo.packageName)
            val installed = PackageUtils.isPackageExist(context, dbInfo.packageName)
            // On API levels above TIRAMISU (33), that one package name is always queued for
            // deletion, whatever its other state.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && "com.sec.kidsplat.drawing" == dbInfo.packageName) {
                deleteCustomApp.add(dbInfo.packageName)
                continue
            } else if (installed && (dbInfo.path == null || dbInfo.path!!.isEmpty())) {
                val component = PackageUtils.getLaunchComponentName(dbInfo.packageName)
                deletedApp.add(AppModel(0, dbInfo.packageName, component, 0, 0, -1))
                continue
            } else if (customApp && !installed && dbInfo.path != null && dbInfo.path!!.isNotEmpty()) {
                deletedApp.add(AppModel(0, dbInfo.packageName, "", 0, 0, -1))
                continue
            } else {
                // Custom apps reaching this branch (installed with a path, or uninstalled with
                // none) are left unchanged. Non-custom ones here are installed with a path, or not
                // installed.
                if (!customApp) {
                    // Installed apps that still have a launcher entry are kept as they are
                    if (installed && appList.isNotEmpty()) {
                        // Matching is by package name only, so any launcher activity of the
                        // package counts.
                        var available = false
                        for (info in appList) {
                            val packageName = info.activityInfo.packageName
                            if (dbInfo.packageName == packageName) {
                                available = true
                                break
                            }
                        }
                        if (available) continue
                    }
                    var customHomeApp: CustomHomeAppModel? = null
                    // In custom mode, a cached custom-home entry that is not a non-stub has its
                    // path emptied instead of its rows deleted.
                    if (ContentInfo.isCustomMode()) {
                        val customHome = CustomHomeCache.findApp(dbInfo.packageName)
                        if (customHome != null && !customHome.isNonStub()) {
                            customHomeApp = customHome
                        }
                    }
                    if (customHomeApp != null) {
                        deletedApp.add(AppModel(0, dbInfo.packageName, "", 0, 0, -1))
                        continue
                    }
                    // Any other non-custom entry, such as an uninstalled package with no such
                    // stub, is queued for deletion.
                    deleteCustomApp.add(dbInfo.packageName)
                    continue
                }
                continue
            }
        }
        // Second pass. For each queued package, its stored rows with the same package name take
        // the queued path and are written back with updateApps. A null lookup skips the package.
        for (deletedDbItem in deletedApp) {
            val deleted = deletedDbItem.packageName
            val deletedIte = installedApp.getAppsByPackage(deleted) ?: continue

            val deletedDbItems = ArrayList<AppModel>(deletedIte.size)
            for (element in deletedIte) {
                deletedDbItems.add(element as AppModel)
            }

            for (item in deletedDbItems) {
                if (item.packageName == deletedDbItem.packageName) {
                    item.path = deletedDbItem.path
                }
            }
            val result = installedApp.updateApps(deletedDbItems)
            Log2.debug("g", "[${deletedDbItem.packageName}] update result= $result")
        }
        // Deleting and the layout check are alternatives: the gap check below runs only when
        // nothing is queued for deletion.
        if (deleteCustomApp.isNotEmpty()) {
            // A true shouldSkipDelete counts as 0 deleted, so no rearrange follows, but in custom
            // mode the custom_home_apps delete below still runs.
            val ret = if (installedApp.shouldSkipDelete(deleteCustomApp)) {
                0
            } else {
                // The command gets its store and dispatcher before execute, whose return value
                // becomes ret. Only ret above 0 triggers rearrangeAll.
                val action = DeleteActions.create(5, -1, deleteCustomApp)
                action.setStore(LocalDataSource(1, installedApp.store))
                action.setDispatcher(installedApp.delegate)
                action.execute()
            }
            Log2.debug("g", "delete result = $ret")
            if (ret > 0) installedApp.rearrangeAll()

            // In custom mode the same package names are also removed from custom_home_apps, and
            // the cache is reloaded afterwards from that table.
            if (ContentInfo.isCustomMode()) {
                val callbacks = CustomHomeCache.repository
                val db = ((callbacks.target as ValueHolder).value as DatabaseHolder).database as RoomDatabase
                db.assertNotSuspendingTransaction()
                val builder = StringUtil.newStringBuilder()
                builder.append("DELETE FROM custom_home_apps WHERE package_name IN (")
                // appendPlaceholders writes one ? per name, comma separated: 3 names give IN
                // (?,?,?). The loop binds them 1-based in list order.
                StringUtil.appendPlaceholders(builder, deleteCustomApp.size)
                val statement = db.compileStatement(builder.append(")").toString())
                var index = 1
                for (pkg in deleteCustomApp) {
                    if (pkg == null) {
                        statement.bindNull(index)
                    } else {
                        statement.bindString(index, pkg)
                    }
                    index++
                }
                // The delete runs in a transaction that is marked successful only after
                // executeUpdateDelete returns. An exception ends it uncommitted.
                db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                CustomHomeCache.instance.loadAllCustomData()
            }
        } else {
            // With no deletions, the layout must hold three rules: hotseat cells run 0..n-1, each
            // screen's cells run 0..n-1, and the number of screens equals the last screen's id
            // plus one. Breaking any of them triggers rearrangeAll.
            var needRearrange = false
            val hotseat = ArrayList<AppModel>()
            val rest = ArrayList<AppModel>()
            for (dbItem in all) {
                if (dbItem.isHotseat()) {
                    hotseat.add(dbItem)
                } else {
                    rest.add(dbItem)
                }
            }
            // LinkedHashMap keeps screens in the order they are first seen in the stored list, not
            // sorted by screenId.
            val packTypeMap = LinkedHashMap<Int, ArrayList<AppModel>>()
            for (dbItem in rest) {
                val packType = dbItem.screenId
                var items = packTypeMap[packType]
                if (items == null) {
                    items = ArrayList()
                }
                items.add(dbItem)
                packTypeMap[packType] = items
            }
            // A gap in the hotseat forces rearrangement without looking at the screens.
            if (isContiguous(hotseat)) {
                needRearrange = packTypeMap.values.any { !isContiguous(it) }
                if (!needRearrange) {
                    //check continuous pack type numbers.  0, 1, 2 ... n
                    val items = packTypeMap.values.toList()
                    if (items.isNotEmpty()) {
                        val groupCount = items.size
                        // maxType uses the screenId of the group inserted last. Screens first seen
                        // as 0, 1, 2 give 3 groups and maxType 3, so no rearrange. Screens 0 and 2
                        // give 2 against 3 and force one.
                        val maxType = items.last().maxOf { it.screenId } + 1 // index to: 0 ~ max

                        if (groupCount != maxType) needRearrange = true
                    }
                }
            } else {
                needRearrange = true
            }

            if (needRearrange) {
                Log2.debug("g", "need correction so rearrange all")
                installedApp.rearrangeAll()
            }
        }

        // In custom mode, the sandbox repository's valid apps go to a new AppSdkManager, and index
        // 10 runs on its provider dispatcher. launch returns at once, so setLoading(false) below
        // does not wait for that sync.
        if (ContentInfo.isCustomMode()) {
            val repo = SandboxManager.dataController.repository

            val installed = repo.getApps()
                .filter { item -> item.isValid() }

            val callback = CheckerCallbacks(13, repo)
            val manager = AppSdkManager(ArrayList(installed), callback)
            CoroutineScope(manager.provider as CoroutineDispatcher).launch(block = TaskLambda(10, manager))
        }

        // Reached on every path that finishes without throwing. An exception anywhere above skips
        // it.
        viewModel.setLoading(false)
    }

    /**
     * Writes the single app bound to the item view back through the repository. A result of 0 or
     * less is only logged as a warning.
     */
    private fun runUpdateApps(worker: SharedStateHolder) {
        val installedPkg = listOf((worker.first as AppsItemView).itemBinding.appInfo)
        val result = (worker.second as AppListRepository).updateApps(installedPkg)
        if (result <= 0) {
            Log2.warn("h", "Failed to update apps as Unpack.")
        }
    }

    /**
     * The BadgeCountListener and the AlbumStore both use this view model. The new store replaces
     * whatever contentObserverHolder held before.
     */
    private fun runInitAlbums(viewModel: TorveRelViewModel) {
        val listener = BadgeCountListener(viewModel)
        val context = viewModel.appContext
        viewModel.contentObserverHolder = AlbumStore(listener, context)
    }

    private fun runScreenTimeUi(viewModel: ScreenTimeDetailFragment) {
        ScreenTimeDetailFragment.updateScreenTime(viewModel)
    }

    /**
     * Compares stored app entries with launcher activities. Entries with bit 0x10 name installer
     * packages, and entries with bit 0x20 are apps stored as APK type. A stored 0x20 app with no
     * launcher activity is deleted. A launcher package whose installer is a 0x10 name is inserted.
     */
    private fun runAppsSync(task: AppSdkManager) {
        val eventCallback = task.store as CheckerCallbacks
        val items = task.host as ArrayList<DepthItem>

        // Each test passes when its bit is set, whatever the other bits: a depth of 0x30 lands in
        // both lists.
        val dbAppsItem = items.filter { (it.depth and 0x10) == 16 }
        val dbApps = dbAppsItem.map { depthItem -> depthItem.name }
        val appsInApkToInsert = items.filter { (it.depth and 0x20) == 32 }
        val appsNeedToUninstall = appsInApkToInsert.map { depthItem -> depthItem.name }.toMutableList()
        // A linked set keeps the order packages are first met and drops a package seen again
        // through a second launcher activity.
        val appsNeedToInsert = linkedSetOf<String>()
        var packageName: String
        var installer: String?
        val context = com.bumptech.glide.d.E().context
        for (info in PackageUtils.queryActivities(context, Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER"), 0)) {
            packageName = info.activityInfo.packageName
            // A stored 0x20 package leaves the delete list at its launcher activity, and the
            // installer check is skipped for that activity.
            if (appsNeedToUninstall.contains(packageName)) {
                appsNeedToUninstall.remove(packageName)
                continue
            }

            // Only packages whose installer name is one of the stored 0x10 names are queued. A
            // null or empty installer never qualifies.
            installer = PackageUtils.installerPkgName(context, packageName)
            if (!installer.isNullOrEmpty() && dbApps.contains(installer)) {
                appsNeedToInsert.add(packageName)
            }
        }

        Log2.debug("o", "appsNeedToInsert count is : ${appsNeedToInsert.size}")
        if (appsNeedToInsert.isNotEmpty()) {
            // New packages are inserted as FlatItem entries with 32, the same value as the 0x20
            // bit tested above.
            val action = appsNeedToInsert.map { pkg -> FlatItem(pkg, 32) }
            val target = eventCallback.target as AppSyncTarget
            target.source.insertApkTypeInstalledAppsToDb(action)
            (target.listener as ValueHolder?)?.refreshAppDataIfNeeded()
        }
        Log2.debug("o", "appsNeedToDelete count is : ${appsNeedToUninstall.size}")
        // Rows are deleted only when the source has callbacks. When callbacks is null nothing is
        // deleted, but the listener is still refreshed.
        if (appsNeedToUninstall.isNotEmpty()) {
            val target = eventCallback.target as AppSyncTarget
            val callbacks = target.source.callbacks

            if (callbacks != null) {
                val holder = callbacks.target as SharedStateHolder
                // Names go through Names.toStoredName before binding, so rows in sb are matched on
                // that stored form.
                val names = appsNeedToUninstall.toMutableList()
                    .map { pkg -> Names.toStoredName(pkg) }
                    .toMutableList()
                val db = holder.first as RoomDatabase
                db.assertNotSuspendingTransaction()
                val builder = StringUtil.newStringBuilder()
                builder.append("DELETE FROM sb WHERE name IN (")
                // Same placeholder pattern as the custom_home_apps delete: one ? per name, bound
                // 1-based in order, run in one transaction.
                StringUtil.appendPlaceholders(builder, names.size)
                val statement = db.compileStatement(builder.append(")").toString())
                var index = 1
                for (name in names) {
                    if (name == null) {
                        statement.bindNull(index)
                    } else {
                        statement.bindString(index, name)
                    }
                    index++
                }
                db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

            (target.listener as ValueHolder?)?.refreshAppDataIfNeeded()
        }
    }

    private fun runAppListReset(viewModel: AppListViewModel) {
        // Does nothing when the view model is not enabled.
        if (viewModel.enabled) {
            // A sync of the music (flag 8), as the album screens ask with 1, 2 and 4.
            LocalDataSource.syncMedia(8)
        }
    }

    /**
     * Builds a new UsageSyncManager, with a new tracker and LiveData, for the owner's context on
     * each run. It logs the timing with the same tag and text as index 0.
     */
    private fun runContactCheck(task: ContactDao) {
        val start = System.currentTimeMillis()
        // owner must be a Context, or this cast throws.
        val context = task.owner as Context
        UsageSyncManager(context, UsageTracker(context, true), MutableLiveData()).checkUpdate()
        Log2.debug("k", "checkUpdate took ${System.currentTimeMillis() - start} millis")
    }

    /**
     * Sets the current profile's volumeState to 0 and upserts it. Only a result above 0 updates
     * the cached profile and calls onMountStateChanged with false.
     */
    private fun runVolumeState(work: UpdateVolumeStateWork) {
        val profile = UserProfileManager.getCurrentUserInfo()
        profile.volumeState = 0
        val result = LocalDataSource(5).upsertUser(profile)
        if (result > 0) {
            UserProfileManager.setCurrentUserInfo(profile, false)
            work.onMountStateChanged(work.appContext, false)
        }
    }

    /**
     * Runs the apply steps inside runCatching and turns the outcome into a CopyErrorCode. That is
     * applyVelveVio's result on success, the code of a CopyException found in the error or its
     * causes, or else UNKNOWN_ERROR. The code goes to preferences, to errorCodeState, to
     * setApplyResult and then to the applier.
     */
    private fun runCustomApply(viewModel: VelveVioViewModel) {
        val value = viewModel.applier.value
        // The steps run in this order, and the first exception skips the rest.
        val result = runCatching {
            value?.markApplyFailed()
            viewModel.validateDataVersion()
            viewModel.clearState()
            viewModel.log("startCustomApplier")
            viewModel.applyVelveVio()
        }
        val error = result.exceptionOrNull()
        // On success this holds applyVelveVio's return value, which the cast further down requires
        // to be a CopyErrorCode.
        var customError: Any? = result.getOrNull()
        if (error != null) {
            // Look for a wrapped CopyException further down the cause chain
            val myException = if (error is CopyException) {
                error
            } else {
                // The cause chain is walked only when the stack trace text names CopyException. If
                // the walk finds none, cause ends as null, which is not a CopyException, so the
                // code becomes UNKNOWN_ERROR.
                val string = error.stackTraceToString()
                if (string.contains(CopyException::class.java.simpleName)) {
                    var cause = error.cause
                    while (cause != null) {
                        if (cause is CopyException) {
                            break
                        } else {
                            cause = cause.cause
                        }
                    }
                    cause
                } else {
                    error
                }
            }
            customError = if (myException is CopyException) {
                myException.errorCode
            } else {
                CopyErrorCode.UNKNOWN_ERROR
            }

            KidsUtils.logException("e", "startCustomApply() Exception occurred $customError", error as Exception)
        }
        // The integer code is saved and published before the branch, so error_code and
        // errorCodeState hold it for success and failure alike.
        val code = (customError as CopyErrorCode).code
        ((ContentInfo.getConfig().store.holder as ValueHolder).value as SharedPreferences)
            .edit().putInt("error_code", code).apply()
        viewModel.errorCodeState.value = code
        viewModel.log("custom apply complete")
        // setApplyResult gets 1 on success and 0 on failure. Success reloads the custom-home
        // cache, and failure resets local data through LocalCommand(15).
        if (customError.isSuccess()) {
            VelveVioViewModel.setApplyResult(1)
            CustomHomeCache.instance.loadAllCustomData()
        } else {
            VelveVioViewModel.setApplyResult(0)
            LocalCommand(15).resetData()
        }
        // applier is read again here, not taken from value above. A null applier skips the call.
        viewModel.applier.value?.applyCustomData(CheckerCallbacks(20, viewModel), customError, viewModel.dataVersion)
        // fallbackShown is false for the two listed values and true for any other stored value.
        viewModel.fallbackShown.value =
            when (ContentInfo.getConfig().store.getEnabledValue()) {
                "" -> false
                "true" -> false
                else -> true
            }
    }

    /** True when the apps' cells run 0, 1, 2 ... with no gap. */
    private fun isContiguous(apps: List<AppModel>): Boolean = apps.map { it.cellIndex }.sorted() == apps.indices.toList()

    /** The form the collectors build it in: the continuation slot is filled when it runs. */
    constructor(taskIndex: Int, payload: Any?, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(taskIndex, payload)
}
