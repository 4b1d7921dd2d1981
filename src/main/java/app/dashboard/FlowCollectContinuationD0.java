/*
 * Resumable state for a suspending emit of ModeFlowCollector; resuming stores the result and calls
 * emit again with this object.
 */
package app.dashboard;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuationD0 extends ContinuationImpl {
    public final ModeFlowCollector collector;
    public int label;
    public Object result;

    public FlowCollectContinuationD0(ModeFlowCollector modeFlowCollector, Continuation continuation) {
        super(continuation);
        this.collector = modeFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before re-entry to mark a resumption; emit gets a null
        // value.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
