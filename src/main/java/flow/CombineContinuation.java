/*
 * Keeps the state of a suspended DerivedFlow.collectTo call, with the CombineState it was working
 * on, between resumptions.
 */
package flow;

import channels.CombineState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CombineContinuation extends ContinuationImpl {
    public CombineState flow;
    public final DerivedFlow owner;
    public int label;
    public Object value;

    public CombineContinuation(DerivedFlow derivedFlow, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = derivedFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Re-enters collectTo with a null target and this object, so collectTo takes its state
        // from here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectTo(null, this);
    }
}
