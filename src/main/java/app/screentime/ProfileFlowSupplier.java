package app.screentime;

import androidx.lifecycle.ViewModelKt;

import app.torverel.local.LocalDataSource;
import app.usage3.SettingsBuilder;
import flow.FlowBuilders;
import flow.SharingStrategies;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The screen-time view model's profile flow (kind 0): the current profile, built from the users
 * row that the local data source reads, held as the view model's state (null until the first
 * row arrives).
 */
public final class ProfileFlowSupplier implements Function0<Object> {
    public final int kind;
    public final LocalDataSource source;
    public final ScreenTimeViewModel viewModel;

    public ProfileFlowSupplier(int kind, LocalDataSource source, ScreenTimeViewModel viewModel) {
        this.kind = kind;
        this.source = source;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        Function2<Object, Continuation<? super Object>, Object> toProfile =
                (row, continuation) -> row == null ? null : ((SettingsBuilder) row).build();
        return FlowBuilders.stateIn(FlowBuilders.mapFlow(source.queryCurrentUser(), toProfile),
                ViewModelKt.getViewModelScope(viewModel), SharingStrategies.EAGERLY, null);
    }
}
