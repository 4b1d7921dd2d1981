/*
 * Keeps the state of a suspended FlowOperator.emit call between resumptions.
 */
package flow;

import app.schedule.ui.FlowOperator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public final FlowOperator source;
    public int label;

    public EmitContinuation(FlowOperator flowOperator, Continuation continuation) {
        super(continuation);
        this.source = flowOperator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and re-enters emit with a null value and this object, so emit
        // restores its state from these fields.
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
