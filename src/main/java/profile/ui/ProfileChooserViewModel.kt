package profile.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.device.CustomSourceProvider
import app.kids.ui.AddState
import app.kids.ui.DeleteState
import app.pin.ProviderDispatch
import app.torverel.local.LocalDataSource
import app.torverel.local.ObjectHolder
import app.torverel.util.UserProfileManager
import app.usage3.AppListRepository
import garririo.domain.model.UserProfile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The child profiles that the chooser, the profile list and the add/edit screen of one activity
 * share: the stored profiles, adding, changing, deleting (ProfileSaveJob, ProfileDeleteJob) and
 * choosing one.
 */
class ProfileChooserViewModel(application: Application) : AndroidViewModel(application) {
    /** The users and their settings. */
    val localSource: LocalDataSource = UserProfileManager.dbHolder

    /** The current usage record: the active profile, the profile count and the group id. */
    val dispatcher = UserProfileManager.userInfoCache

    /** Where the screen time limits are kept. */
    val limitStore = ObjectHolder(4)

    /** The apps of each profile. */
    val appListRepository = AppListRepository(CustomSourceProvider.hasItems())

    /** The media of each profile. */
    val mediaSource: LocalDataSource = LocalDataSource(4)

    /** The holder of the users' store that the profile list is read from. */
    val holder: LocalDataSource = localSource

    val workContext: CoroutineContext = Dispatchers.IO
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /** Adding or saving a profile. */
    val _saveStateFlow = MutableStateFlow(AddState.NONE)
    val state: StateFlow<AddState> = _saveStateFlow
    val deleteState: StateFlow<DeleteState> = _saveStateFlow
    val actionFlow: StateFlow<AddState> = _saveStateFlow

    /** True once the current profile changed under the list (a deleted current profile). */
    val _refreshFlow = MutableSharedFlow<Boolean>()
    val switchingFlag: SharedFlow<Boolean> = _refreshFlow

    /** True once a profile is chosen: the chooser closes. */
    val selectionState = MutableSharedFlow<Boolean>()

    @Suppress("UNCHECKED_CAST")
    private val profileFlow: StateFlow<List<UserProfile>> by lazy {
        ProviderDispatch(5, this).invoke() as StateFlow<List<UserProfile>>
    }

    /** The stored profiles, kept up to date with the users table. */
    val profiles: StateFlow<List<UserProfile>>
        get() = profileFlow

    fun profiles(): StateFlow<List<UserProfile>> = profileFlow

    fun profilesFlow(): StateFlow<List<UserProfile>> = profileFlow

    fun addProfile(profile: UserProfile) {
        viewModelScope.launch(workContext) { saveNewProfile(profile) }
    }

    fun updateProfile(profile: UserProfile?) {
        profile ?: return
        viewModelScope.launch(workContext) { saveExistingProfile(profile) }
    }

    /** Reloads the list after the current profile changed. */
    suspend fun refreshProfiles() {
        _refreshFlow.emit(true)
    }

    /** Makes [profile] the current one and closes the chooser. */
    fun setCurrentProfile(profile: UserProfile) {
        UserProfileManager.setCurrentUserInfo(profile, true)
        viewModelScope.launch { BackgroundTaskCoroutine(0, this@ProfileChooserViewModel).run() }
    }
}
