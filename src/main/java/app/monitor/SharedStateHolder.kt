/*
 * Acts as a four-slot holder whose slots mean different things depending on which constructor
 * built it, and each method casts the slots to the types its own form expects, so a method called
 * on an instance built by another constructor fails with ClassCastException. The mode-5 form is a
 * one-at-a-time timeout queue: first is the lock, second a main-looper Handler, third the record
 * now shown and fourth the record waiting. showNext, scheduleTimeout, pauseTimeout,
 * restoreTimeoutIfPaused and cancel move records through it and post messages to
 * SharedStateMessage.handler. The other forms hold a Room database for getAll, a usage handler
 * with a restart action for checkRestartFlag, media-sync objects for updateMediaState, or an apps
 * view with its coroutine scope.
 */
package app.monitor

import app.actions.ListenerAdapter
import app.usage.CacheTable
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.FragmentActivity
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.kidsmode.util.KidsModeUtils
import com.sec.android.app.torverel.data.custom.database.CustomDatabase
import e4.RestartFlag
import injection.Environment2
import injection.EnvironmentBinding
import injection.ObjectRegistry
import injection.SessionState
import app.usage3.AppListRepository
import app.usage3.EntityInsertionBinder
import app.usage3.UsageHandler
import appcore.TypedValueSource
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.ui.metrics.LazyValue
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import k0.HandlerCallback
import app.handler.MultiTypeHandler as PreferenceStore
import app.torverel.media.CheckerState
import app.torverel.media.MediaEventNotifier
import app.torverel.media.MediaScanner
import app.torverel.media.MediaSyncTask
import app.torverel.media.ScanCallback
import concurrency.CoroutineUtils
import app.contacts.ContactDataLoader
import app.torverel.util.UserProfileManager
import delegates.DelegateHolder
import app.norbebex.MediaQueryStatement
import app.contacts.ui.ProviderFactory
import query.QueryArgs
import apps.ui.AppsItemView
import app.di.AppDependencies
import org.simpleframework.xml.strategy.Strategy as Config
import y1.SharedStateMessage
import y1.SharedStateRunnable
import y1.StateCallback
import app.torverel.media2.MediaSelections

class SharedStateHolder {
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Activity form: checkRestartFlag reads third as the UsageHandler and second as the
     * ProviderFactory it invokes, and the ListenerAdapter in fourth is handed this holder.
     */
    constructor(activity: FragmentActivity, restartAction: ProviderFactory) {
        val handler = UsageHandler(4)
        first = activity
        second = restartAction
        third = handler
        fourth = ListenerAdapter(16, this)
    }

    /**
     * Mode 5 builds the timeout-queue form that getInstance uses. Any other value builds the
     * media-sync form, or leaves every slot null when no application context is available.
     */
    constructor(mode: Int) {
        when (mode) {
            5 -> {
                first = Any()
                val mainLooper = Looper.getMainLooper()
                val callback = HandlerCallback(2, this)
                second = Handler(mainLooper, callback)
            }
            else -> {
                val appContext = com.bumptech.glide.d.E().appContext
                val context = WeakReference(appContext).get()
                if (context != null) {
                    first = MediaEventNotifier(this)
                    val task = MediaSyncTask()
                    task.context = context
                    task.dispatcher = ParentalControlDispatcher(4)
                    task.loader = ContactDataLoader()
                    task.preferences = PreferenceStore(10)
                    task.delegate = DelegateHolder(4)
                    second = task
                    third = MediaScanner(context)
                    fourth = AppListRepository(context)
                } else {
                    // third and fourth keep their null initializers here, so the null checks in
                    // updateMediaState skip every step that needs them.
                    first = null
                    second = null
                }
            }
        }
    }

    /**
     * Database form: getAll casts first to RoomDatabase.
     */
    constructor(database: CustomDatabase) {
        first = database
        second = EntityInsertionBinder(database, 22)
        MediaQueryStatement(database, 9)
        third = MediaQueryStatement(database, 10)
        fourth = MediaQueryStatement(database, 11)
    }

    /**
     * Apps-view form: the AtomicBoolean in fourth starts false, and the view is pointed at this
     * holder only after all four slots are filled.
     */
    constructor(view: AppsItemView, repository: AppListRepository) {
        val dispatcher = AppDependencies.getDispatcher()
        first = view
        second = repository
        third = CoroutineUtils.createScope(dispatcher)
        fourth = AtomicBoolean(false)
        view.touchController = this
    }

    /**
     * The registry's binding points back to this holder, and UsageHelper.createInstance reaches
     * Environment2's constructor cache through third.
     */
    constructor(config: Config, environment: Environment2, sessionState: SessionState) {
        val binding = EnvironmentBinding()
        binding.holder = this
        binding.environment = environment
        val registry = ObjectRegistry(0)
        registry.classCache = CacheTable(4)
        registry.instanceCache = CacheTable(4)
        registry.referenceCache = CacheTable(4)
        registry.binding = binding
        first = registry
        second = config
        third = environment
        fourth = sessionState
    }

    /**
     * Returns false and does nothing when the record's weakly held callback has been collected.
     * Otherwise it drops the pending timeout for the record and posts message 1 with the event in
     * arg1 and the callback's target as obj. third is left unchanged.
     */
    fun cancel(record: SharedStateRunnable, event: Int): Boolean {
        val callback = record.callback.get() as StateCallback?
        if (callback != null) {
            (second as Handler).removeCallbacksAndMessages(record)
            val handler = SharedStateMessage.handler
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.target))
            return true
        }
        return false
    }

    /**
     * When the stored flag is true, it runs the restart action and then removes the key, so later
     * checks read the default false until the flag is stored again. The RestartFlag is read again
     * from the LazyValue after the invoke rather than reused.
     */
    fun checkRestartFlag() {
        val usageHandler = third as UsageHandler
        val flag = (usageHandler.secondary as LazyValue<*>).value as RestartFlag
        val store = flag.store
        val key = flag.key
        if ((store.preferences as SharedPreferences).getBoolean(key, false)) {
            KidsModeUtils.logWarning("h", "checkRestartFlag() need to restart for updating Custom")
            (second as ProviderFactory).invoke()
            val currentFlag = (usageHandler.secondary as LazyValue<*>).value as RestartFlag
            val currentKey = currentFlag.key
            currentFlag.store.remove(currentKey)
        }
    }

    /**
     * Column lookups throw when the sb table lacks a column. The cursor is closed and the query
     * released in finally even when mapping a row throws, and the list is presized to the row
     * count.
     */
    fun getAll(): ArrayList<SbItem> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM sb", 0)
        val database = first as RoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        val list: ArrayList<SbItem>
        try {
            val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
            val typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type")
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val item = SbItem()
                val name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                item.name = name!!
                item.type = cursor.getInt(typeIndex)
                list.add(item)
            }
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    /**
     * Uses an identity comparison, and returns false when there is no current record, the argument
     * is null, or the current callback has been collected.
     */
    fun isCurrent(callback: StateCallback?): Boolean {
        val current = third as SharedStateRunnable?
        return current != null && callback != null && current.callback.get() === callback
    }

    /**
     * Locks on first, the same lock restoreTimeoutIfPaused uses. The paused flag turns repeat
     * calls into no-ops, and removing the messages that carry current cancels the delayed message
     * scheduleTimeout posted.
     */
    fun pauseTimeout(callback: StateCallback?) {
        synchronized(first!!) {
            if (isCurrent(callback)) {
                val current = third as SharedStateRunnable
                if (!current.paused) {
                    current.paused = true
                    (second as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    /**
     * Only a record paused by pauseTimeout is rescheduled, and it gets its full duration again,
     * not the time that was left.
     */
    fun restoreTimeoutIfPaused(callback: StateCallback?) {
        synchronized(first!!) {
            if (isCurrent(callback)) {
                val current = third as SharedStateRunnable
                if (current.paused) {
                    current.paused = false
                    scheduleTimeout(current)
                }
            }
        }
    }

    /**
     * A duration of -2 never schedules. -1 becomes 1500 ms, while 0 or any other negative becomes
     * 2750 ms, and positive values are used as given: -7 gives 2750. Earlier messages for the
     * record are removed first, so at most one message 0 per record is pending.
     */
    fun scheduleTimeout(record: SharedStateRunnable) {
        val handler = second as Handler
        var duration = record.duration
        if (duration == -2) {
            return
        }
        if (duration <= 0) {
            if (duration == -1) {
                duration = 1500
            } else {
                duration = 2750
            }
        }
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration.toLong())
    }

    /**
     * Promotes the waiting record to current and clears the waiting slot, then posts message 0
     * with the callback's target. If that callback has been collected, current is reset to null.
     * With nothing waiting it does nothing.
     */
    fun showNext() {
        val next = fourth as SharedStateRunnable?
        if (next != null) {
            third = next
            fourth = null
            val callback = next.callback.get() as StateCallback?
            if (callback != null) {
                val handler = SharedStateMessage.handler
                handler.sendMessage(handler.obtainMessage(0, callback.target))
                return
            }
            third = null
        }
    }

    /**
     * -1 is the marker for "no user", and it skips the whole update.
     */
    fun updateMediaState(enabled: Boolean) {
        var userId = -1
        try {
            userId = UserProfileManager.getCurrentUserInfo().userId
        } catch (e: Exception) {
            // userId stays -1 when the profile is unavailable
        }
        if (userId != -1) {
            val notifier = first as MediaEventNotifier?
            notifier?.onStateChanged(CheckerState(userId, sdCardRemoved = enabled))
            // The media rescan runs only when enabled is false, while the app-list reload below
            // runs in either case.
            if (!enabled) {
                val scanner = third as MediaScanner?
                if (scanner != null) {
                    scanner.userId = userId
                    val loader = scanner.loader
                    val callback = ScanCallback(0, scanner)
                    val bundle = Bundle()
                    // The key is the ContentResolver SQL-selection query argument, so the filter
                    // reaches the provider through the Bundle instead of a selection string.
                    bundle.putString(
                        "android:query-arg-sql-selection",
                        "(media_type=1 OR media_type=3) AND (relative_path LIKE 'Pictures/SamsungKids/%' OR relative_path LIKE 'Movies/SamsungKids/%')"
                    )
                    val queries = arrayOf(
                        QueryArgs(MediaSelections.EXTERNAL_FILES_URI, MediaSelections.FILES_PROJECTION, null, null, bundle, 92)
                    )
                    loader.loadItems(callback, 7, queries)
                }
            }
            val repository = fourth as AppListRepository?
            repository?.reload(userId)
        }
    }

    /** In the media-sync form: the listener of media state changes. */
    val owner: Any?
        get() = first

    /** In the media-sync form: the kid's apps. */
    val repository: Any?
        get() = fourth

    companion object {
        const val NONE = 0

        @JvmField
        var instance: SharedStateHolder? = null

        /**
         * Builds the mode-5 holder on the first call and returns the same one afterwards. instance
         * is a public field, so a value assigned there is what later calls return.
         */
        @JvmStatic
        fun getInstance(): SharedStateHolder {
            if (instance == null) {
                instance = SharedStateHolder(5)
            }
            return instance!!
        }

        @JvmStatic
        fun resolveType(source: TypedValueSource, value: Any?): Class<*> {
            if (value != null) {
                return value.javaClass
            }
            return source.type
        }
    }

    /** In the apps view's form: the scope its app updates run in. */
    val scope: kotlinx.coroutines.CoroutineScope
        get() = third as kotlinx.coroutines.CoroutineScope
}
