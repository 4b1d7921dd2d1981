/*
 * Holds the home screen's state. The current user from LocalDataSource becomes an eagerly shared
 * state. Three flows are derived from it by TaskSuspendLambda variants 0 to 2, and each is paired
 * with the RefreshCoroutine of the same variant, so they request media syncs with flags 1, 2 and
 * 4. combinedState merges the three loaders through MediaSyncCoroutine, and a static helper reads
 * the kid id from the shared state.
 */
package album.media;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.schedule.ui.FlowWrapper;

import app.usage3.SettingsBuilder;

import app.parentalcontrol.dispatch.ParentalControlDispatcher;

import app.torverel.local.LocalDataSource;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import flow.DerivedFlow;
import flow.FlowBuilders;
import flow.JobHolder;
import flow.ReadOnlyFlow;
import flow.SharingStrategies;

import app.kids.ui.MediaSyncCoroutine;

import app.di.AppDependencies;

public final class HomeViewModel extends AndroidViewModel {
    /**
     * Its target is what RefreshCoroutine casts to LocalDataSource before each sync.
     */
    public final ParentalControlDispatcher bufferedEvents;
    public final CoroutineDispatcher searchState;
    public final ReadOnlyFlow appsState;
    public final DerivedFlow combinedState;
    public final JobHolder idleState;

    public HomeViewModel(Application application) {
        super(application);
        LocalDataSource localDataSource = new LocalDataSource(5);
        ParentalControlDispatcher parentalControlDispatcher = new ParentalControlDispatcher(4);
        AppDependencies dependencies = AppDependencies.INSTANCE;
        CoroutineDispatcher localDispatcher = AppDependencies.getDispatcher();
        this.bufferedEvents = parentalControlDispatcher;
        this.searchState = localDispatcher;
        Object sourceFlow = localDataSource.queryCurrentUser();
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        SettingsBuilder result = new SettingsBuilder();
        // Shared eagerly in the view-model scope, with a fresh SettingsBuilder passed as the
        // starting value.
        final ReadOnlyFlow postsState = FlowBuilders.stateIn(sourceFlow, viewModelScope, SharingStrategies.EAGERLY, result);
        this.appsState = postsState;
        // Each loader pairs a derived flow with the RefreshCoroutine of matching variant, so
        // variant 0 here leads to syncMedia(1), variant 1 to 2 and variant 2 to 4.
        DerivedFlow everyMediaState = FlowBuilders.transformLatest(postsState, new TaskSuspendLambda(0, this));
        FlowWrapper everyMediaLoader = new FlowWrapper(new RefreshCoroutine(0, null, this), everyMediaState);
        DerivedFlow photosState = FlowBuilders.transformLatest(postsState, new TaskSuspendLambda(1, this));
        FlowWrapper photosLoader = new FlowWrapper(new RefreshCoroutine(1, null, this), photosState);
        FlowWrapper folderLoader = new FlowWrapper(new RefreshCoroutine(2, null, this), FlowBuilders.transformLatest(postsState, new TaskSuspendLambda(2, this)));
        this.combinedState = FlowBuilders.combine(everyMediaLoader, photosLoader, folderLoader, new MediaSyncCoroutine(this, null, 1));
        this.idleState = FlowBuilders.newSharedFlow();
    }

    /**
     * Returns 0 until appsState holds a value, and otherwise the kid id of the built profile.
     */
    public static final int currentCount(HomeViewModel viewModel) {
        // Fails with ClassCastException if the state holds anything other than a SettingsBuilder;
        // build runs again on every call.
        SettingsBuilder page = (SettingsBuilder) viewModel.appsState.getValue();
        return page != null ? page.build().getKidId() : 0;
    }
}
