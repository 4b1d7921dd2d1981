/*
 * A source that, when collected, pushes its values into the given FlowEmitter and may suspend.
 */
package flow;

import kotlin.coroutines.Continuation;

public interface FlowCollector {
    Object collect(FlowEmitter flowEmitter, Continuation continuation);
}
