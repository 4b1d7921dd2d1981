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
     * The left app that the parent allows in sleep, while apps in sleep are on (AppLookupCoroutine
     * kind 0); null when it is off or the kid has no such app.
     */
    val leftCount = combine(_userId, _kidsApps, _apps, AppLookupCoroutine(0, null, this) as suspend (Any?, Any?, Any?) -> AppInfo2?)
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /** The right app, the same way (AppLookupCoroutine kind 1). */
    val rightCount = combine(_userId, _kidsApps, _apps, AppLookupCoroutine(1, null, this) as suspend (Any?, Any?, Any?) -> AppInfo2?)
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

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
