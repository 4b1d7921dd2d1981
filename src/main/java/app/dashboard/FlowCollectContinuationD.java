/*
 * Resumable state for a suspending emit of MappingCollector; when resumed it stores the result and
 * calls emit again with itself as continuation.
 */
package app.dashboard;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuationD extends ContinuationImpl {

    public final MappingCollector collector;
    public int label;
    public Object result;

    public FlowCollectContinuationD(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set first so emit can tell a resumption from a fresh call; the
        // value passed is null.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
