/*
 * View model for setup. It holds the local store that ResetSettingCoroutine writes profiles to,
 * and the app dispatchers wrapped in AppDispatchers. Its state LazyValue is created last, with
 * ProviderDispatch kind 11 and a reference to this model, after store and repository are assigned.
 */
package app.ui.callbacks;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.kidsmode.util.KidsModeUtils;
import app.torverel.local.LocalDataSource;
import app.pin.ProviderDispatch;
import app.ui.metrics.LazyValue;
import app.di.AppDependencies;
import coroutines.AppDispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SetupViewModel extends AndroidViewModel {
    public final LocalDataSource store;
    public final CoroutineDispatcher repository;

    public SetupViewModel(Application application) {
        super(application);
        LocalDataSource dataSource = new LocalDataSource(5);
        AppDispatchers dispatchers = new AppDispatchers(AppDependencies.getDispatchers());
        this.store = dataSource;
        this.repository = dispatchers;
        this.state = KidsModeUtils.createUnsafeLazy(new ProviderDispatch(11, this));
    }

    public final LazyValue state;
}
