/*
 * Resumable state for a suspending emit of MappingCollector; resuming saves the result and
 * re-enters emit with this object as continuation.
 */
package app.dashboard;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuationE0 extends ContinuationImpl {

    public final MappingCollector collector;
    public int label;
    public Object result;

    public FlowCollectContinuationE0(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label before the call marks this as a resumption rather than a
        // fresh emit; value is null.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
