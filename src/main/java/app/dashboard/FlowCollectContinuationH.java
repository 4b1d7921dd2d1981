/*
 * Resumable state for a suspending emit of MappingCollector; when resumed it saves the result and
 * calls emit again with this object.
 */
package app.dashboard;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuationH extends ContinuationImpl {

    public final MappingCollector collector;
    public int label;
    public Object result;

    public FlowCollectContinuationH(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering emit to flag a resumption rather than a
        // fresh call; value is null.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
