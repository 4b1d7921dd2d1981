/*
 * Keeps the state of a suspended FlowOperator.emitStartIfFirst call between resumptions.
 */
package flow;

import app.schedule.ui.FlowOperator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateCollector extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowOperator source;

    public StateCollector(FlowOperator flowOperator, Continuation continuation) {
        super(continuation);
        this.source = flowOperator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and re-enters emitStartIfFirst with 0 and this object.
        this.label |= Integer.MIN_VALUE;
        return this.source.emitStartIfFirst(0, this);
    }
}
