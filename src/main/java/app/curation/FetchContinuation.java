/*
 * Saved state for a suspended loadCurationPage call: a string, a map, a flag, the last result and
 * a label. Resuming calls loadCurationPage with null, null, false and this object.
 */
package app.curation;

import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public String str;
    public Map map;
    public boolean flag;
    public Object result;
    public int label;
    public final CurationRepository owner;

    public FetchContinuation(CurationRepository curationRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = curationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits, so 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCurationPage(null, null, false, this);
    }
}
