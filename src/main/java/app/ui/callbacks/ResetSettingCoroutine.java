/*
 * Saves a user profile and, if that succeeds, makes it the current user. Both kinds run the same
 * body. invokeSuspend upserts the profile through SetupViewModel's store and calls
 * UserProfileManager.setCurrentUserInfo with false only when the upsert reports a count above
 * zero. invoke creates a fresh run and executes it straight through, returning Unit, so the store
 * call happens on the thread that calls invoke.
 */
package app.ui.callbacks;

import app.torverel.util.UserProfileManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import garririo.domain.model.UserProfile;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ResetSettingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;

    public final UserProfile emitter;

    public final SetupViewModel viewModel;

    public ResetSettingCoroutine(SetupViewModel setupViewModel, UserProfile userProfile,
            Continuation continuation, int i) {
        super(2, continuation);
        kind = i;
        viewModel = setupViewModel;
        emitter = userProfile;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // The coroutine scope argument is ignored. A new run keeps the same view model, profile
        // and kind, except that any kind other than 0 becomes 1.
        switch (kind) {
            case 0:
                UserProfile userProfile = emitter;
                return new ResetSettingCoroutine(viewModel, userProfile, continuation, 0);
            default:
                UserProfile userProfile2 = emitter;
                return new ResetSettingCoroutine(viewModel, userProfile2, continuation, 1);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int i = kind;
        // These casts throw ClassCastException if invoke is given something other than a
        // CoroutineScope and a Continuation.
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                ResetSettingCoroutine resetSettingCoroutine = (ResetSettingCoroutine) create(
                        coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                resetSettingCoroutine.invokeSuspend(unit);
                return unit;
            default:
                ResetSettingCoroutine resetSettingCoroutine2 = (ResetSettingCoroutine) create(
                        coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                resetSettingCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public Object invokeSuspend(Object obj) {
        int currentKind = kind;
        Unit unit = Unit.INSTANCE;
        UserProfile profile = emitter;
        SetupViewModel model = viewModel;
        switch (currentKind) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                // For example, an upsert returning 1 updates the current user, while a return of 0
                // leaves the previous current user in place and raises no error.
                if (model.store.upsertUser(profile) > 0) {
                    UserProfileManager.INSTANCE.setCurrentUserInfo(profile, false);
                }
                return unit;
            default:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                if (model.store.upsertUser(profile) > 0) {
                    UserProfileManager.INSTANCE.setCurrentUserInfo(profile, false);
                }
                return unit;
        }
    }
}
