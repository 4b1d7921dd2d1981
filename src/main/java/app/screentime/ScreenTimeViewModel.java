/*
 * Exposes screen-time data to the UI as three state flows, all derived from one lazily created
 * profile flow. Each state maps the latest profile through ProfileStateMapper with its own mode
 * (0, 1 or 2). Each is shared in the view model's scope and starts only when first collected.
 * Until then it holds an empty DailyUsage array or a default TimeLimitModel. Because
 * `getScreenTimeFlow` reads the lazy delegate, the delegate must be assigned before any state is
 * built.
 */
package app.screentime;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import app.parentalcontrol.dispatch.ParentalControlDispatcher;
import flow.DerivedFlow;
import flow.FlowBuilders;
import flow.ReadOnlyFlow;
import flow.SharingStarted;
import flow.SharingStrategies;
import flow.StateReader;
import app.ui.metrics.LazyValue;
import app.torverel.local.LocalDataSource;
import app.torverel.local.ObjectHolder;
import garririo.domain.model.TimeLimitModel;
import garririo.domain.model.UserProfile;
import app.usage.model.DailyUsage;
import app.kidsmode.util.KidsModeUtils;

public final class ScreenTimeViewModel extends AndroidViewModel {
    public String currentScreenId;
    public final LazyValue screenTimeFlow$delegate;
    public final ReadOnlyFlow limitState;
    public final ReadOnlyFlow usageState;
    public final ReadOnlyFlow settingsState;
    public final ParentalControlDispatcher cache;
    public final ObjectHolder sessions;
    public final ObjectHolder inputs;

    public ScreenTimeViewModel(Application application) {
        super(application);
        // The data source is handed only to the profile-flow supplier, so it is used only when
        // that lazy flow is first created.
        LocalDataSource localDataSource = new LocalDataSource(5);
        this.cache = new ParentalControlDispatcher(16);
        this.sessions = new ObjectHolder(1);
        this.inputs = new ObjectHolder(4);
        // The profile flow is created lazily on first access.
        this.screenTimeFlow$delegate = KidsModeUtils.createUnsafeLazy(new ProfileFlowSupplier(0, localDataSource, this));
        // `mapLatest` drops an unfinished mapping when a newer profile arrives, so each state
        // reflects only the most recent profile.
        DerivedFlow limitFlow = FlowBuilders.mapLatest(getScreenTimeFlow(), new ProfileStateMapper(null, this, 0));
        kotlinx.coroutines.CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        SharingStarted started = SharingStrategies.LAZILY;
        this.limitState = FlowBuilders.stateIn(limitFlow, viewModelScope, started, new DailyUsage[0]);
        this.usageState = FlowBuilders.stateIn(FlowBuilders.mapLatest(getScreenTimeFlow(), new ProfileStateMapper(null, this, 1)), ViewModelKt.getViewModelScope(this), started, new DailyUsage[0]);
        this.settingsState = FlowBuilders.stateIn(FlowBuilders.mapLatest(getScreenTimeFlow(), new ProfileStateMapper(null, this, 2)), ViewModelKt.getViewModelScope(this), started, new TimeLimitModel());
    }

    public final StateReader getScreenTimeFlow() {
        return (StateReader) this.screenTimeFlow$delegate.getValue();
    }

    public final int getUsageMinutes() {
        // Reads the current profile snapshot; while the flow holds no profile the value is null
        // and 0 is returned.
        UserProfile value = (UserProfile) getScreenTimeFlow().getValue();
        if (value != null) {
            return value.getKidId();
        }
        return 0;
    }
}
