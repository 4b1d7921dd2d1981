/*
 * Resumes MappingCollector.emit. invokeSuspend saves the resumed value in result, sets the top bit
 * of label, and calls emit again with this object as the continuation and null as the value.
 */
package app.ui.callbacks;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final MappingCollector flow;

    public Object result;

    public int label;

    public EmitContinuation(MappingCollector mappingCollector, Continuation continuation) {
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
