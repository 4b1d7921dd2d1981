/*
 * A suspending test of whether a number is positive. invoke builds a new copy through create that
 * holds the argument's int value and runs it at once, so each call returns its Boolean without
 * suspending. For example, 3 gives true, while 0 or -2 give false.
 */
package flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NonZeroPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public int value;

    public NonZeroPredicate(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NonZeroPredicate nonZeroPredicate = new NonZeroPredicate(2, continuation);
        // intValue truncates doubles and longs, so 0.5 becomes 0 and the test gives false.
        nonZeroPredicate.value = ((Number) obj).intValue();
        return nonZeroPredicate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NonZeroPredicate) create(Integer.valueOf(((Number) obj).intValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before the test runs.
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(this.value > 0);
    }
}
