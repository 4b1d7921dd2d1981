package app.schedule.ui;

import app.torverel.util.UserProfileManager;

import app.usage3.SettingsBuilder;

import com.bumptech.glide.c;

import garririo.domain.model.UserProfile;

/**
 * Saves the locked flag on the current user. Only a successful upsert updates the cached profile,
 * and only after that may the current date be saved.
 */
public final class SaveSettingsCoroutine extends o9.i_2 implements w9.c {

    public final boolean enabled;
    public final boolean syncRequired;
 
    public final ScheduleViewModel viewModel;


    public SaveSettingsCoroutine(ScheduleViewModel appListViewModel, boolean enabled, boolean syncRequired, m9.c continuation) {
        super(2, continuation);
        this.viewModel = appListViewModel;
        this.enabled = enabled;
        this.syncRequired = syncRequired;
    }

    @Override
    public final m9.c create(Object value, m9.c continuation) {
        var enabled = this.enabled;
        var syncRequired = this.syncRequired;
        // Each launch gets a fresh instance with the same view model and flags.
        return new SaveSettingsCoroutine(this.viewModel, enabled, syncRequired, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveSettingsCoroutine) create((oc.u_2) scope, (m9.c) continuation)).invokeSuspend(i9.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        n9.a_2 coroutineSingletons = n9.a_2.COROUTINE_SUSPENDED;
        c.U(result);
        ScheduleViewModel screenTimeViewModel = this.viewModel;
        SettingsBuilder settingStore = (SettingsBuilder) ((rc.f0_2) screenTimeViewModel.limitFlow.d).getValue();
        // With no current settings, the coroutine completes without writing anything.
        if(settingStore != null) {
            UserProfile user = settingStore.build();
            user.isLocked = this.enabled;
            // A result of zero or less skips both the cache update and the date save.
            if(screenTimeViewModel.settingStore.upsertUser(user) > 0) {
                UserProfileManager.setCurrentUserInfo(user, false);
                if(this.syncRequired) {
                    ScheduleViewModel.saveCurrentDate(screenTimeViewModel);
                }
            }
        }
        return i9.o_2.a;
    }

}
