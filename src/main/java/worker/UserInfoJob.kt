package worker

import app.torverel.local.LocalDataSource
import garririo.domain.model.UserProfile
import kotlinx.coroutines.CoroutineScope

/** Kind 5: stores the current profile, as TorveRel last set it, in the database. */
class UserInfoJob(@JvmField val kind: Int, @JvmField val userInfo: UserProfile) {
    suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            5 -> LocalDataSource(5).upsertUser(userInfo)
        }
    }
}
