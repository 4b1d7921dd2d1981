package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Read-only view in which every read and collect goes to the delegate. The delegate must be a
 * MutableFlow or the casts fail.
 */
public final class ReadOnlyFlow implements StateReader, FlowCollector {
    public final MutableState delegate;

    public ReadOnlyFlow(MutableState mutableState) {
        this.delegate = mutableState;
    }

    @Override
    public final Object collect(FlowEmitter flowEmitter, Continuation continuation) {
        ((MutableFlow) this.delegate).collect(flowEmitter, continuation);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    @Override
    public final Object getValue() {
        return ((MutableFlow) this.delegate).getValue();
    }
}
