/*
 * Loads the current user's apps from the repository into AppListState. Before loading it either
 * touches the custom home cache or waits briefly, and it skips the load if the coroutine's job is
 * no longer active after that step. With waitForSync, after applying the apps it runs a follow-up
 * task on the state's dispatcher.
 */
package apps.ui

import app.bitmap.DisplayConstants
import app.device.CustomSourceProvider
import app.diagnostics.AppListState
import account.sa.TaskLambda
import app.torverel.util.UserProfileManager
import app.kidsmode.util.KidsModeUtils
import app.usage3.AppListRepository
import config.options.AppInfo2
import customhome.CustomHomeCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LoadAppsCoroutine(
    val state: AppListState,
    val waitForSync: Boolean
) {

    /**
     * Loads the current user's apps into [state]; when there are too many hotseat
     * apps the stored layout is rearranged and read again.
     */
    suspend fun invoke(coroutinescope: CoroutineScope) {
        val repository = this.state.repository as AppListRepository
        KidsModeUtils.logInfo("a", "try to load apps with coroutine{$coroutinescope}")
        if (this.waitForSync) {
            if (CustomSourceProvider.hasItems()) {
                // makes sure the cache object is initialized
                CustomHomeCache
            }
        } else {
            // If the job has been cancelled by the time this 100 ms pause ends, the load is
            // skipped.
            delay(100L)
        }
        val job = coroutinescope.coroutineContext[Job]
        // A context without a Job counts as active.
        val isActive = job?.isActive ?: true
        if (isActive) {
            KidsModeUtils.logInfo("a", "start to load... {$coroutinescope}")
            val userId = UserProfileManager.getCurrentUserInfo().userId
            var apps = repository.getApps(userId)
            var screenHotseat = 0
            if (apps != null && apps.isNotEmpty()) {
                for (app in apps) {
                    if ((app as AppInfo2).isHotseat()) {
                        screenHotseat += 1
                    }
                }
            }
            // For example, with compactSpan 5, six hotseat apps trigger a rearrange and a second
            // read, while five do not.
            if (screenHotseat > DisplayConstants.compactSpan) {
                repository.rearrangeApps(userId, apps)
                apps = repository.getApps(userId)
            }
            if (apps != null) {
                this.state.applyApps(apps)
                if (this.waitForSync) {
                    withContext(this.state.dispatcher) {
                        TaskLambda(6, this@LoadAppsCoroutine.state).invoke(this)
                    }
                }
            } else {
                // With no list, nothing is applied, but the state is still marked as loaded.
                this.state.loaded = true
            }
        }
    }
}
