/*
 * Keeps the state of a suspended FlowAdapter.collect call, including the SharedFlow it reads from,
 * between resumptions.
 */
package flow;

import flow2.SharedFlow;
import kids.flow.adapter.FlowAdapter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectEmitter extends ContinuationImpl {
    public final FlowAdapter collector;
    public SharedFlow flow;
    public int label;
    public Object value;

    public CollectEmitter(FlowAdapter flowAdapter, Continuation continuation) {
        super(continuation);
        this.collector = flowAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the sign bit of label and re-enters collect with a null emitter and this object, so
        // collect restores its state from these fields.
        this.label |= Integer.MIN_VALUE;
        return this.collector.collect(null, this);
    }
}
