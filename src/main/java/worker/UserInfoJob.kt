package worker

import account.sa.TaskLambda
import app.torverel.local.LocalDataSource
import garririo.domain.model.UserProfile
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 5: stores the current profile, as TorveRel last set it, in the database: its row, and
 * its id as setup_info's current_user_id (TaskLambda's change of user), where CurrentUserMgr reads
 * the current child.
 */
class UserInfoJob(@JvmField val kind: Int, @JvmField val userInfo: UserProfile) {
    suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            5 -> {
                LocalDataSource(5).upsertUser(userInfo)
                TaskLambda(5, userInfo).invoke(scope)
            }
        }
    }
}
