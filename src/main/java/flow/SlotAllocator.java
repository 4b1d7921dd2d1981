/*
 * A collector's slot in a JobHolder shared flow, where index is the position the collector reads
 * next and a negative value marks the slot free. tryAllocate claims a free slot at the holder's
 * current index. freeAndResume releases the slot and returns the waiters the holder resumes from
 * the freed position.
 */
package flow;

import coroutines.SlotOwner;
import flow2.AbstractSharedFlow;
import flow2.SlotStrategy;
import kotlin.coroutines.Continuation;

public final class SlotAllocator extends SlotStrategy {
    public long index;
    public SlotOwner owner;

    @Override
    public final boolean tryAllocate(AbstractSharedFlow abstractSharedFlow) {
        JobHolder jobHolder = (JobHolder) abstractSharedFlow;
        if (this.index >= 0) {
            return false;
        }
        long j = jobHolder.currentIndex;
        // minIndex must not pass an index that a collector still needs; for example, currentIndex
        // 5 with minIndex 7 lowers minIndex to 5.
        if (j < jobHolder.minIndex) {
            jobHolder.minIndex = j;
        }
        this.index = j;
        return true;
    }

    @Override
    public final Continuation[] freeAndResume(AbstractSharedFlow abstractSharedFlow) {
        JobHolder jobHolder = (JobHolder) abstractSharedFlow;
        // The old index is saved first because the slot is reset before the holder is asked to
        // resume waiters from it.
        long j = this.index;
        this.index = -1L;
        this.owner = null;
        return jobHolder.resumeWaiters(j);
    }
}
