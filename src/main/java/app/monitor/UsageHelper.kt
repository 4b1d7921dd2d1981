/*
 * Works as a three-slot helper whose slots mean different things depending on the constructor. The
 * forms are: a plain three-value form; a clock, context and intent-factory form for alarms; and a
 * SharedStateHolder with ValueHolder form that lazily creates instances as an InstanceProvider.
 * Each method casts the slots to what its form needs. update syncs a screen-time fragment with a
 * chart, createScope registers a named scope, and getAll reads custom_home_apps. scheduleTimeEvent
 * turns an event into a trigger instant for scheduleAlarm, which falls back through AlarmHelper.
 * The companion reports storage, native heap and VM memory in MiB as JSON.
 */
package app.monitor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.view.View
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.kidsmode.util.KidsModeUtils
import com.sec.android.app.torverel.usage.ui.chart.ChartBaseView
import org.koin.core.error.ScopeAlreadyCreatedException
import injection.Environment2
import injection.InstanceProvider
import app.usage3.UsageHandler
import app.usage.chart.Updatable
import appcore.ValueHolder
import reminder.BaseEvent
import reminder.DateProviderStub
import reminder.EmptyEvent
import reminder.ReminderEvent
import reminder.TimeEventRequest
import app.bitmap.AlarmHelper
import com.sec.android.app.torverel.common.utils.DateUtils
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import java.time.temporal.ChronoUnit
import app.torverel.local.OffsetClock
import org.json.JSONException
import org.json.JSONObject
import app.torverel.util.TabIndicatorHelper
import screentime2.ScreenTimeDetailFragment
import app.databinding2.UsageScreenBinding
import garririo.typekey.TypeKey
import yd.KoinContextImpl
import zd.ScopeInstance

class UsageHelper : InstanceProvider, Updatable {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * Plain form. update reads first, second and third as fragment, chart and binding; createScope
     * reads first as the context holding scopes; getAll reads first as a Room database.
     */
    constructor(first: Any?, second: Any?, third: Any?) {
        this.first = first
        this.second = second
        this.third = third
    }

    @JvmOverloads
    constructor(
        timeProvider: OffsetClock = OffsetClock(6, UsageHandler(1)),
        context: Context = com.bumptech.glide.d.E().appContext
    ) {
        val intentFactory = DateProviderStub(context)
        first = timeProvider
        second = context
        third = intentFactory
    }

    /**
     * third takes the holder's declared type, so getType and createInstance know what to build
     * before any value exists.
     */
    constructor(holder: SharedStateHolder, valueHolder: ValueHolder) {
        third = valueHolder.type
        first = holder
        second = valueHolder
    }

    override fun isReady(): Boolean = (second as ValueHolder).hasValue()

    /**
     * Does nothing once the fragment is detached or being removed. The average text is INVISIBLE,
     * which keeps its layout space, whenever the selected day's usage is 0.
     */
    override fun update() {
        val binding = third as UsageScreenBinding
        val chart = second as ChartBaseView
        val fragment = first as ScreenTimeDetailFragment
        if (fragment.isAdded && !fragment.isRemoving) {
            val usageView = fragment.binding!!.averageText
            usageView.visibility =
                if (fragment.binding!!.weeklyChart.selectedDayUsageTime > 0) View.VISIBLE else View.INVISIBLE
            val selectedDate = chart.selectedDate
            val date = DateUtils.getLocalDate(selectedDate)
            // The fragment's date is set before updateScreenTime runs, so that refresh sees the
            // chart's selection.
            fragment.selectedDate = date
            // The index is pushed to the binding's chart only when it differs, which avoids a
            // redundant reselect.
            if (binding.weeklyChart.selectedDayIndex != chart.selectedDayIndex) {
                binding.weeklyChart.setSelectedDayIndex(chart.selectedDayIndex, true)
            }
            fragment.setUsageLabel(binding.footerText, false, chart.selectedDayUsageTime)
            ScreenTimeDetailFragment.updateScreenTime(fragment)
        }
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Returns the held value when there is one. Otherwise it calls the type's no-arg constructor,
     * even a private one, and stores the result so later calls return that same object.
     * NoSuchMethodException is thrown when the type has no no-arg constructor.
     */
    override fun createInstance(): Any? {
        val holder = second as ValueHolder
        if (holder.hasValue()) {
            return holder.value
        }
        val type = third as Class<*>
        // The constructor cache is shared through the holder's Environment2, so each type is
        // looked up by reflection at most once per cache.
        val cache = ((first as SharedStateHolder).third as Environment2).constructorCache
        val constructors = cache.constructors
        // Reuse the cached no-arg constructor of the target type when there is one
        var constructor = constructors[type]
        if (constructor == null) {
            constructor = type.getDeclaredConstructor()
            if (!constructor.isAccessible) {
                constructor.isAccessible = true
            }
            constructors[type] = constructor
        }
        val value = constructor!!.newInstance()
        holder.value = value
        return value
    }

    /**
     * Returns silently when no AlarmManager is available. Exceptions from cancel are logged and
     * not rethrown.
     */
    fun cancelAlarm(intent: PendingIntent) {
        val context = second as Context
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        try {
            alarmManager.cancel(intent)
        } catch (e: Exception) {
            KidsModeUtils.logWarning(AlarmHelper.TAG, e.message)
        }
    }

    /**
     * With no holder in second nothing is stored, but the value is still returned.
     */
    override fun setValue(value: Any?): Any? {
        (second as ValueHolder?)?.value = value
        return value
    }

    /**
     * An unknown qualifier is added to the definitions instead of rejected. The duplicate-id check
     * comes after that, so a call that throws ScopeAlreadyCreatedException has still added the
     * qualifier. Each new scope is linked to the root scope and stored under its id.
     */
    fun createScope(scopeId: String, qualifier: TypeKey?, source: Any?): ScopeInstance {
        val koinContext = first as KoinContextImpl
        val scopes = koinContext.scopes
        val scopeDefinitions = koinContext.scopeDefinitions
        val koin = koinContext.koin
        val logger = koin.third as TabIndicatorHelper
        val message = "|- (+) Scope - id:'$scopeId' q:$qualifier"
        if (logger.isLoggable(1)) {
            TabIndicatorHelper.logMessage(1, message)
        }
        if (!scopeDefinitions.contains(qualifier)) {
            val notDefined = "| Scope '$qualifier' not defined. Creating it ..."
            if (logger.isLoggable(3)) {
                TabIndicatorHelper.logMessage(3, notDefined)
            }
            scopeDefinitions.add(qualifier)
        }
        if (scopes.containsKey(scopeId)) {
            throw ScopeAlreadyCreatedException("Scope with id '$scopeId' is already created")
        }
        val scope = ScopeInstance(qualifier, scopeId, false, koin)
        // A null source leaves the scope's sourceValue as ScopeInstance set it.
        if (source != null) {
            scope.sourceValue = source
        }
        scope.linkedScopes.addAll(arrayOf(koinContext.rootScope))
        scopes[scopeId] = scope
        return scope
    }

    fun getAll(): ArrayList<CustomHomeApp> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM custom_home_apps", 0)
        val database = first as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        val list: ArrayList<CustomHomeApp>
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action")
            val destIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dest")
            val packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name")
            val componentNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "component_name")
            val orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order")
            val typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type")
            val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
            val iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon")
            val removableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "removable")
            list = ArrayList(cursor.count)
            // _id maps to a long and order to an int. The other text columns come through as null
            // when the column is NULL, and action alone is forced non-null.
            while (cursor.moveToNext()) {
                val app = CustomHomeApp()
                app.id = cursor.getLong(idIndex)
                val action = if (cursor.isNull(actionIndex)) null else cursor.getString(actionIndex)
                app.action = action!!
                app.dest = if (cursor.isNull(destIndex)) null else cursor.getString(destIndex)
                app.packageName = if (cursor.isNull(packageNameIndex)) null else cursor.getString(packageNameIndex)
                app.componentName = if (cursor.isNull(componentNameIndex)) null else cursor.getString(componentNameIndex)
                app.order = cursor.getInt(orderIndex)
                app.type = if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex)
                app.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                app.icon = if (cursor.isNull(iconIndex)) null else cursor.getString(iconIndex)
                app.removable = if (cursor.isNull(removableIndex)) null else cursor.getString(removableIndex)
                list.add(app)
            }
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    override fun getType(): Class<*>? = third as Class<*>?

    fun scheduleTimeEvent(timeEventRequest: TimeEventRequest) {
        // Only EmptyEvent, BaseEvent and ReminderEvent schedule anything, and they are tested in
        // that order; any other event is ignored.
        val intentFactory = third as DateProviderStub
        val timeProvider = first as OffsetClock
        val duration = timeEventRequest.duration
        val event = timeEventRequest.event
        if (event is EmptyEvent) {
            // Next local midnight: at 15:30 the time is truncated to 00:00 today, and one day is
            // added to give 00:00 tomorrow in the clock's zone.
            val instant = timeProvider.currentDateTime().truncatedTo(ChronoUnit.DAYS).plusDays(1L).toInstant()
            scheduleAlarm(instant, KidsModeUtils.createMidnightAlarmIntent(second as Context))
            return
        }
        if (event is BaseEvent) {
            // Relative events fire after their duration counted from now, for example now plus 10
            // minutes.
            val instant = timeProvider.currentInstant().plus(duration)
            scheduleAlarm(instant, intentFactory.createBaseEventIntent(event))
            KidsModeUtils.logWarning("f", "set $event : duration - $duration")
            return
        }
        if (event is ReminderEvent) {
            val instant = timeProvider.currentInstant().plus(duration)
            scheduleAlarm(instant, intentFactory.createReminderEventIntent(event))
            KidsModeUtils.logWarning("f", "set $event : duration - $duration")
        }
    }

    /**
     * Schedules a wall-clock, device-waking alarm at the instant's epoch milliseconds. It uses an
     * exact alarm when the app may schedule exact alarms, and otherwise AlarmHelper's non-exact
     * path. Any exception is logged and handed to setAlarmAfterFailure instead of being thrown.
     */
    fun scheduleAlarm(triggerTime: Instant, intent: PendingIntent) {
        val context = second as Context
        val triggerAtMillis = triggerTime.toEpochMilli()
        val tag = AlarmHelper.TAG
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        try {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent)
                return
            }
            KidsModeUtils.logInfo(tag, "canScheduleExactAlarms() return false when setExactAndAllowWhileIdle")
            AlarmHelper.setAlarmWithoutExactPermission(context, triggerAtMillis, intent)
        } catch (e: Exception) {
            KidsModeUtils.logWarning(tag, e.message)
            AlarmHelper.setAlarmAfterFailure(context, triggerAtMillis, intent)
        }
    }

    companion object {
        @JvmStatic
        fun getStorageInfo(): JSONObject {
            val json = JSONObject()
            try {
                val dataDir = Environment.getDataDirectory()
                val stat = StatFs(dataDir.path)
                val blockSize = stat.blockSizeLong
                json.put("TOTAL", (stat.blockCountLong * blockSize) shr 20)
                val freeDataDir = Environment.getDataDirectory()
                val freeStat = StatFs(freeDataDir.path)
                val freeBlockSize = freeStat.blockSizeLong
                json.put("FREE", (freeStat.availableBlocksLong * freeBlockSize) shr 20)
                return json
            } catch (e: JSONException) {
                com.bumptech.glide.c.r(e.message)
                return json
            }
        }

        @JvmStatic
        fun getNativeHeapInfo(): JSONObject {
            // The values are truncated MiB, so 3,000,000 free bytes report as 2. The allocated
            // size is stored under the key HEAD_ALLOC as written.
            val heap = Debug.getNativeHeapFreeSize() shr 20
            val size = Debug.getNativeHeapSize() shr 20
            val alloc = Debug.getNativeHeapAllocatedSize() shr 20
            com.bumptech.glide.c.p("[NativeHeap] nativeHeapSize : $size nativeHeapFree : $heap nativeHeapAllocatedSize : $alloc")
            val json = JSONObject()
            try {
                json.put("HEAP_SIZE", size)
                json.put("HEAP_FREE", heap)
                json.put("HEAD_ALLOC", alloc)
                return json
            } catch (e: JSONException) {
                com.bumptech.glide.c.r(e.message)
                return json
            }
        }

        @JvmStatic
        fun getVmMemoryInfo(): JSONObject {
            // totalMemory is the heap the VM currently holds, freeMemory the unused part of it,
            // and maxMemory the most it may grow to, all in truncated MiB.
            val rt = Runtime.getRuntime()
            val total = rt.totalMemory() shr 20
            val free = rt.freeMemory() shr 20
            val max = rt.maxMemory() shr 20
            com.bumptech.glide.c.p("[VM] TotalMemory : $total FreeMemory : $free maxMemory : $max")
            val json = JSONObject()
            try {
                json.put("TOTAL", total)
                json.put("FREE", free)
                json.put("MAX", max)
                return json
            } catch (e: JSONException) {
                com.bumptech.glide.c.r(e.message)
                return json
            }
        }
    }
}
