/*
 * Adds one package to the kids app list held by AppListState, with the step chosen by kind. The
 * default step queries the repository for the package under the current user. If the package is
 * absent from both the store and AppRepository, and the custom home does not already hold it, that
 * step launches a new instance with kind 1 on the state's scope and dispatcher. Kind 1 computes a
 * screen and cell and inserts an AppInfo2, while kind 0 loads the package through a command and
 * rearranges the layout. Kinds 0 and 1 both clear the loading flag on the state when they finish.
 */
package apps.ui

import app.bitmap.DisplayConstants
import app.bitmap.PackageUtils
import app.command.AppsCommandFactory
import app.device.CustomSourceProvider
import app.diagnostics.AppListState
import app.icons.AppRepository
import app.torverel.util.UserProfileManager
import app.kidsmode.util.KidsModeUtils
import app.query.AppsQueryFactory
import app.text.KidsUtils
import app.usage3.AppListRepository
import app.torverel.local.LocalDataSource
import config.options.AppInfo2
import customhome.CustomHomeCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddAppCoroutine(
    val kind: Int,
    val state: AppListState,
    val packageName: String
) {

    /**
     * Runs the step selected by [kind]: 0 imports the app from the custom home,
     * 1 inserts it after the last app of the last screen, any other value checks
     * whether the app is already stored and otherwise schedules the insert.
     */
    suspend fun invoke(coroutinescope: CoroutineScope) {
        when (this.kind) {
            1 -> {

                val repository = this.state.repository as AppListRepository
                // n counts the apps on the highest screen seen so far, resetting to 1 whenever a
                // higher screenId appears, and hotseat apps are skipped; for example, screens
                // 0,0,1,1,1 end with lastScreen 1 and n 3.
                var n = 0
                var lastScreen = 0
                for (app in this.state.apps) {
                    val appInfo = app as AppInfo2
                    if (!appInfo.isHotseat()) {
                        val screenId = appInfo.screenId
                        if (screenId > lastScreen) {
                            lastScreen = screenId
                            n = 1
                        } else {
                            n += 1
                        }
                    }
                }
                // the last screen is full, so the app goes to a new one
                if (n >= DisplayConstants.wideSpan) {
                    lastScreen += 1
                }
                val userId = UserProfileManager.getCurrentUserInfo().userId
                val packageName = this.packageName
                val launchComponentName = PackageUtils.getLaunchComponentName(packageName)

                // The next cell is one past the highest cellIndex on the chosen screen; on a new
                // empty screen maxCellIndex stays -1, so the app goes to cell 0.
                var maxCellIndex = -1
                for (app2 in this.state.apps) {
                    val appInfo2 = app2 as AppInfo2
                    if (appInfo2.screenId == lastScreen) {
                        val cellIndex = appInfo2.cellIndex
                        if (cellIndex > maxCellIndex) {
                            maxCellIndex = cellIndex
                        }
                    }
                }
                repository.insertApps(
                    KidsUtils.singletonListOf(
                        AppInfo2(
                            userId, packageName, launchComponentName,
                            lastScreen, maxCellIndex + 1, 0
                        )
                    )
                )
                this.state.setLoading(false)
            }

            0 -> {
                val repository = this.state.repository as AppListRepository

                val packageName = this.packageName
                var n = 0
                // n stays 0 for an empty name, and only a positive result from execute leads to
                // rearrangeAll.
                if (packageName.isNotEmpty()) {
                    val commandForLoad = AppsCommandFactory.createCommand(
                        3,
                        -1,
                        KidsUtils.singletonListOf(packageName)
                    )
                    commandForLoad.setStore(repository.store as LocalDataSource)
                    commandForLoad.setDispatcher(repository.delegate)
                    n = commandForLoad.execute()
                }
                if (n > 0) {
                    repository.rearrangeAll()
                }
                this.state.setLoading(false)
            }

            else -> {
                val repository = this.state.repository as AppListRepository
                val userId = UserProfileManager.getCurrentUserInfo().userId

                // A negative user id or an empty name skips the query and is treated as if nothing
                // was found.
                val query = if (userId >= 0 && this.packageName.isNotEmpty()) {
                    val command = AppsQueryFactory.create(
                        3,
                        userId,
                        this.packageName
                    )
                    command.setStore(repository.store)
                    command.setDispatcher(repository.delegate)
                    command.execute()
                } else emptyList<Any>()
                if (!query.isNullOrEmpty()) {
                    // If the package is already stored, the state is notified with its name and no
                    // insert happens.
                    this.state.sendEvent(this.packageName, null)
                } else {
                    KidsModeUtils.logInfo("a", "insertApp " + this.packageName)
                    if (!AppRepository.contains(this.packageName)) {
                        // Returns without inserting when the custom home cache already lists the
                        // app.
                        if (CustomSourceProvider.hasItems() && CustomHomeCache.findApp(this.packageName) != null) {
                            return
                        }
                        // The insert runs as a separate coroutine, so this invocation returns
                        // before the app is added.
                        this.state.coroutineScope.launch(this.state.dispatcher) {
                            AddAppCoroutine(1, this@AddAppCoroutine.state, this@AddAppCoroutine.packageName).invoke(this)
                        }
                    }
                }
            }
        }
    }
}
