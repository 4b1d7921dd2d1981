/*
 * Saved state for a suspended cacheImages call, holding a working list, the last result and a
 * label. Resuming re-enters cacheImages with this object as its continuation.
 */
package app.curation;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheContinuation extends ContinuationImpl {
    public ArrayList list;
    public Object result;
    public int label;
    public final CurationRepository owner;

    public CacheContinuation(CurationRepository curationRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = curationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits, so 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.cacheImages(this);
    }
}
