/*
 * Exposes the current user's profile as a state flow over a local cache, plus an app list derived
 * from it that is shared in the view model's scope and started lazily. A second lazy value holds a
 * SwitchListener for this model.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.kidsmode.util.KidsModeUtils;
import app.torverel.local.LocalDataSource;
import app.device.CustomSourceProvider;
import app.schedule.ui.FlowWrapper;
import app.ui.metrics.LazyValue;
import app.usage3.AppListRepository;

import flow.FlowBuilders;
import flow.ReadOnlyFlow;
import flow.SharingStrategies;
import flow.StateReader;

import collections.EmptyList;

import coroutines.AppDispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import app.di.AppDependencies;

public final class MainViewModel extends AndroidViewModel {

    public final LocalDataSource cache;
    public final CoroutineDispatcher scope;
    public final AppListRepository repository;
    public final ReadOnlyFlow flow;
    public final LazyValue lazyFlow;
    public final LazyValue lazyState;

    public MainViewModel(Application application) {
        super(application);
        LocalDataSource cache = new LocalDataSource(5);
        AppListRepository repository = new AppListRepository(
                CustomSourceProvider.INSTANCE.getKoin());
        AppDispatchers configSrc = new AppDispatchers(AppDependencies.getDispatchers());
        // These fields are set before lazyFlow is read, since provider kind 0 queries owner.cache
        // when getFlow forces it below.
        this.cache = cache;
        this.scope = configSrc;
        this.repository = repository;
        this.lazyFlow = KidsModeUtils.createUnsafeLazy(
                new ViewModelFlowProvider(this, 0));
        StateReader raw = getFlow();
        // FlowWrapper with tag 1 wraps the user flow and this model, and the result becomes a
        // state flow that starts when it is first collected.
        this.flow = FlowBuilders.toStateFlow(new FlowWrapper(1, raw, this),
                ViewModelKt.getViewModelScope(this), SharingStrategies.LAZILY,
                EmptyList.INSTANCE);
        this.lazyState = KidsModeUtils.createUnsafeLazy(new ViewModelFlowProvider(this, 1));
    }

    /**
     * Gets flow.
     *
     * @return the flow
     */
    public final StateReader getFlow() {
        // The first call runs ViewModelFlowProvider kind 0, which the constructor already
        // triggers; later calls return the held value.
        return (StateReader) this.lazyFlow.getValue();
    }

    /** The profile of the current child, as the screens collect it. */
    public final ReadOnlyFlow getCurrentUser() {
        // Kind 0 of the flow provider builds it as a state flow.
        return (ReadOnlyFlow) getFlow();
    }

    /** The child's apps, an empty list until the first load. */
    public final ReadOnlyFlow getAppData() {
        return flow;
    }
}
