package screentime2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.torverel.local.LocalDataSource
import app.usage3.DatabaseProvider
import app.torverel.util.UserProfileManager
import garririo.domain.model.UserProfile
import app.usage3.UsageRecordBuilder2
import garririo.domain.model.TimeLimitModel
import injection.SessionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import usage.TimeUsageDaoImpl
import usage.TimeUsageRepositoryImpl

/**
 * The screen time detail of the current kid: its profile (whether screen time is limited), its
 * limits, and its screen time of the last week, each kept while the screen lives.
 */
class ScreenTimeViewModel(application: Application) : AndroidViewModel(application) {
    val repository = SessionState(2)
    val timeUsageRepository = TimeUsageRepositoryImpl(TimeUsageDaoImpl(DatabaseProvider.getDatabase(application)))

    /** The current profile; isLocked tells whether its screen time is limited. */
    val profile: StateFlow<UserProfile> = LocalDataSource(5).queryCurrentUser()
        .filterNotNull()
        .stateIn(viewModelScope, SharingStarted.Eagerly, UserProfileManager.getCurrentUserInfo())

    val limit: StateFlow<TimeLimitModel?> = profile
        .transformLatest(ScreenTimeCollector(this, 0) as suspend FlowCollector<TimeLimitModel?>.(UserProfile) -> Unit)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val usage: StateFlow<List<UsageRecordBuilder2>?> = profile
        .transformLatest(ScreenTimeCollector(this, 1) as suspend FlowCollector<List<UsageRecordBuilder2>?>.(UserProfile) -> Unit)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
