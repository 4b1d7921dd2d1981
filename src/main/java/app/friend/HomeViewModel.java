/*
 * View model that exposes the current user info as a state flow. It creates a local data source,
 * transforms that source's settings stream and shares the result in the view model's scope. The
 * current user info from UserProfileManager is the starting value. The dispatchers wrapped from
 * the shared dependencies are kept in their own field.
 */
package app.friend;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import dao.FlowTransform;
import app.torverel.local.LocalDataSource;
import app.torverel.util.UserProfileManager;

import flow.FlowBuilders;
import flow.ReadOnlyFlow;
import flow.SharingStrategies;

import coroutines.AppDispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import app.di.AppDependencies;

public final class HomeViewModel extends AndroidViewModel {
    public final LocalDataSource settings;
    public final ReadOnlyFlow uiState;
    public final CoroutineDispatcher repository;

    public HomeViewModel(Application application) {
        super(application);
        // The argument 5 is passed to LocalDataSource as given; this source is stored as settings
        // and feeds uiState.
        LocalDataSource localDataSource = new LocalDataSource(5);
        AppDependencies appDependencies = AppDependencies.INSTANCE;
        AppDispatchers dispatchers = new AppDispatchers(AppDependencies.getDispatchers());
        this.settings = localDataSource;
        this.repository = dispatchers;
        // Sharing runs in the view model scope, so it ends when that scope is cancelled; the
        // strategy is LAZILY, and the last argument is the starting value.
        this.uiState = FlowBuilders.stateIn(
                new FlowTransform(
                        this.settings.observeSettings(), 11
                ),
                ViewModelKt.getViewModelScope(this),
                SharingStrategies.LAZILY,
                UserProfileManager.INSTANCE.getCurrentUserInfo()
        );
    }
}
