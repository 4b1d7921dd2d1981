/*
 * View model behind the home editor's save: it mirrors the current user's settings as uiState, and
 * requestAppData writes a new app list on a background thread and reports through selectedState.
 * selectedState starts at AddState.NONE and later holds a State.Success carrying the saved list,
 * so observers must handle both value types.
 */
package app.importer;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.device.CustomSourceProvider;
import app.kids.ui.AddState;
import app.kidsmode.util.KidsModeUtils;
import app.torverel.local.LocalDataSource;
import app.usage3.AppListRepository;
import app.usage3.SettingsBuilder;
import app.torverel.util.UserProfileManager;
import flow.FlowBuilders;
import flow.MutableFlow;
import flow.ReadOnlyFlow;
import flow.SharingStrategies;
import coroutines.AppDispatchers;
import app.di.AppDependencies;
import org.jetbrains.annotations.NotNull;

import java.util.List;

import config.options.AppInfo2;

public final class WallpaperViewModel extends AndroidViewModel {
    public final ReadOnlyFlow uiState;
    public final MutableFlow selectedState;
    /**
     * Mutable and never assigned in this class.
     */
    public Bitmap previewBitmap;
    public final LocalDataSource repository;
    public final AppListRepository settings;
    public final kotlinx.coroutines.CoroutineScope scope;

    public WallpaperViewModel(@NotNull Application application) {
        super(application);
        LocalDataSource local = new LocalDataSource(5);

        CustomSourceProvider provider = CustomSourceProvider.INSTANCE;
        AppListRepository settingsRepository = new AppListRepository(provider.hasItems());
        AppDependencies dependencies = AppDependencies.INSTANCE;
        AppDispatchers dispatchers = new AppDispatchers(AppDependencies.getDispatchers());

        this.repository = local;
        this.settings = settingsRepository;
        this.scope = dispatchers;
        this.uiState = FlowBuilders.stateIn(
                local.queryCurrentUser(),
                ViewModelKt.getViewModelScope(this),
                SharingStrategies.EAGERLY,
                new SettingsBuilder()
        );
        this.selectedState = FlowBuilders.createState(AddState.NONE);
    }

    /**
     * Saves the edited layout of the home's apps off the main thread (in place of the current
     * child's stored apps, so that the apps deleted in the editor go), tells the home to reload its
     * apps, then hands the saved list to the editor through selectedState.
     */
    public void requestAppData(List<AppInfo2> apps) {
        // Each call starts its own thread and reads apps from it later, so the caller must not
        // change the list after passing it.
        new Thread(() -> {
            // The kid id is read when the thread runs, not when requestAppData is called.
            settings.deleteApps(UserProfileManager.INSTANCE.getCurrentUserInfo().getKidId());
            settings.updateApps(apps);
            // Sent only after both writes, so the home reloads the new list.
            KidsModeUtils.sendRefreshTorveRelBroadcast(getApplication());
            // Set from the background thread as the last step, so a Success means the writes and
            // the broadcast are done.
            selectedState.setValue(new State.Success<>(apps));
        }).start();
    }
}
