package flow2;

import kotlin.coroutines.Continuation;

/**
 * Stand-in for the coroutine library's shared-flow slot, merged into the program under another
 * name: taken by a collector of a flow, and freed again, handing back the collectors to resume.
 */
public abstract class SlotStrategy {
    public abstract boolean tryAllocate(AbstractSharedFlow flow);

    public abstract Continuation[] freeAndResume(AbstractSharedFlow flow);
}
