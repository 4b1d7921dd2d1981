/*
 * Combines two upstream flows through a suspending three-argument transform. Collecting it hands
 * both sources and a CombineLambda built around the transform to SharedFlowKt.launchCollect, which
 * sends results to the given emitter.
 */
package flow;

import flow2.SharedFlowKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class CombinedFlow implements FlowCollector {
    public final SuspendLambda transform;
    public final FlowCollector first;
    public final FlowCollector second;

    public CombinedFlow(FlowCollector flowCollector, FlowCollector flowCollector2, Function3 function3) {
        this.first = flowCollector;
        this.second = flowCollector2;
        // The Function3 must be a SuspendLambda, otherwise construction throws ClassCastException.
        this.transform = (SuspendLambda) function3;
    }

    @Override
    public final Object collect(FlowEmitter flowEmitter, Continuation continuation) {
        Object launchCollect = SharedFlowKt.launchCollect(continuation, flowEmitter, new CombineLambda((Function3) this.transform, null), new FlowCollector[]{this.first, this.second});
        // COROUTINE_SUSPENDED is passed up unchanged so the caller suspends too; any other result
        // means collection finished and is reported as Unit.
        return launchCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? launchCollect : Unit.INSTANCE;
    }
}
