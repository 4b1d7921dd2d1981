/*
 * Saves the lock flag on the current user profile. It takes the latest SettingsBuilder from the
 * view model's limitFlow, builds a UserProfile, sets its locked flag to enabled, and upserts it
 * through the view model's settingStore. Only when the upsert reports at least one row does it
 * refresh UserProfileManager's current user and, if syncRequired, remove today's time extension
 * through ScheduleViewModel.saveCurrentDate. It never suspends and always returns Unit.
 */
package app.schedule.ui;

import app.torverel.util.UserProfileManager;

import app.usage3.SettingsBuilder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import garririo.domain.model.UserProfile;

public final class SaveSettingsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean enabled;
    public final boolean syncRequired;
 
    public final ScheduleViewModel viewModel;


    public SaveSettingsCoroutine(ScheduleViewModel appListViewModel, boolean enabled, boolean syncRequired, Continuation continuation) {
        super(2, continuation);
        this.viewModel = appListViewModel;
        this.enabled = enabled;
        this.syncRequired = syncRequired;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        var enabled = this.enabled;
        var syncRequired = this.syncRequired;
        // Each launch gets a fresh instance carrying the same view model and flags; the value
        // argument is not used.
        return new SaveSettingsCoroutine(this.viewModel, enabled, syncRequired, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveSettingsCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure passed in on resume is rethrown before anything is written.
        ResultKt.throwOnFailure(result);
        ScheduleViewModel screenTimeViewModel = this.viewModel;
        SettingsBuilder settingStore = (SettingsBuilder) screenTimeViewModel.limitFlow.getValue();
        // A null settings value skips the whole save, so nothing is upserted.
        if(settingStore != null) {
            UserProfile user = settingStore.build();
            user.setLocked(this.enabled);
            // Example: an upsert that returns 0 leaves the cached current user and today's
            // extension as they were; one that returns 1 updates the cache and, with syncRequired,
            // clears the extension.
            if(screenTimeViewModel.settingStore.upsertUser(user) > 0) {
                UserProfileManager.INSTANCE.setCurrentUserInfo(user, false);
                if(this.syncRequired) {
                    ScheduleViewModel.saveCurrentDate(screenTimeViewModel);
                }
            }
        }
        return Unit.INSTANCE;
    }

}
