/*
 * Resumption point for MediaQueryFlow.emit: invokeSuspend keeps the value it resumes with in
 * result and calls emit again with itself, so emit reads result and continues where it stopped.
 */
package app.mediaselect;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultEmitContinuation extends ContinuationImpl {
    public final MediaQueryFlow owner;
    public Object result;
    public int resultState;

    public ResultEmitContinuation(MediaQueryFlow mediaQueryFlow, Continuation continuation) {
        super(continuation);
        this.owner = mediaQueryFlow;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flags the continuation as resumed before re-entering emit
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
