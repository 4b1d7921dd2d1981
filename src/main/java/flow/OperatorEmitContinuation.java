/*
 * Keeps the state of a suspended FlowOperator.emit call: the downstream emitter and the previous
 * value survive across suspensions.
 */
package flow;

import app.schedule.ui.FlowOperator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OperatorEmitContinuation extends ContinuationImpl {
    public FlowEmitter emitter;
    public Object previousValue;
    public final FlowOperator source;
    public int label;
    public Object result;

    public OperatorEmitContinuation(FlowOperator flowOperator, Continuation continuation) {
        super(continuation);
        this.source = flowOperator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and re-enters emit with a null value and this object, so emit
        // restores the emitter and previous value from these fields.
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
