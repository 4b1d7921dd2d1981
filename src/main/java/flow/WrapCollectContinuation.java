/*
 * Keeps the state of a suspended FlowWrapper.collect call, including the current SharedFlow, the
 * emitter and the wrapping collector, between resumptions.
 */
package flow;

import app.schedule.ui.FlowWrapper;
import flow2.SharedFlow;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WrapCollectContinuation extends ContinuationImpl {
    public SharedFlow current;
    public FlowWrapper emitter;
    public FlowEmitter flow;
    public final FlowWrapper wrapper;
    public int label;
    public Object result;

    public WrapCollectContinuation(FlowWrapper flowWrapper, Continuation continuation) {
        super(continuation);
        this.wrapper = flowWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and re-enters collect with a null emitter and this object, so
        // collect restores its state from these fields.
        this.label |= Integer.MIN_VALUE;
        return this.wrapper.collect(null, this);
    }
}
