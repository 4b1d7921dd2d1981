/*
 * Exposes the current user's profile as a lazily built state flow over a local cache, plus an
 * app-data flow derived from it with transformLatest. The intent's is_left_app extra picks the
 * page name, and a second lazy value holds a SwitchListener for this model.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;

import app.kidsmode.util.KidsModeUtils;
import app.torverel.local.LocalDataSource;
import app.device.CustomSourceProvider;
import app.schedule.ui.FlowCollectLambda;
import app.ui.metrics.LazyValue;
import app.usage3.AppListRepository;

import flow.DerivedFlow;
import flow.FlowBuilders;
import flow.ReadOnlyFlow;
import flow.StateReader;

import coroutines.AppDispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import app.di.AppDependencies;

public final class LeftAppViewModel extends AndroidViewModel {

    public final LocalDataSource cache;
    public final AppListRepository repository;
    public final CoroutineDispatcher scope;
    public final boolean isLeftApp;
    public final String pageName;
    public final LazyValue lazyFlow;
    public final LazyValue lazyPage;
    public final DerivedFlow flow;

    public LeftAppViewModel(Application application, Intent intent) {
        super(application);
        LocalDataSource cache = new LocalDataSource(5);
        AppListRepository repository = new AppListRepository(
                CustomSourceProvider.INSTANCE.getKoin());
        AppDispatchers configSrc = new AppDispatchers(AppDependencies.getDispatchers());
        // cache must be assigned before lazyFlow is read, because getFlow below forces provider
        // kind 0, which queries owner.cache.
        this.cache = cache;
        this.scope = configSrc;
        this.repository = repository;
        this.lazyFlow = KidsModeUtils.createUnsafeLazy(
                new DetailFlowProvider(this, 0));
        // Calling getFlow here builds the user flow during construction, so it exists before the
        // derived flow is attached to it.
        this.flow = FlowBuilders.transformLatest(getFlow(),
                new FlowCollectLambda(1, this, null));
        boolean isLeftApp = intent.getBooleanExtra("is_left_app", false);
        this.isLeftApp = isLeftApp;
        // For example, an intent without the extra gives isLeftApp false and the page name
        // Page252.
        this.pageName = isLeftApp ? "Page251" : "Page252";
        this.lazyPage = KidsModeUtils.createUnsafeLazy(new DetailFlowProvider(this, 1));
    }

    /**
     * Gets flow.
     *
     * @return the flow
     */
    public final StateReader getFlow() {
        // The first call runs DetailFlowProvider kind 0; later calls return the value the lazy
        // holds.
        return (StateReader) this.lazyFlow.getValue();
    }

    /** The profile of the current child, as the screens collect it. */
    public final ReadOnlyFlow getCurrentUser() {
        // Kind 0 of the flow provider builds it as a state flow.
        return (ReadOnlyFlow) getFlow();
    }

    /** The apps of the list, mapped from the current child's profile. */
    public final DerivedFlow getAppData() {
        return flow;
    }
}
