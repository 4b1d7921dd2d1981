package job

import app.torverel.local.UserLocalSource
import app.torverel.util.AppUsage
import app.usage3.UserDataProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Counts the stored profiles off the main thread and tells the listener; a failed count is
 * told as 0.
 */
class UserSyncJob(
    @JvmField val listener: AppUsage,
    @JvmField val source: UserLocalSource,
    @JvmField val provider: UserDataProvider,
) {
    suspend fun invoke(scope: CoroutineScope) {
        val count = runCatching { provider.countUsers() }.getOrDefault(0)
        listener.onUserInfoChanged(count)
    }
}
