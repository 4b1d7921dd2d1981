/*
 * Resumable state for a suspending emit of ModeFlowCollector; on resume it saves the result and
 * calls emit again with itself.
 */
package app.dashboard;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuationB0 extends ContinuationImpl {
    public final ModeFlowCollector collector;
    public int label;
    public Object result;

    public FlowCollectContinuationB0(ModeFlowCollector modeFlowCollector, Continuation continuation) {
        super(continuation);
        this.collector = modeFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering emit, marking this call as a resumption;
        // emit receives a null value.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
