/*
 * Continuation that resumes a suspended MappingCollector.emit: it stores the value it is resumed
 * with and calls emit again with itself, so emit can continue from the state it saved.
 */
package app.mediaselect;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final MappingCollector collector;
    public Object result;
    public int resultState;

    public FlowEmitContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flags the continuation as resumed before re-entering emit
        this.resultState |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
