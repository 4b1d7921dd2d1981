/*
 * View model for the bed-time screen that exposes two StateFlows in its viewModelScope.
 * settingsFlow collects the current-user query from a LocalDataSource and starts from a new
 * SettingsBuilder. presetFlow maps each settings value through transformLatest with a
 * FlowCollectLambda, so a newer value cancels the previous mapping; it starts from an empty list.
 * getPresetItems converts the current presets to BedTimeModel objects. getCurrentScheduleDays
 * looks up bed-time days for the current kid.
 */
package app.sleeptime;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.torverel.local.LocalDataSource;

import app.parentalcontrol.dispatch.ParentalControlDispatcher;

import app.schedule.ui.FlowCollectLambda;

import app.usage3.BedTime;
import app.usage3.SettingsBuilder;

import app.di.AppDependencies;

import injection.SessionState;

import garririo.domain.model.BedTimeModel;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SleepTimeViewModel extends AndroidViewModel {
    public final CoroutineDispatcher dispatcher;
    public final ParentalControlDispatcher presetStore;
    public final SessionState repository;
    public final StateFlow settingsFlow;
    public final StateFlow presetFlow;

    public SleepTimeViewModel(Application application) {
        super(application);
        LocalDataSource localDataSource = new LocalDataSource(5);
        ParentalControlDispatcher parentalControlDispatcher = new ParentalControlDispatcher(2);
        SessionState sessionState = new SessionState(2);
        AppDependencies appDependencies = AppDependencies.INSTANCE;
        CoroutineDispatcher appDispatchers = AppDependencies.getDispatchers();
        this.presetStore = parentalControlDispatcher;
        this.repository = sessionState;
        this.dispatcher = appDispatchers;
        // Eager sharing starts collecting at construction, so the query runs even before any
        // screen subscribes.
        this.settingsFlow = FlowKt.stateIn(localDataSource.queryCurrentUser(), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), new SettingsBuilder());
        // Lazy sharing waits for the first subscriber. Until a preset list is emitted,
        // getPresetItems sees the empty initial list and returns an empty ArrayList.
        this.presetFlow = FlowKt.stateIn(FlowKt.transformLatest(this.settingsFlow, new FlowCollectLambda(2, this, null)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getLazily(), EmptyList.INSTANCE);
    }

    public final ArrayList<BedTimeModel> getPresetItems() {
        Iterable iterable = (Iterable) this.presetFlow.getValue();
        // Presized to the source's size when it is a Collection, otherwise to 10.
        ArrayList<BedTimeModel> arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // Each element is cast to BedTime, so the flow must emit lists of BedTime.
            arrayList.add(((BedTime) it.next()).toModel());
        }
        return arrayList;
    }

    public final List getCurrentScheduleDays() {
        SettingsBuilder settingsBuilder = (SettingsBuilder) this.settingsFlow.getValue();
        // A null settings value yields an empty list; otherwise the kid id of the built settings
        // selects the days.
        return settingsBuilder != null ? this.presetStore.getBedTimeDaysOfWeek(settingsBuilder.build().getKidId()) : EmptyList.INSTANCE;
    }
}
