/*
 * Continuation for a suspended emit on a MappingCollector. On resume, `invokeSuspend` stores the
 * result and re-enters `collector.emit` with this same object, so `emit` can read `label` and
 * `result` to continue where it stopped.
 */
package app.screentime;

import kotlin.coroutines.Continuation;
import app.dao.MappingCollector;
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
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the label so the collector resumes from its saved state.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
