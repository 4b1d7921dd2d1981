package album.media;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.schedule.ui.FlowWrapper;

import app.usage3.SettingsBuilder;

import app.parentalcontrol.dispatch.ParentalControlDispatcher;

import app.torverel.local.LocalDataSource;

import kotlinx.coroutines.CoroutineScope;

import app.kids.ui.MediaSyncCoroutine;

import app.di.AppDependencies;

/**
 * Builds state from the current-user query. Each of the three loaders pairs a RefreshCoroutine
 * variant with a mapped view of appsState, and combinedState merges them.
 */
public final class HomeViewModel extends AndroidViewModel {
    public final ParentalControlDispatcher bufferedEvents;
    public final oc.s_2 searchState;
    public final rc.t_2 appsState;
    public final FlowWrapper combinedState;
    public final rc.w_2 idleState;

    public HomeViewModel(Application application) {
        super(application);
        LocalDataSource localDataSource = new LocalDataSource(5);
        ParentalControlDispatcher parentalControlDispatcher = new ParentalControlDispatcher(4);
        AppDependencies dependencies = AppDependencies.INSTANCE;
        oc.l0_2 localDispatcher = AppDependencies.getDispatcher();
        this.bufferedEvents = parentalControlDispatcher;
        // The dispatcher is shared from AppDependencies, not created per view model.
        this.searchState = localDispatcher;
        rc.g_2 sourceFlow = localDataSource.queryCurrentUser();
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        SettingsBuilder result = new SettingsBuilder();
        final rc.t_2 postsState = rc.x_2.l(sourceFlow, viewModelScope, rc.a0_2.a, result);
        this.appsState = postsState;
        rc.c everyMediaState = rc.x_2.m(postsState, new TaskSuspendLambda(0, null, this));
        // Variants 0, 1 and 2 must each appear exactly once here, so that every sync flag gets
        // requested.
        FlowWrapper everyMediaLoader = new FlowWrapper(new RefreshCoroutine(0, null, this), everyMediaState);
        rc.c photosState = rc.x_2.m(postsState, new TaskSuspendLambda(1, null, this));
        FlowWrapper photosLoader = new FlowWrapper(new RefreshCoroutine(1, null, this), photosState);
        FlowWrapper folderLoader = new FlowWrapper(new RefreshCoroutine(2, null, this), rc.x_2.m(postsState, new TaskSuspendLambda(2, null, this)));
        this.combinedState = rc.x_2.f(everyMediaLoader, photosLoader, folderLoader, new MediaSyncCoroutine(this, null, 1));
        this.idleState = rc.x_2.a();
    }

    /**
     * Returns 0 until appsState holds a value, and otherwise the count of the built page.
     */
    public static final int currentCount(HomeViewModel viewModel) {
        SettingsBuilder page = (SettingsBuilder) ((rc.f0_2) viewModel.appsState.d).getValue();
        return page != null ? page.build().count : 0;
    }
}
