/*
 * Combines two Boolean values into one, returning false only when the first is false and the
 * second is true.
 */
package app.ui.callbacks;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class BooleanCombineCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public boolean first;

    public boolean second;

    public BooleanCombineCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        boolean firstValue = ((Boolean)obj).booleanValue();
        boolean secondValue = ((Boolean)obj2).booleanValue();
        Continuation continuation = (Continuation)obj3;
        // Each call builds a fresh instance that carries the two values, and the receiver's own
        // fields are left unchanged.
        BooleanCombineCoroutine coroutine = new BooleanCombineCoroutine(3, continuation);
        coroutine.first = firstValue;
        coroutine.second = secondValue;
        Unit unit = Unit.INSTANCE;
        return coroutine.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        boolean firstValue = this.first;
        boolean secondValue = this.second;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c.U(obj);
        // The result equals first || !second: (false, false) gives TRUE, (false, true) gives
        // FALSE, and a true first gives TRUE whatever the second is. Nothing suspends, so the
        // value is returned directly.
        if(!firstValue) {
            return !secondValue ? Boolean.TRUE : Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }
}
