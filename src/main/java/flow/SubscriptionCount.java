/*
 * The single subscription slot of a MutableFlow. The slot is free while its reference holds null
 * and taken while it holds FlowBuilders.ALLOCATED_TOKEN. tryAllocate fails if the slot is already
 * taken. freeAndResume clears it and returns SharedFlowKt.EMPTY_SLOTS, so freeing it resumes no
 * waiter.
 */
package flow;

import flow2.AbstractSharedFlow;
import flow2.SharedFlowKt;
import flow2.SlotStrategy;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.Continuation;

public final class SubscriptionCount extends SlotStrategy {
    public final AtomicReference count = new AtomicReference(null);

    @Override
    public final boolean tryAllocate(AbstractSharedFlow abstractSharedFlow) {
        MutableFlow mutableFlow = (MutableFlow) abstractSharedFlow;
        AtomicReference atomicReference = this.count;
        if (atomicReference.get() != null) {
            return false;
        }
        atomicReference.set(FlowBuilders.ALLOCATED_TOKEN);
        return true;
    }

    @Override
    public final Continuation[] freeAndResume(AbstractSharedFlow abstractSharedFlow) {
        MutableFlow mutableFlow = (MutableFlow) abstractSharedFlow;
        this.count.set(null);
        return SharedFlowKt.EMPTY_SLOTS;
    }
}
