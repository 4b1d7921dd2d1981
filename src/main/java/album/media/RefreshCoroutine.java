/*
 * Runs as a two-argument suspend block, taking a FlowCollector, that always asks LocalDataSource
 * to sync media. The flag is 1 for variant 0, 2 for variant 1 and 4 for any other value.
 * HomeViewModel creates one per loader and hands it to a FlowWrapper beside the flow of the
 * matching TaskSuspendLambda variant. invoke makes a fresh copy through create and runs its body
 * straight away; the body never suspends and returns Unit. Unlike ConditionalRefreshCoroutine,
 * there is no compact-mode check.
 */
package album.media;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.torverel.local.LocalDataSource;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the flag; any value but 0 or 1 acts as 2.
     */
    public final int variant;
    public final HomeViewModel viewModel;

    public RefreshCoroutine(int i, Continuation continuation, HomeViewModel catalogViewModel) {
        super(2, continuation);
        this.variant = i;
        this.viewModel = catalogViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (variant) {
            case 0:
                return new RefreshCoroutine(0, continuation, viewModel);
            case 1:
                return new RefreshCoroutine(1, continuation, viewModel);
            default:
                return new RefreshCoroutine(2, continuation, viewModel);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int method = variant;
        FlowCollector collector = (FlowCollector) obj;
        Continuation continuation = (Continuation) obj2;
        switch (method) {
            case 0: {
                // Returns Unit after the body runs; an exception from syncMedia propagates to the
                // caller.
                RefreshCoroutine everyMediaCoroutine = (RefreshCoroutine) create(collector, continuation);
                Unit u = Unit.INSTANCE;
                everyMediaCoroutine.invokeSuspend(u);
                return u;
            }
            case 1: {
                RefreshCoroutine photosCoroutine = (RefreshCoroutine) create(collector, continuation);
                Unit uVar = Unit.INSTANCE;
                photosCoroutine.invokeSuspend(uVar);
                return uVar;
            }
            default: {
                RefreshCoroutine folderCoroutine = (RefreshCoroutine) create(collector, continuation);
                Unit u = Unit.INSTANCE;
                folderCoroutine.invokeSuspend(u);
                return u;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int method = variant;
        Unit u = Unit.INSTANCE;
        HomeViewModel viewModel = this.viewModel;
        // Each variant requests a sync with its own flag value.
        switch (method) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The cast and getClass call throw if bufferedEvents.target is null or not a
                // LocalDataSource, and then no sync is requested.
                com.bumptech.glide.c.U(obj);
                ((LocalDataSource) viewModel.bufferedEvents.target).getClass();
                LocalDataSource.syncMedia(1);
                return u;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                ((LocalDataSource) viewModel.bufferedEvents.target).getClass();
                LocalDataSource.syncMedia(2);
                return u;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                ((LocalDataSource) viewModel.bufferedEvents.target).getClass();
                // Variant 2 and any unexpected variant reach flag 4.
                LocalDataSource.syncMedia(4);
                return u;
        }
    }
}
