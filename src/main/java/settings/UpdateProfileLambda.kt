package settings

import app.torverel.util.UserProfileManager
import app.ui.callbacks.SetupViewModel
import garririo.domain.model.UserProfile
import kotlinx.coroutines.CoroutineScope

/**
 * Saves a changed profile of the content settings; only a save that wrote a row makes it the
 * current profile. The third argument is the unused completion of the compiled form; kind 0 is the
 * only kind.
 */
class UpdateProfileLambda(
    private val viewModel: SetupViewModel,
    private val profile: UserProfile,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.store.upsertUser(profile) > 0) {
            UserProfileManager.setCurrentUserInfo(profile, false)
        }
    }
}
