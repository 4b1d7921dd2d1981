package app.usage3

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.album.AlbumStore
import app.usage3.UsageRecordBuilder as AppUsage
import app.bitmap.PackageUtils
import app.browser.BrowserComponents
import app.config.ActivityComponents
import customhome.CustomHomeCache as ContentFragmentHelper
import appcore.AppCore
import app.icons.AppRepository
import app.device.CustomSourceProvider
import app.diagnostics.AppListState
import install.PackageAddedHandler as PackageAddedCallback
import app.torverel.local.LocalDataSource
import app.torverel.role.BrowserRole
import app.kidsmode.util.KidsModeUtils
import activitymonitor.SandboxManager
import reminder.BaseEvent
import reminder.ScreenOffEvent
import common.FragmentBridge
import app.schema.InstanceFactory
import app.schema.ObjectCallback
import app.schema.Section
import app.scope.ScopeKey
import app.screen.ScreenController
import app.screen.KidsModeState as ScreenState
import org.simpleframework.xml.core.PersistenceException as PersistException
import reminder.ScreenEvent
import org.simpleframework.xml.stream.InputNode
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import injection.ArrayAdapter
import injection.DateAdapter
import injection.EnumAdapter
import injection.StringAdapter
import injection.TypeAdapter
import injection.ValueAdapter
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.math.BigDecimal
import java.math.BigInteger
import java.net.MalformedURLException
import java.net.URL
import java.sql.Time
import java.sql.Timestamp
import java.text.ParseException
import java.time.LocalDate
import java.util.ArrayList
import java.util.Currency
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each member casts these fields to the type it needs. A field holding another type throws
 * ClassCastException when that member is called.
 */
class AppUsageDao(
    var context: Any?,
    var listener: Any?,
    var packageName: Any?,
    var callerPackage: Any?
) : ScreenController, PackageAddedCallback, AppSource {

    constructor(
        context: Context?,
        listener: AlbumStore,
        packageName: String?,
        callerPackage: String?
    ) : this(context as Any?, listener as Any?, packageName as Any?, callerPackage as Any?)

    /**
     * All fields are null here, so any member that casts a field to a non-null type fails until
     * that field is set.
     */
    constructor() : this(null, null, null, null)

    override fun getAllowedStates(): HashSet<*> = listener as HashSet<*>

    override fun onScreenEvent(event: ScreenEvent) {
        // Other event types are ignored.
        if (event is ScreenOffEvent) {
            KidsModeUtils.logWarning("e", "$event is expired")
            val monitor = context as BedtimeMonitor
            KidsModeUtils.sendCloseBedTimeBroadcast(monitor.context as Context)
        }
    }

    fun findUsage(kidId: Int, date: LocalDate, appPackage: String?, limitType: Int): AppUsage? {
        val db: RoomDatabase = database as ParentalControlDatabase_Impl
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM app_usage WHERE kid_id = ? AND date = ? AND package_name = ? AND limit_type = ?",
            4
        )
        query.bindLong(1, kidId.toLong())
        query.bindLong(2, AppCore.epochDayOf(date))
        // package_name = NULL is never true in SQL, so a null appPackage matches no row and the
        // method returns null.
        if (appPackage == null) {
            query.bindNull(3)
        } else {
            query.bindString(3, appPackage)
        }
        query.bindLong(4, limitType.toLong())
        // Room throws here if this blocking query runs inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        var usage: AppUsage? = null
        val cursor = DBUtil.query(db, query, false, null)
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date")
            val packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name")
            val usedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "used_time")
            val limitTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "limit_type")
            val startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time")
            val endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time")
            if (cursor.moveToFirst()) {
                usage = AppUsage()
                usage.id = cursor.getInt(idIndex)
                usage.kidId = cursor.getInt(kidIdIndex)
                usage.date = AppCore.localDateFromEpochDay(cursor.getLong(dateIndex))
                val usagePackage =
                    if (cursor.isNull(packageNameIndex)) null else cursor.getString(packageNameIndex)
                // A stored row with a NULL package_name throws NullPointerException here instead
                // of producing a record.
                usage.packageName = usagePackage!!
                usage.usedTime = cursor.getLong(usedTimeIndex)
                usage.limitType = cursor.getInt(limitTypeIndex)
                usage.startTime = cursor.getLong(startTimeIndex)
                usage.endTime = cursor.getLong(endTimeIndex)
            }
        } finally {
            // The cursor is closed before the query is released back to Room's shared pool. Both
            // happen even if reading a row throws.
            cursor.close()
            query.release()
        }
        return usage
    }

    override fun returnToHome() {
        (callerPackage as ScreenController).returnToHome()
    }

    fun findUsagesByPackage(
        kidId: Int,
        startDate: LocalDate,
        endDate: LocalDate,
        appPackage: String?
    ): ArrayList<AppUsage> {
        val db: RoomDatabase = database as ParentalControlDatabase_Impl
        // GROUP BY date collapses each day to one row with SUM(used_time), so two rows of 600 and
        // 300 on one day come back as one record with usedTime 900. The other columns are not
        // aggregated and come from one of the day's rows.
        val query = RoomSQLiteQuery.acquire(
            "SELECT _id, kid_id, date, package_name, start_time, end_time, limit_type, SUM(used_time) AS used_time FROM app_usage WHERE kid_id = ? AND date >= ? AND date <= ? AND package_name = ? GROUP BY date ORDER BY date DESC",
            4
        )
        query.bindLong(1, kidId.toLong())
        // Both ends are bound as epoch days and compared inclusively, so a range from startDate to
        // startDate plus 6 covers seven days.
        query.bindLong(2, startDate.toEpochDay())
        query.bindLong(3, endDate.toEpochDay())
        if (appPackage == null) {
            query.bindNull(4)
        } else {
            query.bindString(4, appPackage)
        }
        db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(db, query, false, null)
        try {
            // cursor.count sizes the list once. An empty result gives an empty list, never null.
            val list = ArrayList<AppUsage>(cursor.count)
            while (cursor.moveToNext()) {
                val record = AppUsage()
                // Columns are read by position, which follows the SELECT list rather than the
                // table layout. Reordering the SELECT means these indices must change too.
                record.id = cursor.getInt(0)
                record.kidId = cursor.getInt(1)
                record.date = AppCore.localDateFromEpochDay(cursor.getLong(2))
                val usagePackage = if (cursor.isNull(3)) null else cursor.getString(3)
                record.packageName = usagePackage!!
                record.startTime = cursor.getLong(4)
                record.endTime = cursor.getLong(5)
                record.limitType = cursor.getInt(6)
                record.usedTime = cursor.getLong(7)
                list.add(record)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    fun findUsagesInRange(
        kidId: Int,
        startDate: LocalDate,
        endDate: LocalDate
    ): ArrayList<AppUsage> {
        // Rows come newest day first, and within a day the largest used_time first.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM app_usage WHERE kid_id = ? AND date >= ? AND date <= ? ORDER BY date DESC, used_time DESC",
            3
        )
        query.bindLong(1, kidId.toLong())
        query.bindLong(2, startDate.toEpochDay())
        query.bindLong(3, endDate.toEpochDay())
        val db: RoomDatabase = database as ParentalControlDatabase_Impl
        db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(db, query, false, null)
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date")
            val packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name")
            val usedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "used_time")
            val limitTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "limit_type")
            val startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time")
            val endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time")
            val list = ArrayList<AppUsage>(cursor.count)
            while (cursor.moveToNext()) {
                val record = AppUsage()
                record.id = cursor.getInt(idIndex)
                record.kidId = cursor.getInt(kidIdIndex)
                record.date = AppCore.localDateFromEpochDay(cursor.getLong(dateIndex))
                val usagePackage =
                    if (cursor.isNull(packageNameIndex)) null else cursor.getString(packageNameIndex)
                record.packageName = usagePackage!!
                record.usedTime = cursor.getLong(usedTimeIndex)
                record.limitType = cursor.getInt(limitTypeIndex)
                record.startTime = cursor.getLong(startTimeIndex)
                record.endTime = cursor.getLong(endTimeIndex)
                list.add(record)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun onPackageAdded(fromUpdate: Boolean) {
        val pkg = packageName as String
        val ctx = context as Context

        if (!fromUpdate) {
            val addCaller = callerPackage as String?
            // Only additions requested by these callers are handled
            if ("com.sec.android.app.torverel" != addCaller
                && "com.sec.android.app.samsungapps" != addCaller
                && "com.samsung.kidsplay" != addCaller
            ) {
                return
            }
            // A preloaded package that is neither in packageList nor found by
            // ContentFragmentHelper is ignored unless listed in allowed_content_page_app.
            if (!AppRepository.packageList.containsPackage(pkg)) {
                if (ContentFragmentHelper.findApp(pkg) == null && FragmentBridge.isPreloadedApp(ctx, pkg)) {
                    val allowedPkgs =
                        ctx.resources.getStringArray(R.array.allowed_content_page_app)
                    if (pkg !in allowedPkgs) {
                        return
                    }
                }
            }

            if (CustomSourceProvider.hasItems() && !FragmentBridge.isPreloadedApp(ctx, pkg)) {
                // If the lookup throws, the failure is logged and the package counts as
                // non-system, so refreshData still runs.
                val appResult = runCatching {
                    // ApplicationInfo.FLAG_SYSTEM
                    (PackageUtils.getApplicationInfo2(ctx, pkg, 0).flags and 1) != 0
                }
                val err = appResult.exceptionOrNull()
                if (err != null) {
                    KidsModeUtils.logWarning(
                        "t",
                        "isSystemApp: $pkg is not existed. ${err.message}"
                    )
                }
                if (!appResult.getOrDefault(false)) {
                    refreshData()
                }
            }

            val pkgChangedIntent = Intent("com.sec.android.app.torverel.ACTION_CURATION_APP_ADDED")
            // Limiting the intent to this package and sending it through LocalBroadcastManager
            // keeps it inside this process.
            pkgChangedIntent.`package` = "com.sec.android.app.torverel"
            LocalBroadcastManager.getInstance(ctx)
                .sendBroadcast(pkgChangedIntent)
        }

        // A hidden package only refreshes the apps screen. The component setup and updateCuration
        // below are skipped for it.
        val hidden: Boolean = isHiddenApp()
        if (hidden) {
            (listener as AlbumStore).refreshAppsScreen(false)
        } else {
            // Make sure the phone component is enabled
            val phoneKidsPkg = "com.sec.kidsplat.phone"
            if (phoneKidsPkg == pkg) {
                val searchableActivity = ActivityComponents.searchableActivity
                if (!KidsModeUtils.isComponentEnabled(ctx, searchableActivity)) {
                    // This blocks until the component reports enabled, so code after this point
                    // can rely on the searchable activity being available.
                    KidsModeUtils.setComponentsEnabled(ctx, true)
                    KidsModeUtils.waitUntilComponentEnabled(ctx, searchableActivity)
                }
            } else if ("com.sec.kidsplat.kidsbrowser" == pkg && FragmentBridge.isBrowserAvailable(ctx)) {
                if (!KidsModeUtils.isComponentEnabled(
                        ctx,
                        ActivityComponents.browserActivity
                    )
                ) {
                    KidsModeUtils.startKidsBrowserService(
                        ctx,
                        BrowserComponents.getComponents(),
                        true
                    )
                }
                val browserRole = BrowserRole()
                // The sandbox is started only when the browser is installed and not yet
                // registered, so repeat installs don't start it twice.
                if (!SandboxManager.getDataSet()
                        .contains("com.sec.kidsplat.kidsbrowser")
                    && PackageUtils.isPackageExist(
                        browserRole.value as Context,
                        "com.sec.kidsplat.kidsbrowser"
                    )
                ) {
                    browserRole.post(
                        null
                    )
                }
            }

            // This runs for both fresh installs and updates. fromUpdate picks the path inside.
            updateCuration(fromUpdate)
        }
    }

    fun refreshData() {
        val pkgName = packageName as String
        val controller = SandboxManager.dataController
        // The refresh is launched in the controller's own context, so this returns before the app
        // has been refreshed.
        CoroutineScope(controller.coroutineContext).launch {
            controller.refreshApp(pkgName)
        }
    }

    /**
     * Returns true only when the package is absent from packageList, has no launcher activity, and
     * ContentFragmentHelper cannot find it. Packages in packageList are never hidden.
     */
    fun isHiddenApp(): Boolean {
        val pkgName = packageName as String
        if (!AppRepository.packageList.containsPackage(pkgName)) {
            val launchIntent = Intent("android.intent.action.MAIN", null)
            launchIntent.addCategory("android.intent.category.LAUNCHER")
            val launchablePkgs = with(PackageUtils) { (context as Context).queryActivities(launchIntent, 0) }
            if (!launchablePkgs.isEmpty()) {
                val iterator = launchablePkgs.iterator()
                while (iterator.hasNext()) {
                    val launchablePkgName = iterator.next().activityInfo.packageName
                    if (pkgName == launchablePkgName) {
                        return false
                    }
                }
            }
            if (ContentFragmentHelper.findApp(pkgName) == null) {
                return true
            }
        }
        return false
    }

    override fun getState(): ScreenState = packageName as ScreenState

    /**
     * Walks up the chain of context parents, so the result is true if any level's listener equals
     * key. It ends with false at a null parent.
     */
    fun hasParent(key: ScopeKey): Boolean {
        if ((listener as ScopeKey) != key) {
            val parent = context as AppUsageDao?
            if (parent == null || !parent.hasParent(key)) {
                return false
            }
        }
        return true
    }

    @Throws(NoSuchMethodException::class)
    fun createTypeAdapter(cls: Class<*>): TypeAdapter? {
        // char arrays, boxed Character arrays and String arrays get dedicated adapters. No
        // recursion happens for these three.
        if (cls.isArray()) {
            val arrayMatcher = callerPackage as LocalDataSource
            val clsComponentType = cls.getComponentType()
            val baseAdapter: TypeAdapter? =
                if (clsComponentType == Char::class.javaPrimitiveType) {
                    EnumAdapter(
                        clsComponentType,
                        0
                    )
                } else if (clsComponentType == Char::class.javaObjectType) {
                    EnumAdapter(
                        clsComponentType,
                        0
                    )
                } else if (clsComponentType == String::class.java) {
                    StringAdapter()
                } else {
                    // Any other component type recurses through the delegate, so nested arrays are
                    // handled level by level. An unsupported component type makes the whole array
                    // unsupported (null).
                    val baseAdapter2 =
                        (arrayMatcher.target as AppUsageDao).createTypeAdapter(
                            clsComponentType
                        )
                    if (baseAdapter2 == null) null else ArrayAdapter(
                        baseAdapter2,
                        clsComponentType
                    )
                }
            return baseAdapter
        } else if (cls.isPrimitive()) {
            return if (cls == Int::class.javaPrimitiveType) ValueAdapter(12)
            else if (cls == Boolean::class.javaPrimitiveType) ValueAdapter(5)
            else if (cls == Long::class.javaPrimitiveType) ValueAdapter(13)
            else if (cls == Double::class.javaPrimitiveType) ValueAdapter(9)
            else if (cls == Float::class.javaPrimitiveType) ValueAdapter(11)
            else if (cls == Short::class.javaPrimitiveType) ValueAdapter(14)
            else if (cls == Byte::class.javaPrimitiveType) ValueAdapter(6)
            else if (cls == Char::class.javaPrimitiveType) ValueAdapter(7)
            else null
        } else {
            val clsName = cls.getName()
            // The package prefix is checked first, so each class is compared only against the
            // types from its own package.
            if (clsName.startsWith("java.lang")) {
                // Boxed types get the same adapter codes as their primitives in the branch above,
                // so boxed and unboxed values are handled alike.
                if (cls == Boolean::class.javaObjectType) return ValueAdapter(5)
                if (cls == Int::class.javaObjectType) return ValueAdapter(12)
                if (cls == Long::class.javaObjectType) return ValueAdapter(13)
                if (cls == Double::class.javaObjectType) return ValueAdapter(9)
                if (cls == Float::class.javaObjectType) return ValueAdapter(11)
                if (cls == Short::class.javaObjectType) return ValueAdapter(14)
                if (cls == Byte::class.javaObjectType) return ValueAdapter(6)
                if (cls == Char::class.javaObjectType) return ValueAdapter(7)
                if (cls == String::class.java) return ValueAdapter(15)
                return if (cls == Class::class.java) ValueAdapter(0) else null
            } else if (clsName.startsWith("java.util")) {
                if (cls == Date::class.java) return DateAdapter(cls)
                if (cls == Locale::class.java) return DateAdapter(2)
                if (cls == Currency::class.java) return ValueAdapter(8)
                if (cls == GregorianCalendar::class.java) return DateAdapter(
                    1
                )
                if (cls == TimeZone::class.java) return ValueAdapter(16)
                if (cls == AtomicInteger::class.java) return ValueAdapter(1)
                return if (cls == AtomicLong::class.java) ValueAdapter(2) else null
            } else if (clsName.startsWith("java.net")) {
                return if (cls == URL::class.java) ValueAdapter(17) else null
            } else if (clsName.startsWith("java.io")) {
                return if (cls == File::class.java) ValueAdapter(10) else null
            } else if (clsName.startsWith("java.sql")) {
                if (cls == Time::class.java) return DateAdapter(cls)
                if (cls == java.sql.Date::class.java) return DateAdapter(
                    cls
                )
                return if (cls == Timestamp::class.java) DateAdapter(cls) else null
            } else if (clsName.startsWith("java.math")) {
                if (cls == BigDecimal::class.java) return ValueAdapter(3)
                return if (cls == BigInteger::class.java) ValueAdapter(
                    4
                ) else null
            } else {
                // An enum constant with its own body is an anonymous subclass, so its superclass
                // is the enum. That case and a plain enum both get EnumAdapter(cls, 1).
                val superCls = cls.getSuperclass()
                return when {
                    superCls != null && superCls.isEnum -> EnumAdapter(
                        cls,
                        1
                    )
                    superCls != null && cls.isEnum -> EnumAdapter(cls, 1)
                    else -> null
                }
            }
        }
    }

    @Throws(
        PersistException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
        MalformedURLException::class,
        ParseException::class
    )
    /**
     * The order is fixed: the instance is created and registered with the factory before any
     * reading, then version, optional text, attributes and elements are read. commit only runs if
     * every read succeeds.
     */
    fun readInstance(node: InputNode): Any? {
        val factory = callerPackage as InstanceFactory
        val instance = factory.newInstance()
        val schema = packageName as ReadSchema
        val section = schema.section as Section
        factory.setInstance(instance)
        val reader = context as CompositeReader
        reader.readVersion(node, instance, schema)
        val text = section.text
        if (text != null) {
            reader.readText(node, instance, text)
        }
        reader.readAttributes(node, instance, section)
        reader.readElements(node, instance, section)
        (listener as ObjectCallback).commit(instance)
        return instance
    }

    fun updateCuration(fromUpdate: Boolean) {
        val pkgName = packageName as String
        val manager = listener as AlbumStore

        if (!fromUpdate) {
            // The app info cache is cleared before the insert, so the inserted entry is not built
            // from cached data.
            KidsModeUtils.getAppInfoCache().entries.clear()
            val appListState = manager.state as AppListState
            KidsModeUtils.logDebug("a", "insertOrUpdateApp for $pkgName")
            (appListState.scope as CoroutineScope).launch(appListState.dispatcher as CoroutineContext) {
                appListState.insertOrUpdateApp(pkgName)
            }
            return
        }
        (manager.state as AppListState).updateApp(pkgName, null)
    }

    override fun startScreen() {
        (callerPackage as ScreenController).startScreen()
    }

    /** The Room database, insert and update adapters and delete statement of the app_usage DAO. */
    @JvmField var database: Any? = null
    @JvmField var insertionBinder: Any? = null
    @JvmField var updateAdapter: Any? = null
    @JvmField var clearStatement: Any? = null
}
