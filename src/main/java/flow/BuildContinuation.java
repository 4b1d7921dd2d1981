/*
 * Keeps the state of a suspended FlowBuilders.emitAllFrom call: the channel buffer, its scope, the
 * emitter and the closed flag survive across suspensions.
 */
package flow;

import channels.ChannelBuffer;
import channels.ChannelScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BuildContinuation extends ContinuationImpl {
    public ChannelBuffer buffer;
    public boolean closed;
    public ChannelScope channelScope;
    public FlowEmitter emitter;
    public int label;
    public Object result;

    public BuildContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Re-enters emitAllFrom with null and false arguments and this object, so the real inputs
        // must come from the fields above.
        this.label |= Integer.MIN_VALUE;
        return FlowBuilders.emitAllFrom(null, null, false, this);
    }
}
