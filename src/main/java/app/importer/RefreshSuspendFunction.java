/*
 * Coroutine body that reloads the fragment's app list each time it runs. invoke builds a fresh
 * instance through create, keeping the same mode, and runs it at once with Unit as the resume
 * value, so no run shares state with another. The value passed to invoke must be a List, but
 * create does not store it, and both modes do the same work.
 */
package app.importer;

import kotlin.Unit;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Refreshes the fragment's app list whenever a new list is emitted.
public final class RefreshSuspendFunction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int index;
    public final ImportAppFragment fragment;

    public RefreshSuspendFunction(ImportAppFragment fragment, Continuation continuation, int index) {
        // The arity of 2 matches Function2; continuation is the caller's completion.
        super(2, continuation);
        this.index = index;
        this.fragment = fragment;
    }

    @NotNull
    @Override
    public Object invokeSuspend(@NotNull Object result) {
        switch (index) {
            case 0:
                CoroutineSingletons coroutineSingletons;
                coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(result);
                fragment.refreshAppList();
                // Returns Unit without suspending, so the caller receives a finished result rather
                // than COROUTINE_SUSPENDED.
                return Unit.INSTANCE;

            default:
                CoroutineSingletons coroutineSingletons2;
                coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(result);
                fragment.refreshAppList();
                return Unit.INSTANCE;
        }
    }

    @NotNull 
    @Override
    public Continuation create(@Nullable Object value, @NotNull Continuation continuation) {
        switch (index) {
            case 0:
                // A new instance for each run keeps the SuspendLambda's state separate between
                // emissions.
                return new RefreshSuspendFunction(fragment, continuation, 0);
            default:
                return new RefreshSuspendFunction(fragment, continuation, 1);
        }
    }

    @Nullable 
    @Override
    public Object invoke(@NotNull Object value, @Nullable Object completion) {
        switch (index) {
            case 0:
                // A value that is not a List throws ClassCastException here, before create runs.
                return ((RefreshSuspendFunction) create((List) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((RefreshSuspendFunction) create((List) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }
}
