/*
 * Holds a creation list for one screen. A data source's current-user query is shared as a state
 * flow, and each new list is transformed into a second state flow of visible items. Deletions run
 * as coroutines on the I/O dispatcher, while a separate mutable flow carries the delete state that
 * observers react to. Both derived flows and every launched task live in the view model scope, so
 * they are cancelled when the model is cleared.
 */
package app.creations.detail;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import coroutines.AppDispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import concurrency.CoroutineUtils;

import collections.EmptyList;

import app.contacts.ContactDataLoader;

import delegates.DelegateHolder;

import app.di.AppDependencies;

import kotlinx.coroutines.flow.Flow;
import flow.FlowBuilders;
import flow.MutableFlow;
import flow.ReadOnlyFlow;
import flow.SharingStrategies;

import app.kids.ui.AddState;

import app.ui.launch.TaskContinuation;

import app.torverel.local.LocalDataSource;

import app.schedule.ui.FlowCollectLambda;

import app.usage3.SettingsBuilder;

import java.util.List;

public final class CreationsViewModel extends AndroidViewModel {

    public final boolean multiSelect;

    public final DelegateHolder repository;

    public final ContactDataLoader preferences;

    public final CoroutineDispatcher ioDispatcher;

    public final ReadOnlyFlow items;

    public final ReadOnlyFlow visibleItems;

    public final MutableFlow deleteState;

    public CreationsViewModel(Application application, boolean multiSelect) {
        super(application);
        LocalDataSource localKidsSource = new LocalDataSource(5);
        DelegateHolder creationsRepository = new DelegateHolder(0);
        ContactDataLoader resourceCache = new ContactDataLoader();
        AppDependencies appDependencies = AppDependencies.INSTANCE;
        // The I/O dispatcher from the app dependencies is wrapped and kept in ioDispatcher, which
        // is the dispatcher deleteCreations launches on.
        AppDispatchers appDispatchers = new AppDispatchers(AppDependencies.ioDispatcher());
        this.multiSelect = multiSelect;
        this.repository = creationsRepository;
        this.preferences = resourceCache;
        this.ioDispatcher = appDispatchers;
        // Eager sharing starts the query as soon as the model is built, before any observer
        // subscribes; the SettingsBuilder instance is the value readers see until the first
        // emission.
        this.items = FlowBuilders.stateIn(localKidsSource.queryCurrentUser(), ViewModelKt.getViewModelScope(this), SharingStrategies.EAGERLY, new SettingsBuilder());
        // transformLatest cancels the running transform whenever items emits again, so only the
        // newest list produces visible items; the lambda receives this model as its owner.
        Flow flowTransformLatest = FlowBuilders.transformLatest(this.items, new FlowCollectLambda(7, this, null));
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        EmptyList emptyList = EmptyList.INSTANCE;
        // Until the transform emits, readers see an empty list, and ItemsObserver finishes the
        // activity if a deletion completes while this list is empty.
        this.visibleItems = FlowBuilders.stateIn(flowTransformLatest, viewModelScope, SharingStrategies.LAZILY, emptyList);
        // Starts at NONE. ItemsObserver ignores item updates while this holds DELETING, and on
        // DELETED it refreshes from visibleItems or closes the screen.
        this.deleteState = FlowBuilders.createMutableFlow(AddState.NONE);
    }

    /**
     * Hands the list to a coroutine in the view model scope on the I/O dispatcher and returns
     * without waiting, so the deletion may still be running when this returns and is cancelled if
     * the model is cleared first.
     */
    public final void deleteCreations(List list) {
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        TaskContinuation taskContinuation = new TaskContinuation(this, list, null, 4);
        CoroutineUtils.launch(viewModelScope, this.ioDispatcher, taskContinuation, 2);
    }
}
