/*
 * Resumable state for MappingCollector's suspending emit; on resume it records the result and
 * calls emit again with itself as the continuation.
 */
package app.friend;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {

    public final MappingCollector collector;
    public int label;
    public Object result;

    public FlowCollectContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before re-entering emit to mark a resumption rather than a
        // fresh call; the value is null.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
