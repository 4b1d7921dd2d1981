/*
 * Concatenates two lists in a three-argument suspend lambda. invoke copies both list arguments
 * into a fresh instance bound to the given continuation, then runs invokeSuspend at once. A null
 * list counts as empty. The body has no suspension point, so the call returns the joined list
 * directly.
 */
package app.dashboard;

import java.util.List;

import kotlin.Unit;
import collections.EmptyList;
import collections.ListUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function3;

public final class CombineSuspend extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public List firstList;
    public List secondList;

    public CombineSuspend(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object secondObj, Object continuationObj) {
        List list = (List)obj;
        List list2 = (List)secondObj;
        // Each call builds a new instance rather than writing into this one, so separate
        // invocations never share the list fields.
        CombineSuspend combineSuspend = new CombineSuspend(3, (Continuation)continuationObj);
        combineSuspend.firstList = list;
        combineSuspend.secondList = list2;
        return combineSuspend.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = this.firstList;
        List list2 = this.secondList;

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure; invoke passes Unit.INSTANCE, so this
        // returns normally on that path.
        kotlin.ResultKt.throwOnFailure(obj);

        // A null list becomes EmptyList, so null plus [a, b] gives [a, b].
        if (list == null) {
            EmptyList list3 = EmptyList.INSTANCE;
            list = list3;
        }

        if (list2 == null) {
            EmptyList list4 = EmptyList.INSTANCE;
            list2 = list4;
        }

        return ListUtils.plus(list, list2);
    }
}
