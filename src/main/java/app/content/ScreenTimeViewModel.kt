/*
 * Builds the home cards (screen time, bedtime, activity, curation) for the selected profile and
 * keeps them in sessionManager. Each card flow restarts through flatMapLatest whenever
 * getStatsFlow() emits, reads the index from getSelectedIndex(), and each emission puts or removes
 * an item in sessionManager before calling onChanged(). Every flow is started eagerly in
 * viewModelScope, so it runs for the view model's lifetime. Daily usage writes
 * sessionManager.usageTime, which both the screen time and activity cards read.
 */
package app.content

import android.app.Application
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.bitmap.DateProvider
import app.contentitem.ContentType
import app.contentitem.CurationContent
import app.curation2.CurationViewModel
import app.torverel.local.LocalDataSource
import app.torverel.local.ObjectHolder
import app.kidsmode.util.KidsModeUtils
import garririo.domain.model.TimeLimitModel
import garririo.domain.model.UserProfile
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.session.SessionManager
import app.state.ContentPageState
import app.usage.model.UsageComparator as ContentComparator
import app.summary.UsageSummary
import app.summary.setUsageList
import app.usage3.BedTime
import kids.ui.layout.DataResource
import kids.ui.layout.ListResource
import app.usage3.UsageRecordBuilder2
import com.sec.android.app.torverel.contentpage.common.ScreenTimeData
import com.sec.android.app.torverel.data.parentalcontrol.database.Curation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class ScreenTimeViewModel(application: Application) : CurationViewModel(application) {

    val usageStore = LocalDataSource(5)
    val screenTimeStore = ObjectHolder(4)
    val timeLimitSource = ParentalControlDispatcher(16)
    val usageSource = ObjectHolder(1)
    val bedTimeSource = ParentalControlDispatcher(2)
    val contentSource = LocalDataSource(6)
    /**
     * The flows below cast sessionManager.owner back to ScreenTimeViewModel, which holds because
     * this view model passes itself here.
     */
    val sessionManager = SessionManager(this, ContentPageViewModelTask(this, 0))
    /**
     * getStatsFlow() casts this lazy value to StateFlow<UserProfile?>, so the first property
     * initializer that calls it creates the flow.
     */
    val statsFlowLazy = lazy(ContentPageViewModelTask(this, 1))
    @Suppress("UNCHECKED_CAST")
    val screenTimeFlowLazy = lazy(ContentPageViewModelTask(this, 2) as () -> androidx.lifecycle.LiveData<app.torverel.util.ItemModel?>)
    val combinedState = MutableStateFlow<DataResource>(ContentPageState(null))

    // Screen time card, reloaded whenever the selected profile changes.
    val stateFlowData: StateFlow<TimeLimitModel> = getStatsFlow().flatMapLatest {
        // The index is read each time the profile flow emits, so a profile switch reloads the
        // screen time source for the new profile.
        screenTimeStore.getScreenTime(getSelectedIndex()).onEach { screenTimeModel ->
            val profile = (sessionManager.owner as ScreenTimeViewModel).getStatsFlow().value
            // screenTimeOn stays null when no profile is selected yet.
            val screenTimeOn = profile?.isLocked
            sessionManager.put(
                ContentType.SCREENTIME,
                ScreenTimeData(screenTimeOn, screenTimeModel, sessionManager.usageTime, DateProvider.getCurrentDate().dayOfWeek)
            )
            sessionManager.onChanged()
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        TimeLimitModel()
    )

    val screenTimeState: Lazy<Any?>
    override val refreshStateFlow: StateFlow<Boolean>

    init {
        // Bedtime card: the first enabled bedtime that applies to today.
        getStatsFlow().flatMapLatest {
            bedTimeSource.getBedTimes(getSelectedIndex())
                .mapLatest { bedTimes ->
                    bedTimes.firstOrNull {
                        // Example: for [disabled, enabled but not today, enabled today], the third
                        // entry is chosen. If none matches, a new BedTime() is emitted instead.
                        it.enable && it.toModel().isEnabledOn(contentSource.getCurrentDate().dayOfWeek)
                    } ?: BedTime()
                }
                .onEach { bedTime ->
                    if (bedTime.enable) {
                        sessionManager.put(ContentType.BEDTIME, bedTime.toModel())
                        sessionManager.onChanged()
                    } else {
                        // Removing the old item keeps a bedtime card from a previous profile or
                        // day from lingering once no enabled bedtime applies.
                        sessionManager.items.removeIf { it.type == ContentType.BEDTIME }
                        sessionManager.onChanged()
                    }
                }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            BedTime()
        )

        val usageFlow = getStatsFlow().flatMapLatest {
            timeLimitSource.getDailyUsage(getSelectedIndex(), DateProvider.getCurrentDate()).onEach { dailyUsage ->
                val owner = sessionManager.owner as ScreenTimeViewModel
                // A missing daily usage record counts as 0 seconds, so the screen time and
                // activity cards still get a value.
                sessionManager.usageTime = if (dailyUsage != null) dailyUsage.build().seconds else 0L
                val profile = owner.getStatsFlow().value
                val screenTimeOn = profile?.isLocked
                // stateFlowData is initialized before this init block because initializers run in
                // declaration order. This read therefore sees its latest value, or
                // TimeLimitModel() before the first load.
                val screenTimeModel = owner.stateFlowData.value
                sessionManager.put(
                    ContentType.SCREENTIME,
                    ScreenTimeData(screenTimeOn, screenTimeModel, sessionManager.usageTime, DateProvider.getCurrentDate().dayOfWeek)
                )
                sessionManager.onChanged()
            }
        }
        val stateFlow2 = usageFlow.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            UsageRecordBuilder2()
        )

        // Activity card, reloaded after the daily usage has been updated.
        val combined = stateFlow2.flatMapLatest {
            // Chaining on stateFlow2 means the list is fetched again after each new usage value.
            // This lets the summary below use the freshly stored usageTime.
            usageSource.getUsageList(getSelectedIndex(), DateProvider.getCurrentDate()).onEach { usageList ->
                val summary = UsageSummary(sessionManager.usageTime, DateProvider.getCurrentDate())
                summary.setUsageList(usageList)
                sessionManager.put(ContentType.ACTIVITY, summary)
                sessionManager.onChanged()
            }
        }
        combined.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptyList()
        )

        screenTimeState = lazy(LazyThreadSafetyMode.NONE, ContentPageViewModelTask(this, 3))

        // The flag is true only for a non-null profile that is both a parent and active. Before a
        // profile is loaded it is false.
        refreshStateFlow = getStatsFlow().mapLatest { profile ->
            profile != null && profile.isParent && profile.isActive
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )

        @Suppress("UNCHECKED_CAST")
        val curationFlow = cacheLazy.value as Flow<List<Curation>>
        curationFlow.onEach { curationList ->
            val items = sessionManager.items
            KidsModeUtils.debug("a", "Curation has changed : " + curationList.size)
            // The curations are sorted before being turned into cards, so the cards keep that
            // order when added.
            val sortedCurations = curationList.sortedWith(ContentComparator(4))
            // Only curations that contain apps are shown as cards.
            val curationItems = sortedCurations
                .filter { it.appList.isNotEmpty() }
                .map { CurationContent(it.curationInfo.keyword, it) }
            // All previous curation cards are dropped first, so repeated emissions replace them
            // rather than adding duplicates.
            items.removeIf { it.type == ContentType.CURATION }
            for (item in curationItems) {
                items.add(item)
            }
            // The whole item list is re-sorted, so the new curation cards take their place among
            // the other card types.
            items.sortWith(ContentComparator(5))
            sessionManager.onChanged()
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptyList()
        )
    }

    /**
     * When no profile is selected, index 0 is used.
     */
    fun getSelectedIndex() = getStatsFlow().value?.kidId ?: 0

    fun getScreenTimeLiveData() = getStatsFlow().asLiveData()

    fun getStatsFlow(): StateFlow<UserProfile?> {
        @Suppress("UNCHECKED_CAST")
        return statsFlowLazy.value as StateFlow<UserProfile?>
    }
}
