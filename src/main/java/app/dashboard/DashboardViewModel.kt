/*
 * Holds the dashboard's data as StateFlows, all started eagerly in viewModelScope so they begin
 * loading as soon as the view model exists. dashboardState tracks the current user profile, and
 * holder derives a deduplicated value from it. The per-kid lists (app usage, contacts, creations,
 * media counts, permissions) reload through holder, while the screen-time flows reload only when
 * refreshTrigger emits. View holders call attachSources with their card id to feed these flows
 * into that card's MediatorLiveData in cardStates, which exists only for ids 1 to 8.
 */
package app.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.sec.garririo.domain.dto.CreationModel
import app.dao.UserFlowAdapter
import delegates.DelegateHolder
import app.device.CustomSourceProvider
import app.di.AppDependencies
import app.torverel.local.CurrentActivityMonitor
import app.torverel.local.LocalDataSource
import app.torverel.resource.AsyncResourceFinder
import app.torverel.util.UserProfileManager
import app.usage.model.DailyUsage
import app.usage3.AppListRepository
import app.usage3.ContactEntity
import app.usage3.DatabaseProvider
import app.usage3.MediaRepository
import config.options.AppInfo2
import kids.flow.adapter.FlowAdapter
import garririo.domain.model.UsageStat
import garririo.domain.model.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import garririo.domain.model.BedTimeModel
import garririo.domain.model.TimeLimitModel
import injection.SessionState
import holders.ValueHolder
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DashboardViewModel(application: Application) : AndroidViewModel(application) {
    val realDataSource = LocalDataSource(5)
    val realPagingFinder = AsyncResourceFinder(16)
    val realPdfViewState = CurrentActivityMonitor(1)
    val realScopedProvider = CurrentActivityMonitor(4)
    val realCreateUserProcessor = AsyncResourceFinder(2)
    val realDayFiltersViewModel = LocalDataSource(2)
    val realCurrentFunction = CurrentActivityMonitor(3)
    val realCustomScopeHelper = DelegateHolder(0)
    val appListRepository = AppListRepository(CustomSourceProvider.getKoin())
    val currentDispatcher = AppDependencies.dispatcher()

    /**
     * Seeded with UserProfileManager.getCurrentUserInfo(), so readers see that profile before the
     * first query result arrives.
     */
    val dashboardState: StateFlow<UserProfile?> = (UserFlowAdapter(realDataSource.queryCurrentUser(), 21) as Flow<UserProfile?>)
        .stateIn(viewModelScope, SharingStarted.Eagerly, UserProfileManager.getCurrentUserInfo())

    /**
     * distinctUntilChanged keeps an equal repeated value from restarting the transformLatest loads
     * that read holder.
     */
    val holder = FlowAdapter(4, dashboardState).distinctUntilChanged()

    // Emitting here reloads the usage flows below.
    val refreshTrigger = MutableSharedFlow<Boolean>()

    // The kid ids that the usage flows below query for.
    val sourceFlow = holder

    // What the card flows read (ScreenTimeDataSource, DashboardDataLambda, ModeFlowCollector).
    val sources = DashboardSources(DatabaseProvider.getDatabase(application) as ParentalControlDatabase_Impl, appListRepository)
    /**
     * These aliases all return the same sources object, and helper returns realCustomScopeHelper;
     * none of them creates a new instance.
     */
    val pendingRequests get() = sources
    val updates get() = sources
    val queue get() = sources
    val usageRepository get() = sources
    val stateFlags get() = sources
    val settings get() = sources
    val helper get() = realCustomScopeHelper

    /**
     * transformLatest cancels a load still running when refreshTrigger emits again, so only the
     * newest result lands. The value stays 0L until the first trigger.
     */
    val comparedUsageFlow: StateFlow<Long> = refreshTrigger
        .transformLatest<Boolean, Any?>(FlowCollectSuspendLambda(null, this, ScreenTimeDataSource(this, 0)))
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0L) as StateFlow<Long>

    /**
     * Like comparedUsageFlow, it stays null until refreshTrigger first emits, and a newer trigger
     * cancels a load still running.
     */
    val appUsageStateFlow: StateFlow<Long?> = refreshTrigger
        .transformLatest<Boolean, Any?>(FlowCollectSuspendLambda(null, this, ScreenTimeDataSource(this, 1)))
        .stateIn(viewModelScope, SharingStarted.Eagerly, null) as StateFlow<Long?>

    // Today's screen time (seconds) that the daily usage card starts from.
    val usageStartTime get() = appUsageStateFlow

    /**
     * Chained on appUsageStateFlow rather than on refreshTrigger, so a refresh reaches it only
     * after that flow takes a new value; a StateFlow skips equal values, so an unchanged reading
     * does not reload it.
     */
    val dailyUsageFlow: StateFlow<DailyUsage?> = appUsageStateFlow
        .transformLatest<Any?, Any?>(DashboardDataLambda(2, this))
        .stateIn(viewModelScope, SharingStarted.Eagerly, null) as StateFlow<DailyUsage?>

    /**
     * Untyped, unlike its neighbours: its value is whatever ScreenTimeDataSource(this, 2) emits,
     * and null before the first trigger.
     */
    val profileFlow = refreshTrigger
        .transformLatest<Boolean, Any?>(FlowCollectSuspendLambda(null, this, ScreenTimeDataSource(this, 2)))
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val contacts: StateFlow<List<ContactEntity>> = refreshTrigger
        .transformLatest<Boolean, Any?>(FlowCollectSuspendLambda(null, this, ScreenTimeDataSource(this, 3)))
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList<ContactEntity>()) as StateFlow<List<ContactEntity>>

    /**
     * This and the two flows below reload whenever holder changes, not on refreshTrigger, and
     * start as empty lists.
     */
    val appUsageListFlow: StateFlow<List<UsageStat>> = holder
        .transformLatest<Any?, Any?>(DashboardDataLambda(3, this))
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList<UsageStat>()) as StateFlow<List<UsageStat>>

    val mostUsageFileFlow: StateFlow<List<ContactEntity>> = holder
        .transformLatest<Any?, Any?>(DashboardDataLambda(4, this))
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList<ContactEntity>()) as StateFlow<List<ContactEntity>>

    val creations: StateFlow<List<CreationModel>> = holder
        .transformLatest<Any?, Any?>(DashboardDataLambda(5, this))
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList<CreationModel>()) as StateFlow<List<CreationModel>>

    /**
     * The repository's database gets sources as its source before state2 is read; the counts start
     * at zero.
     */
    val state2: StateFlow<MediaCount> = MediaRepository(holder, viewModelScope)
        .also { (it.database as xmlstream.Marker).source = sources }.state2
        .stateIn(viewModelScope, SharingStarted.Eagerly, MediaCount(0, 0, 0))

    /**
     * combine emits only after both DashboardDataLambda flows have produced a value, so the list
     * stays empty until then, and each later change from either side recombines.
     */
    val permissionState: StateFlow<List<AppInfo2>> = combine(
        holder.transformLatest<Any?, Any?>(DashboardDataLambda(0, this)),
        holder.transformLatest<Any?, Any?>(DashboardDataLambda(1, this)),
        CombineSuspend(3, null) as suspend (Any?, Any?) -> List<AppInfo2>
    ).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The current kid's bedtimes as they change, for the bedtime card. */
    val bedTimes: StateFlow<List<BedTimeModel>> = dashboardState
        .flatMapLatest { profile -> SessionState(2).observeForKid(profile?.kidId ?: 0) }
        .map { rows -> rows.map { it.toModel() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The current kid's screen time limits, for the screen time card. */
    val screenTimeGoal: StateFlow<TimeLimitModel?> = dashboardState
        .flatMapLatest { profile -> SessionState(2).observeScreenTime(profile?.kidId ?: 0) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The seconds of screen time the current kid used today. */
    val todayUsage: StateFlow<Long?> = dashboardState
        .flatMapLatest { profile -> SessionState(2).observeUsedTime(profile?.kidId ?: 0) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Live data per dashboard card id.
    val cardStates: MutableMap<Int, CardFlow> = LinkedHashMap()

    /**
     * Runs after the property initializers above, so cardStates exists; each card id 1 to 8 gets
     * its own fresh MediatorLiveData, and ScreenTimeFlowEmitter runs in viewModelScope, so it is
     * cancelled with the view model.
     */
    init {
        for (cardId in 1..8) {
            cardStates[cardId] = CardFlow(MediatorLiveData<Any?>(), false)
        }
        viewModelScope.launch { ScreenTimeFlowEmitter(0, this@DashboardViewModel).emitFlag() }
    }

    /**
     * Each flow becomes a LiveData through asLiveData and is added with a LiveDataObserver tagged
     * with cardId. An id with no entry in cardStates, or a null updatedCardId, makes this a no-op.
     */
    fun attachSources(cardId: Int, vararg block: Flow<*>) {
        cardStates[cardId]?.let {
            val lifecycleOwner = it.updatedCardId as MediatorLiveData<Any?>?
            if (lifecycleOwner != null) {
                for (flow in block) {
                    val liveData = flow.asLiveData()
                    lifecycleOwner.removeSource(liveData)
                    lifecycleOwner.addSource(liveData, LiveDataObserver(this, cardId) as Observer<Any?>)
                }
            }
        }
    }

    /**
     * Returns the current profile's kidId, or 0 when there is no profile.
     */
    fun getSelectedDay(): Int {
        return dashboardState.value?.kidId ?: 0
    }

    /** The dashboard fragment that shows the view model's dialogs, while its view is there; null otherwise. */
    var dialogHost: ValueHolder? = null
}
