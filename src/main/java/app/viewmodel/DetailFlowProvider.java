/*
 * Builds the lazily created values of a LeftAppViewModel: kind 0 gives a state flow of the current
 * user, and any other kind gives a SwitchListener with tag 3 bound to the view model.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelKt;

import app.dao.ScopedCollector;
import app.torverel.util.UserProfileManager;
import app.schedule.ui.SwitchListener;

import flow.FlowBuilders;
import flow.SharingStrategies;

import functions.ZeroArgFunction;

/**
 * Lazy value factory for {@link LeftAppViewModel}; {@code kind} selects what is created.
 */
public final class DetailFlowProvider implements ZeroArgFunction {
    public final int kind;
    public final LeftAppViewModel owner;

    public DetailFlowProvider(LeftAppViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                LeftAppViewModel owner = this.owner;
                // Shares the cache's current-user query in the view model's scope, started lazily,
                // beginning from the profile UserProfileManager holds at this moment.
                return FlowBuilders.toStateFlow(new ScopedCollector(owner.cache.queryCurrentUser(), 8), ViewModelKt.getViewModelScope(owner), SharingStrategies.LAZILY, UserProfileManager.INSTANCE.getCurrentUserInfo());
            }
            default:
                return new SwitchListener(3, this.owner);
        }
    }
}
