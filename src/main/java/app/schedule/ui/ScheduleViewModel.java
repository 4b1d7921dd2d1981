/*
 * Backs the screen time schedule screen. It creates its own local data source, prefs holder and
 * session clock, and takes its dispatcher from AppDependencies. The current-user query is wrapped
 * in FlowWrapper to form limitFlow, and summaryFlow is derived from limitFlow. Both flows live in
 * viewModelScope and stop when the view model is cleared.
 */
package app.schedule.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.torverel.local.LocalDataSource;
import app.torverel.local.ObjectHolder;

import app.usage3.SettingsBuilder;

import app.di.AppDependencies;

import injection.SessionState;

import garririo.domain.model.TimeLimitModel;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import settings.ParentalControlPrefs;

import java.time.LocalDate;

public final class ScheduleViewModel extends AndroidViewModel {
    public final CoroutineDispatcher scope;
    public final LocalDataSource settingStore;
    public final ObjectHolder detailStore;
    public final MutableSharedFlow state;
    public final StateFlow limitFlow;
    public final StateFlow summaryFlow;
    public final SessionState clock;

    public ScheduleViewModel(Application application) {
        super(application);

        LocalDataSource localDataSource = new LocalDataSource(5);
        ObjectHolder detailStore = new ObjectHolder(4);
        SessionState clock = new SessionState(1);

        AppDependencies appDependencies = AppDependencies.INSTANCE;
        CoroutineDispatcher dispatcher = AppDependencies.getDispatcher();

        this.settingStore = localDataSource;
        this.detailStore = detailStore;
        this.clock = clock;
        this.scope = dispatcher;
        // state starts false. Although it is typed as MutableSharedFlow, it is a MutableStateFlow,
        // so it keeps its last value and replays it to new collectors.
        this.state = StateFlowKt.MutableStateFlow(Boolean.FALSE);

        Flow userFlow = this.settingStore.queryCurrentUser();
        FlowWrapper flow = new FlowWrapper(0, userFlow, this);

        //ViewModel#getViewModelScope()
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        SettingsBuilder scopeModel = new SettingsBuilder();
        // Eager sharing starts collecting at construction, so limitFlow.getValue reflects the
        // database before any UI collects. Until the first emission it returns the blank
        // SettingsBuilder.
        this.limitFlow = FlowKt.stateIn(flow, viewModelScope, SharingStarted.Companion.getEagerly(), scopeModel);

        // transformLatest restarts the transform for each new limitFlow value and cancels the
        // unfinished one, so the summary always follows the latest settings.
        Flow summarySource = FlowKt.transformLatest(this.limitFlow, new FlowCollectLambda(0, this, null));

        //ViewModel#getViewModelScope()
        CoroutineScope summaryScope = ViewModelKt.getViewModelScope(this);
        TimeLimitModel daySummary = new TimeLimitModel();
        // summaryFlow starts from a default TimeLimitModel until the first derived summary arrives.
        this.summaryFlow = FlowKt.stateIn(summarySource, summaryScope, SharingStarted.Companion.getLazily(), daySummary);
    }

    /**
     * Drops the screen-time extension granted today to the clock's kid, kept in the prefs: it is
     * called after the kid's limit was changed, which replaces it.
     */
    public static void saveCurrentDate(ScheduleViewModel viewModel) {
        SessionState clock = viewModel.clock;

        // The prefs are reached through the holder carried by the clock, not through this view
        // model's detailStore field.
        ObjectHolder detailStore = (ObjectHolder) clock.holder;
        int id = clock.id;
        LocalDate date = clock.getDate();

        ParentalControlPrefs prefs = (ParentalControlPrefs) detailStore.getPrefs();
        // The key is built from the clock's kid id and date, so the removed entry is the one for
        // that kid and day.
        prefs.handler.removePreference(ParentalControlPrefs.extendTimeKey(id, date));
    }

    /** The dispatcher the screen's saves run on (the same as scope). */
    public final CoroutineDispatcher getDispatcher() {
        return this.scope;
    }

    public int getCurrentValue() {
        SettingsBuilder settingsBuilder = (SettingsBuilder) this.limitFlow.getValue();
        // A null value gives 0. Otherwise build runs on every call, so the id comes from the
        // latest settings; before the first emission it is the blank builder's kid id.
        return settingsBuilder != null ? settingsBuilder.build().getKidId() : 0;
    }
}
