/*
 * Sets up and tears down the child's home session. Creation builds the app list repository and its
 * state holder, registers receivers and lowers a stored content-page affordance score. It starts
 * the sandbox activity controller unless SandboxManager.running is already set, starts call and
 * browser services, announces the mode change by broadcast, schedules a midnight alarm and runs an
 * update check at most daily. Events enter through sendEvent into eventQueue and leave as list
 * snapshots on updateLiveData. onCleared unregisters what init registered, cancels a job and
 * releases icon and label caches.
 */
package apps.ui

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import activitymonitor.ActivityControllerListener
import activitymonitor.SandboxManager
import activitymonitor.TaskChangeListener
import account.sa.TaskLambda
import common.FragmentBridge
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.DeferredActionRunnable
import app.album.AlbumStore
import app.bitmap.ActivityHelper
import app.bitmap.AlarmScheduler
import app.torverel.local.OffsetClock
import app.usage3.UsageHandler
import platform.TopActivityHelper
import app.config.AppPackages
import app.device.CustomSourceProvider
import app.diagnostics.AppListState
import app.diagnostics.SdkUtils
import app.icons.AppIconLoader
import app.icons.AppLabelResolver
import app.icons.CachedAppIconLoader
import app.icons.CustomCacheSync
import app.icons.ImageLoaderHolder
import app.kidsmode.util.KidsModeUtils
import app.torverel.receiver.ReceiverRegistrar
import app.torverel.role.HomeRole
import app.torverel.util.UserProfileManager
import app.prefs.SoundPlayer
import prefs.PreferenceStore
import app.text.ContactUpdateRunnable
import ui.HomeScreenState
import app.screen.KidsModeManager
import reminder.IdleEvent
import app.text.EventWrapper
import app.text.KidsUtils
import app.theme.ThemeResources
import app.usage.UsageTracker
import app.usage3.AppListRepository
import app.usage3.ContactDao
import filter.SwitchPredicate
import kids.notification.CoroutineTask
import kids.notification.NotificationReceiverManager
import kids.notification.SettingsObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import oc.w_2
import java.time.Duration
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicBoolean

class TorveRelViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Its first, third and worker members are read in init as a Context, a CoroutineContext and a
     * UsageTracker.
     */
    @JvmField
    val sessionHolder: SoundPlayer = SoundPlayer(5)
    val appContext: Context
        get() = getApplication<Application>().applicationContext
    /**
     * When non-null at onCleared, its SettingsObserver is unregistered from its owner context and
     * the notification receiver is disabled.
     */
    @JvmField
    var contentObserverHolder: AlbumStore? = null
    /**
     * Written only inside the synchronized sendEvent; consumers see copies through updateLiveData,
     * never this list.
     */
    @JvmField
    val eventQueue = ArrayList<EventWrapper>()
    @JvmField
    val sandboxController: AppListState
    @JvmField
    val pendingEvents: MutableLiveData<Any?> = MutableLiveData<Any?>()
    @JvmField
    val stateLiveData: MutableLiveData<Int?> = MutableLiveData<Int?>(INITIAL_STATE)
    @JvmField
    val notificationHelper: ContactDao
    @JvmField
    val badgeManager: ReceiverRegistrar
    @JvmField
    val updateLiveData: MutableLiveData<List<EventWrapper>> = MutableLiveData<List<EventWrapper>>()

    /** The allowed apps of the current child, as the home shows them. */
    @JvmField
    val repository: AppListRepository

    init {
        repository = AppListRepository(CustomSourceProvider.hasItems())
        val managerHolder = HomeScreenState()
        // Runs its work on Dispatchers.IO inside viewModelScope, so its coroutines are cancelled
        // when the view model is cleared.
        sandboxController = AppListState(
            repository = repository,
            managerHolder = managerHolder,
            scope = viewModelScope,
            dispatcher = Dispatchers.IO
        )

        val launcher = HomeScreenState()
        val store = AlbumStore(this, sandboxController, launcher)
        notificationHelper = ContactDao(appContext, viewModelScope)

        // Registered here and unregistered in onCleared, so the registration spans the view
        // model's lifetime.
        badgeManager = ReceiverRegistrar(store, appContext)
        badgeManager.registerAll()

        if (UserProfileManager.getCurrentUserInfo().showContentPage) {
            val tag = KidsUtils::class.java.simpleName
            val context = appContext
            // The in-memory value is reloaded from preferences (default 43) only while it is
            // positive; at 0 or below, the decrease is skipped as well. The decreased score goes
            // to preferences, not back into defaultRequestCode.
            if (KidsUtils.defaultRequestCode > 0) {
                KidsUtils.defaultRequestCode = PreferenceStore.getInt(
                    context,
                    "showContentPageAffordanceScore",
                    43
                )
            }

            // Lower the stored score by 10 each start; multiples of 10 are stored as 0
            var score = KidsUtils.defaultRequestCode
            // Example: 43 stores 33, and later starts store 23, 13 and 3; a value of 40 would
            // store 0.
            if (score > 0) {
                score -= 10
                PreferenceStore.putInt(
                    context,
                    "showContentPageAffordanceScore",
                    if (score % 10 == 0) 0 else score
                )
            }
            KidsModeUtils.logInfo(tag, "decreaseScore : $score")
        }

        // Badging counts as on when the setting is absent.
        val isBadgeEnabled = Settings.Secure.getInt(appContext.contentResolver, "notification_badging", 1)
        if (isBadgeEnabled == 1) {
            viewModelScope.launch(Dispatchers.IO) { TaskLambda(8, this@TorveRelViewModel).invoke(this) }
        }
        val deferredActionRunnable = DeferredActionRunnable(24, this)

        KidsModeUtils.logInfo("c", "initSandBox()")
        // The lock and compareAndSet let only the first caller that finds running false do the
        // controller setup; later creations skip it while running stays true.
        synchronized(SandboxManager) {
            val running: AtomicBoolean = SandboxManager.running
            KidsModeUtils.logInfo("e", "startActivityController, running : " + running.get())
            if (running.compareAndSet(false, true)) {
                SandboxManager.foregroundPackage.target = ""
                // The callbacks holder is created once and reused; its store and delegate are
                // registered as the activity controller and the task change listener.
                if (SandboxManager.activityCallbacks == null) {
                    SandboxManager.activityCallbacks = AppListRepository(11)
                }

                val repository = SandboxManager.activityCallbacks
                if (repository != null) {
                    TopActivityHelper.registerActivityController(repository.store as ActivityControllerListener)
                    TopActivityHelper.registerTaskChangeCallback(repository.delegate as TaskChangeListener)
                }

                SandboxManager.context.sendBroadcast(Intent("intent.stop.app-in-app"))

                val value = AppPackages.lazyPackages.value
                val componentName = ComponentName(value as String, "com.android.incallui.call.InCallActivity")
                ActivityHelper.launchComponent(componentName, true)
                SandboxManager.setNotificationsEnabled(false)
                SandboxManager.setKidsModeMultiWindow(false)
                SandboxManager.initAudioFocus()
            }
        }

        // Built now, but posted only at the end of init through modeChangeHandler.
        val postCreate: DeferredActionRunnable = DeferredActionRunnable(25, deferredActionRunnable)
        FragmentBridge.initialize()

        val holder = this.sessionHolder
        // The services, broadcasts and alarm below all use the player's first member as their
        // Context.
        val context: Context = holder.first as Context
        KidsModeUtils.startKidsCallService(context, true)
        val urlParams = ThemeResources.urlParams
        KidsModeUtils.startKidsBrowserService(context, urlParams, true)
        KidsModeUtils.logInfo("e0", "sendBroadcastToStartKidsMode : start kids mode")

        val intent = Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE").apply {
            putExtra("kidsmode", "start")
        }
        // Only receivers holding the named permission receive the start broadcast.
        context.sendBroadcast(intent, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION")
        // When the access control setting is 1, a stop request is broadcast; an absent setting
        // counts as 0.
        if (Settings.System.getInt(context.contentResolver, "access_control_enabled", 0) == 1) {
            context.sendBroadcast(Intent("com.sec.app.accessctrl.ACTION_STOP_SELF"))
        }

        KidsModeUtils.sendDefaultHomeChangeBroadcast(context, true)
        PreferenceStore.putBoolean(context, "kids_home_mode", true)

        val alarmAction = AlarmScheduler.ALARM_ACTION
        val clock = OffsetClock(6, UsageHandler(1))
        // Example: at 21:30, adding a day gives 21:30 tomorrow, and truncating to days gives 00:00
        // tomorrow, the next midnight in the clock's zone.
        val alarm = clock.currentZonedDateTime().plusDays(1L)
        val nextMidnight = alarm.truncatedTo(ChronoUnit.DAYS)
        AlarmScheduler.schedule(
            context,
            nextMidnight.toInstant().toEpochMilli(),
            KidsModeUtils.createMidnightAlarmIntent(context)
        )
        KidsModeUtils.setComponentsEnabled(context, true)

        val modeChangeHandler = HomeRole()
        modeChangeHandler.post(postCreate)

        w_2.j(
            w_2.a(holder.third as CoroutineContext),
            null,
            CoroutineTask(2, null, 1),
            3
        )

        val userController = holder.worker as UsageTracker
        userController.onStart()
        sandboxController.refresh(true)

        // Update check runs at most once per 24 hours; the very first start only records the time
        val database = notificationHelper.owner as Context
        val lastUpdateCheckTime = PreferenceStore.getLong(database, "last_update_check_time")
        var updateCheckRecentlyDone = false
        if (lastUpdateCheckTime != 0L) {
            val currentTime = clock.currentLocalDateTime()
            val lastCheckDate = clock.toLocalDateTime(lastUpdateCheckTime)
            // Example: a check 30 hours ago rewrites the time and queues ContactUpdateRunnable
            // through runIfAllowed; one 10 hours ago skips both; exactly 24 hours still counts as
            // recent.
            updateCheckRecentlyDone = Duration.between(lastCheckDate, currentTime) <= Duration.ofHours(24L)
        }
        if (!updateCheckRecentlyDone) {
            // Argument order is value, context, key.
            PreferenceStore.putLong(
                clock.currentInstant().toEpochMilli(),
                database,
                "last_update_check_time"
            )
            if (lastUpdateCheckTime != 0L) {
                SdkUtils.runIfAllowed(ContactUpdateRunnable(notificationHelper, 0))
            }
        }

        // The LiveData holds a snapshot of eventQueue; sendEvent mutates the queue and posts a new
        // snapshot.
        updateLiveData.setValue(ArrayList(eventQueue))
    }

    /**
     * Sets param on the caller's event object before wrapping it, appends it, prunes the queue
     * with the predicate, then posts a copy. postValue may be called off the main thread, and
     * several posts made before the main thread runs deliver only the last copy.
     */
    @Synchronized
    fun sendEvent(event: TorveRelEvent, param: String?) {
        KidsModeUtils.logInfo("z", "sendEvent[" + event + "], param[" + param + "]")
        eventQueue.add(EventWrapper(event.apply { this.param = param }))
        eventQueue.removeIf(SwitchPredicate(9, androidx.core.animation.a_2(16)))
        updateLiveData.postValue(ArrayList(eventQueue))
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes init: the receivers registered there are unregistered, and the notificationHelper
        // job, if any, is cancelled.
        badgeManager.unregisterAll()
        (notificationHelper.extra as Job?)?.cancel(null)

        contentObserverHolder?.let {
            val context = it.owner as Context
            val store = it.extra as SettingsObserver
            context.contentResolver.unregisterContentObserver(store)
            NotificationReceiverManager.disableReceiver(context)
        }

        AppIconLoader.iconFileNames
        // Icon caches and the image loader are released, and the label resolver's shared instance
        // is cleared under its class lock.
        CustomCacheSync.clear()
        CachedAppIconLoader.DEFAULT_VALUE
        ImageLoaderHolder.release()
        AppLabelResolver.defaultAppNames
        AppLabelResolver.getAppTitleLoader()

        synchronized(AppLabelResolver::class.java) {
            AppLabelResolver.instance = null
        }
    }

    /** The child used the home: the usage counted so far is brought up to date. */
    fun resetTimeoutUsage() {
        KidsModeManager.dispatch(IdleEvent.INSTANCE)
    }

    private companion object {
        const val INITIAL_STATE: Int = 1
    }
}
