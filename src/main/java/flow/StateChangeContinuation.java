/*
 * Keeps the state of a suspended JobHolder.awaitJob call, including the slot allocator, picker,
 * holder and emitter, between resumptions.
 */
package flow;

import coroutines.GalleryPicker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateChangeContinuation extends ContinuationImpl {
    public SlotAllocator allocator;
    public GalleryPicker picker;
    public JobHolder holder;
    public FlowEmitter emitter;
    public final JobHolder owner;
    public int label;
    public Object result;

    public StateChangeContinuation(JobHolder jobHolder, Continuation continuation) {
        super(continuation);
        this.owner = jobHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Re-enters awaitJob with a null argument and this object, then reports
        // COROUTINE_SUSPENDED whatever that call did, so the caller continues only through its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        JobHolder.awaitJob(this.owner, null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
