package flow;

import java.util.List;

import flow2.AbstractSharedFlow;
import flow2.SharedFlowKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * A stream of one-time events: each value goes to the collectors present when it is emitted, and
 * an emitter waits until they have taken it. The stream itself is a kotlinx MutableSharedFlow.
 */
public final class JobHolder extends AbstractSharedFlow implements FlowCollector, FlowEmitter, MutableSharedFlow {
    private final MutableSharedFlow events = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    /** The index of the next event, and the lowest index that a subscriber slot still reads. */
    public long currentIndex;
    public long minIndex;

    /** Collects the events into the emitter. */
    public static Object awaitJob(JobHolder holder, FlowEmitter emitter, Continuation continuation) {
        return holder.collect(emitter, continuation);
    }

    /** The collectors waiting on a freed slot: the kotlinx flow resumes its own, so none. */
    public Continuation[] resumeWaiters(long index) {
        return SharedFlowKt.EMPTY_SLOTS;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return events.emit(value, continuation);
    }

    @Override
    public boolean tryEmit(Object value) {
        return events.tryEmit(value);
    }

    @Override
    public StateFlow getSubscriptionCount() {
        return events.getSubscriptionCount();
    }

    @Override
    public List getReplayCache() {
        return events.getReplayCache();
    }

    @Override
    public void resetReplayCache() {
        events.resetReplayCache();
    }

    @Override
    public Object collect(kotlinx.coroutines.flow.FlowCollector collector, Continuation continuation) {
        return events.collect(collector, continuation);
    }

    @Override
    public Object collect(FlowEmitter emitter, Continuation continuation) {
        return events.collect(new MutableFlow.EmitterCollector(emitter), continuation);
    }
}
