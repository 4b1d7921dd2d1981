/*
 * Resumes MappingCollector.emit. On resumption it stores the incoming value in result, ORs the
 * sign bit into label, and re-enters emit with null as the value and itself as the continuation.
 */
package app.ui.callbacks;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final MappingCollector flow;

    public Object result;

    public int label;

    public FlowEmitContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        flow = mappingCollector;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
