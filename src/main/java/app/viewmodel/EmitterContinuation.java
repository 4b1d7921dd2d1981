/*
 * Resumes a suspended emit on a FlowOperator: each resume stores the incoming result, sets the
 * sign bit of state, and calls emit again with null and this continuation.
 */
package app.viewmodel;

import app.schedule.ui.FlowOperator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation that resumes a suspended emit call on its operator.
 */
public final class EmitterContinuation extends ContinuationImpl {
    public final FlowOperator source;
    public int state;
    public Object result;

    public EmitterContinuation(FlowOperator operator, Continuation completion) {
        super(completion);
        this.source = operator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= 0x80000000;
        return source.emit(null, this);
    }
}
