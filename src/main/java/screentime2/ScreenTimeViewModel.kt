package screentime2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.torverel.local.LocalDataSource
import app.usage3.DatabaseProvider
import app.usage3.SettingsBuilder
import app.usage3.UsageRecordBuilder2
import garririo.domain.model.TimeLimitModel
import injection.SessionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import usage.TimeUsageDaoImpl
import usage.TimeUsageRepositoryImpl

/**
 * The screen time detail of the current kid: its row of the users table (whether screen time is
 * limited), its limits, and its screen time of the last week, each kept while the screen lives.
 */
class ScreenTimeViewModel(application: Application) : AndroidViewModel(application) {
    val repository = SessionState(2)
    val timeUsageRepository = TimeUsageRepositoryImpl(TimeUsageDaoImpl(DatabaseProvider.getDatabase(application)))

    /** A fresh builder (kid 0) until the current user is read. */
    val profile: StateFlow<SettingsBuilder> = LocalDataSource(5).queryCurrentUser()
        .map { (it as SettingsBuilder?) ?: SettingsBuilder() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SettingsBuilder())

    val limit: StateFlow<TimeLimitModel?> = profile
        .transformLatest(ScreenTimeCollector(this, 0) as suspend FlowCollector<TimeLimitModel?>.(SettingsBuilder) -> Unit)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val usage: StateFlow<List<UsageRecordBuilder2>?> = profile
        .transformLatest(ScreenTimeCollector(this, 1) as suspend FlowCollector<List<UsageRecordBuilder2>?>.(SettingsBuilder) -> Unit)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
