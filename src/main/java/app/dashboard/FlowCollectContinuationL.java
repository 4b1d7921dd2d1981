/*
 * Resumable state for a suspending emit of MappingCollector; on resume it saves the result and
 * calls emit again with itself.
 */
package app.dashboard;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuationL extends ContinuationImpl {
    public final MappingCollector collector;
    public int label;
    public Object result;

    public FlowCollectContinuationL(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks a resumption by setting the sign bit of label before re-entering emit, rather than
        // starting fresh; the value passed is null.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
