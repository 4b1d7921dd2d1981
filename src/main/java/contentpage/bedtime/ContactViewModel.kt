package contentpage.bedtime

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.torverel.util.UserProfileManager
import app.usage3.BedTime
import injection.SessionState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The bedtime details of the content page: the enabled bedtimes of the current kid. */
class ContactViewModel(application: Application) : AndroidViewModel(application) {

    /** The bedtimes to show, as they change; empty until they are read. */
    val uiState: StateFlow<List<BedTime>> =
        SessionState(2).observeForKid(UserProfileManager.getCurrentUserInfo().kidId)
            .map { bedTimes -> bedTimes.filter { it.enable } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
