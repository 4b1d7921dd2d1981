/*
 * Resumable state for a suspending emit of MappingCollector; resuming stores the result and calls
 * emit again with this continuation.
 */
package app.dashboard;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuationI0 extends ContinuationImpl {
    public final MappingCollector collector;
    public int label;
    public Object result;

    public FlowCollectContinuationI0(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label before the call marks it as a resumption of emit; the
        // emitted value passed is null.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
