/*
 * Holds the shared state of the activity monitor as a process-wide singleton: the app context, the
 * allow and block lists, the block-toast handler, the foreground package and the running flag.
 * ActivityControllerListener and TaskChangeListener read this state. Creating the object fetches a
 * SessionController from Koin and launches a SyncCoroutine that fills the lists.
 * stopActivityController undoes the monitoring by unregistering both platform callbacks, disabling
 * the in-call activity component and restoring notifications, multi-window and audio focus.
 * restrictPackage records usage when a task comes to the front, and updateSharedAppList edits the
 * shared-app part of the allowlist.
 */
package activitymonitor

import android.annotation.SuppressLint
import com.samsung.android.compat.SemStatusBarManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.samsung.android.app.SemMultiWindowManager
import app.config.AppPackages
import app.torverel.media.CheckerCallbacks
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Log2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.bitmap.ActivityHelper
import app.bitmap.PackageUtils
import platform.TopActivityHelper
import app.usage3.AppListRepository
import app.usage3.SessionRegistry
import app.screen.KidsModeManager
import app.usage2.AppUsageTracker
import com.samsung.android.compat.semGetAudioFocusedPackageName

@SuppressLint("StaticFieldLeak")
object SandboxManager : KoinComponent {

    // Core Components
    var activityCallbacks: AppListRepository? = null
    /**
     * Only init() sets this, and if fetching the controller fails it stays uninitialized, so
     * getDataSet throws.
     */
    lateinit var dataController: SessionController

    val context: Context = com.bumptech.glide.d.E().appContext
    val running = AtomicBoolean(false)
    val blockToastHandler = SessionRegistry(context, Dispatchers.Main)
    val appLists = SessionRegistry()
    /**
     * Holds the package in front, which TaskChangeListener updates while holding this object's
     * lock.
     */
    val foregroundPackage = CheckerCallbacks(0, "")

    init {
        init()
    }

    /**
     * Returns the config set that SyncCoroutine fills with the names of entries whose depth has
     * bit 1 set.
     */
    fun getDataSet(): Set<String> {
        return dataController.buffer.config as Set<String>
    }

    fun init() {
        try {
            Log2.logInfo("e", "init SandBoxManager")
            val controller = get<SessionController>()
            dataController = controller
            // The listener is set before the sync launches, so the sync also rebuilds appLists.
            controller.listener = this
            CoroutineScope(controller.scope).launch {
                SyncCoroutine(controller, 1).run()
            }
        } catch (t: Throwable) {
            Log2.logError("e", "create dataController fail : ${t.message}")
        }
    }

    @Synchronized
    fun stopActivityController() {
        Log2.logInfo( "e", "stopActivityController, running : ${running.get()}")
        // compareAndSet makes the teardown run once per running period, and a call while not
        // running only logs. @Synchronized locks this object, which is the same monitor that
        // TaskChangeListener holds.
        if (running.compareAndSet(true, false)) {
            this.activityCallbacks?.let { contextRepository ->
                TopActivityHelper.unregisterActivityController(contextRepository.store as ActivityControllerListener)
                TopActivityHelper.unregisterTaskChangeCallback(contextRepository.delegate as TaskChangeListener)
            }
            activityCallbacks = null
            ActivityHelper.setComponentEnabled(
                ComponentName(
                    AppPackages.lazyPackages.value as String,
                    "com.android.incallui.call.InCallActivity"
                ), false
            )
            setNotificationsEnabled(true)
            setKidsModeMultiWindow(true)
            initAudioFocus()
        }
    }

    fun initAudioFocus() {
        try {
            val service = context.getSystemService("audio") as AudioManager
            val audioFocusedPackage = service.semGetAudioFocusedPackageName()
            // If the package holding audio focus is not an allowed app
            if (!isAllowed(audioFocusedPackage)) {
                // Take the audio focus
                val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build()
                service.requestAudioFocus(focusRequest)
            }
        } catch (e: RuntimeException) {
            Log2.logError("e", "Failed to initAudioFocus: ${e.message}")
        }
    }

    fun isAllowed(packageName: String?): Boolean {
        // Only allowlist components count here, not the prefixes, shared apps or class-name rules
        // that ActivityControllerListener also accepts. A null name passes only if null is in the
        // set.
        val allowlistedApps: Iterable<String?> = appLists.allowlist.components
        return allowlistedApps.contains(packageName)
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        try {
            val statusBar = context.getSystemService("sem_statusbar") as SemStatusBarManager
            // Zero clears all disable flags, and the fixed mask is applied when notifications are
            // turned off.
            val flags = if (enabled) {
                0x0
            } else {
                0x13010000
            }
            statusBar.disable(flags)
        } catch (e: Exception) {
            Log2.logError("e", "failed to setNotificationEnabled : ${e.message}")
        }
    }

    fun setKidsModeMultiWindow(enabled: Boolean) {
        try {
            SemMultiWindowManager().setMultiWindowEnabled("kids_mode", enabled)
        } catch (e: Exception) {
            Log2.logError("e", "Failed to setMultiWindowEnabled: ${e.message}")
        }
    }

    fun restrictPackage(packageName: String) {
        // Usage is saved for every package before the checks, and only allowed packages can be
        // recorded as running.
        AppUsageTracker.saveAppUsage(false, KidsModeManager.isSleepScreen())

        if (this.isAllowed(packageName)) {
            // Allowed apps that handle DIAL intents are skipped, except the kids phone app
            if ("com.sec.kidsplat.phone" != packageName) {
                val context = this.context
                val dialIntent = Intent("android.intent.action.DIAL")
                dialIntent.addCategory("android.intent.category.DEFAULT")
                dialIntent.setPackage(packageName)
                val dialApps = PackageUtils.queryActivities(context, dialIntent, 65600)
                if (!dialApps.isEmpty()
                ) {
                    return
                }
            }
            AppUsageTracker.recordRunningApp(packageName)
        }
    }

    fun updateSharedAppList(tag: String?, list: ArrayList<String>?) {
        // An unknown tag leaves the set unchanged but still logs it, and a null list with a known
        // tag fails the cast and throws.
        when (tag) {
            "sync_all_list" -> {
                appLists.allowlist.sharedApps = HashSet<String>(list as Collection<String>)
            }

            "add_app_list" -> appLists.allowlist.sharedApps.addAll(
                HashSet<String>(
                    list as Collection<String>
                )
            )

            "remove_app_list" -> appLists.allowlist.sharedApps.removeAll(
                HashSet<String>(
                    list as Collection<String>
                )
            )

            "clear_all_list" -> {
                appLists.allowlist.sharedApps = HashSet<String>(list as Collection<String>)
            }
        }
        Log2.logInfo( "e", "updateSharedAppList : ${appLists.allowlist.sharedApps}")
    }
}
