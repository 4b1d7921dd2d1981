/*
 * Resumable state for MappingCollector's suspending emit; on resume it records the result and
 * re-enters emit with itself as continuation.
 */
package app.dashboard;

import app.dao.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuationH0 extends ContinuationImpl {
    public final MappingCollector collector;
    public int label;
    public Object result;

    public FlowCollectContinuationH0(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set so the call is taken as a resumption, not a new emit; the
        // value is null.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
