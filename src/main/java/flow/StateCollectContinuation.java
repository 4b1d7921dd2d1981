/*
 * Keeps the state of a suspended MutableFlow.collect call, including the emitter, the picker, the
 * pending value, the flow and its subscription slot, between resumptions.
 */
package flow;

import coroutines.GalleryPicker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateCollectContinuation extends ContinuationImpl {
    public FlowEmitter emitter;
    public GalleryPicker picker;
    public Object pending;
    public MutableFlow state;
    public SubscriptionCount subscriptions;
    public final MutableFlow upstream;
    public int label;
    public Object result;

    public StateCollectContinuation(MutableFlow mutableFlow, Continuation continuation) {
        super(continuation);
        this.upstream = mutableFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Re-enters collect on the upstream flow with a null emitter and this object, then returns
        // COROUTINE_SUSPENDED regardless, so the work goes on only through this continuation.
        this.label |= Integer.MIN_VALUE;
        this.upstream.collect((FlowEmitter) null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
