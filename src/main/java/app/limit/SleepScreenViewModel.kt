package app.limit

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.usage3.AppListRepository
import app.usage3.SettingsBuilder
import app.monitor.CustomDatabaseProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import app.torverel.local.LocalDataSource
import config.options.AppInfo2

/**
 * Supplies the two app slots. For the same package, the kid-app entry wins over the general app
 * entry.
 */
class SleepScreenViewModel(application: Application) : AndroidViewModel(application) {

    private val appRepository = AppListRepository(CustomDatabaseProvider.getDatabase(application).appDao())

    /**
     * Starts eagerly with an empty SettingsBuilder, so the profile id falls back to 0 until a real user
     * is emitted.
     */
    private val _userId = LocalDataSource().queryCurrentUser()
        .stateIn(viewModelScope, SharingStarted.Eagerly, SettingsBuilder())

    /** The current user's row, as the app lookups read it. */
    val settings: StateFlow<SettingsBuilder?>
        get() = _userId

    // The app lists are queried for the user currently held by the state flow.
    private val _kidsApps = _userId.flatMapLatest {
        appRepository.observeKidApps(_userId.value?.id ?: 0)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _apps = _userId.flatMapLatest {
        appRepository.observeApps(_userId.value?.id ?: 0)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Uses the first general app, swapped for its kid-app entry if one exists. An empty list gives
     * null.
     */
    val leftCount = combine(_userId, _kidsApps, _apps) { _, kidApps, apps ->
        kidApps?.firstOrNull { it.packageName == apps?.firstOrNull()?.packageName }
            ?: apps?.firstOrNull()
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Same rule for the second app. With fewer than two apps this is null.
     */
    val rightCount = combine(_userId, _kidsApps, _apps) { _, kidApps, apps ->
        kidApps?.firstOrNull { it.packageName == apps?.getOrNull(1)?.packageName }
            ?: apps?.getOrNull(1)
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    val leftBadgeCount = MutableStateFlow(0)
    val rightBadgeCount = MutableStateFlow(0)

    /**
     * Searches the kid list first, then the general list. No match gives null.
     */
    fun findAppInfo(packageName: String): AppInfo2? {
        return _kidsApps.value?.firstOrNull { it.packageName == packageName }
            ?: _apps.value?.firstOrNull { it.packageName == packageName }
    }
}
