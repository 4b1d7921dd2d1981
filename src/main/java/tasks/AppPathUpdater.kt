package tasks

import app.monitor.SharedStateHolder
import app.usage3.AppListRepository
import com.sec.garririo.domain.dto.apps.AppModel
import kotlinx.coroutines.CoroutineScope
import logging.Log2

/**
 * Writes the new install path of [packageName]'s app rows, already set on [apps], to the apps
 * table of [holder]'s repository. [continuation] is unused.
 */
class AppPathUpdater(
    val holder: SharedStateHolder,
    val apps: List<AppModel>,
    val packageName: String,
    val path: String,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = (holder.repository as AppListRepository).updateApps(apps)
        // Zero or fewer rows written counts as a failed update.
        if (result <= 0) {
            Log2.warn("h", "Failed to update path of $packageName to $path")
        }
    }
}
