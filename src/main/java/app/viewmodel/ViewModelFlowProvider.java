/*
 * Builds the lazy values of a MainViewModel: kind 0 gives a state flow of the current user, and
 * any other kind gives a SwitchListener with tag 2 bound to the model.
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
 * Lazy value factory for {@link MainViewModel}; {@code kind} selects what is created.
 */
public final class ViewModelFlowProvider implements ZeroArgFunction {
    public final int kind;
    public final MainViewModel owner;

    public ViewModelFlowProvider(MainViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MainViewModel owner = this.owner;
                // Unlike DetailFlowProvider, sharing starts eagerly, so the query runs in the view
                // model's scope as soon as this flow is built, seeded with the profile
                // UserProfileManager currently holds.
                return FlowBuilders.toStateFlow(new ScopedCollector(owner.cache.queryCurrentUser(), 7), ViewModelKt.getViewModelScope(owner), SharingStrategies.EAGERLY, UserProfileManager.INSTANCE.getCurrentUserInfo());
            }
            default:
                return new SwitchListener(2, this.owner);
        }
    }
}
