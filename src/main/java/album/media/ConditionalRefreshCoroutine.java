/*
 * Runs as a two-argument suspend block that takes a FlowCollector and asks LocalDataSource to sync
 * media only when its PagedViewModel is in compact mode. The variant picks the flag: 1 for variant
 * 0, 2 for variant 1 and 4 for any other value. PagedViewModel builds one instance per loader and
 * hands it to a FlowWrapper beside a derived flow. invoke makes a fresh copy through create and
 * runs its body at once; the body never suspends and returns Unit.
 */
package album.media;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.torverel.local.LocalDataSource;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConditionalRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the sync flag; any value other than 0 or 1 behaves as 2.
     */
    public final int variant;
    /**
     * Supplies compactMode and the dispatcher whose target is cast to LocalDataSource before the
     * sync.
     */
    public final PagedViewModel viewModel;

    public ConditionalRefreshCoroutine(int i, Continuation continuation, PagedViewModel catalogSelectionViewModel) {
        super(2, continuation);
        this.variant = i;
        this.viewModel = catalogSelectionViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies keep the same variant and view model and take only the new continuation, so each
        // run starts from a clean instance.
        switch (variant) {
            case 0:
                return new ConditionalRefreshCoroutine(0, continuation, viewModel);
            case 1:
                return new ConditionalRefreshCoroutine(1, continuation, viewModel);
            default:
                return new ConditionalRefreshCoroutine(2, continuation, viewModel);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int value = variant;
        FlowCollector collector = (FlowCollector) obj;
        Continuation continuation = (Continuation) obj2;
        switch (value) {
            case 0: {
                // invoke returns Unit itself after the body runs, so the caller gets Unit whether
                // or not compactMode let a sync through; an exception from the sync reaches the
                // caller.
                ConditionalRefreshCoroutine mediaTypeMatcher = (ConditionalRefreshCoroutine) create(collector, continuation);
                Unit u = Unit.INSTANCE;
                mediaTypeMatcher.invokeSuspend(u);
                return u;
            }
            case 1: {
                ConditionalRefreshCoroutine imageTypeMatcher = (ConditionalRefreshCoroutine) create(collector, continuation);
                Unit u = Unit.INSTANCE;
                imageTypeMatcher.invokeSuspend(u);
                return u;
            }
            default: {
                ConditionalRefreshCoroutine everyTypeMatcher = (ConditionalRefreshCoroutine) create(collector, continuation);
                Unit u = Unit.INSTANCE;
                everyTypeMatcher.invokeSuspend(u);
                return u;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int value = variant;
        Unit u = Unit.INSTANCE;
        PagedViewModel viewModel = this.viewModel;
        // The sync is only requested when the view model was created in compact mode.
        switch (value) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                // Example: variant 0 on a view model built by the one-argument constructor
                // (compactMode true) calls syncMedia(1); with compactMode false nothing is called.
                if (viewModel.compactMode) {
                    ((LocalDataSource) viewModel.dispatcherEvents.target).getClass();
                    LocalDataSource.syncMedia(1);
                }
                return u;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                // As in each branch, the cast and getClass call throw if the dispatcher's target
                // is null or not a LocalDataSource, before any sync is asked for.
                if (viewModel.compactMode) {
                    ((LocalDataSource) viewModel.dispatcherEvents.target).getClass();
                    LocalDataSource.syncMedia(2);
                }
                return u;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                // Flag 4 is reached for variant 2 and for any unexpected variant value.
                if (viewModel.compactMode) {
                    ((LocalDataSource) viewModel.dispatcherEvents.target).getClass();
                    LocalDataSource.syncMedia(4);
                }
                return u;
        }
    }
}
