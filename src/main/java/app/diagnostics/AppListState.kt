package app.diagnostics

import app.torverel.local.LocalDataSource
import activitymonitor.SandboxManager
import androidx.lifecycle.MutableLiveData
import config.options.AppInfo2
import app.command.AppsCommandFactory
import app.text.KidsUtils
import app.usage3.AppListRepository
import app.bitmap.PackageUtils
import apps.ui.AddAppCoroutine
import apps.ui.LoadAppsCoroutine
import profile.ui.ImportLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The child's apps on the home: loaded from the repository on the given scope and dispatcher, and
 * kept up to date as apps are installed, updated and removed.
 */
class AppListState(
    @JvmField val repository: Any?,
    @JvmField val managerHolder: Any?,
    @JvmField val scope: CoroutineScope,
    @JvmField val dispatcher: CoroutineContext,
) {
    val coroutineScope: CoroutineScope
        get() = scope

    /** The apps as last loaded, in the repository's order. */
    @Volatile
    var apps: List<Any?> = emptyList()

    val items: List<Any?>
        get() = apps

    /** Posts each newly loaded list. */
    @JvmField
    val appsLiveData = MutableLiveData<List<Any?>>()

    /** Posts the package of an app that was installed again while it was already on the home. */
    @JvmField
    val eventLiveData = MutableLiveData<String?>()

    @Volatile
    var loaded = false

    @Volatile
    var loading = false
        private set

    /** Set when the list changed while the home wasn't shown; the home reloads it on resume. */
    var isDirty = false

    private var loadJob: Job? = null

    fun applyApps(list: List<Any?>) {
        apps = list
        // The sandbox lets the apps of the kid's list start.
        SandboxManager.appLists.allowlist.components = list.mapTo(HashSet()) { (it as AppInfo2).packageName }
        loaded = true
        appsLiveData.postValue(list)
    }

    fun setLoading(value: Boolean) {
        loading = value
    }

    fun sendEvent(packageName: String, param: String?) {
        eventLiveData.postValue(packageName)
    }

    /** Loads the apps again; waitForSync first waits for the custom home data. */
    @Synchronized
    fun refresh(waitForSync: Boolean) {
        loadJob?.cancel()
        loading = true
        loadJob = scope.launch(dispatcher) {
            LoadAppsCoroutine(this@AppListState, waitForSync).invoke(this)
            loading = false
        }
    }

    fun notifyChanged(waitForSync: Boolean) {
        refresh(waitForSync)
    }

    /** Adds an installed app to the home unless it is there already. */
    fun insertOrUpdateApp(packageName: String) {
        scope.launch(dispatcher) {
            AddAppCoroutine(2, this@AppListState, packageName).invoke(this)
            refresh(false)
        }
    }

    /**
     * An app changed (updated, or became a stub again): its rows take [componentName] ("" for a
     * stub, null for the package's launcher activity) and the home shows it anew.
     */
    fun updateApp(packageName: String, componentName: String?) {
        scope.launch(dispatcher) {
            ImportLambda(this@AppListState, packageName, componentName ?: PackageUtils.getLaunchComponentName(packageName), null, 4).invoke(this)
            refresh(false)
        }
    }

    /** Removes an uninstalled app from the home. */
    fun deleteApp(packageName: String) {
        val repository = repository as AppListRepository
        val command = AppsCommandFactory.create(3, -1, KidsUtils.singletonListOf(packageName))
        command.setStore(LocalDataSource(1, repository.store))
        command.setDispatcher(repository.delegate)
        command.execute()
        refresh(false)
    }
}
