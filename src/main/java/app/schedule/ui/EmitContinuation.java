/*
 * Holds the suspended state of FlowOperator.emit between resumptions: the spilled collector,
 * settings builder and index, plus the label that selects where emit continues.
 */
package app.schedule.ui;

import app.usage3.SettingsBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public FlowCollector flow;
    public SettingsBuilder sourceStore;
    public int index;

    public final FlowOperator outer;

    public EmitContinuation(FlowOperator flowOperator, Continuation continuation) {
        super(continuation);
        this.outer = flowOperator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the call as a resumption, so emit continues from this
        // object's fields and label instead of starting fresh; for that reason its value argument
        // is null.
        this.label |= Integer.MIN_VALUE;
        return this.outer.emit(null, this);
    }
}
