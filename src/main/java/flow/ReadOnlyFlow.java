/*
 * A read-only view of a MutableState. Value, replay cache and both collect forms forward to the
 * delegate, which must be a MutableFlow, so holders of this view can read and collect but cannot
 * emit.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ReadOnlyFlow implements StateReader, FlowCollector, kotlinx.coroutines.flow.StateFlow {
    public final MutableState delegate;

    public ReadOnlyFlow(MutableState mutableState) {
        this.delegate = mutableState;
    }

    @Override
    public final Object collect(FlowEmitter flowEmitter, Continuation continuation) {
        ((MutableFlow) this.delegate).collect(flowEmitter, continuation);
        // The delegate's result is dropped and COROUTINE_SUSPENDED is returned, so the caller
        // suspends and continues only through its continuation.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    @Override
    public final Object getValue() {
        return ((MutableFlow) this.delegate).getValue();
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, Continuation continuation) {
        return ((MutableFlow) this.delegate).collect(collector, continuation);
    }

    @Override
    public final java.util.List getReplayCache() {
        return ((MutableFlow) this.delegate).getReplayCache();
    }
}
