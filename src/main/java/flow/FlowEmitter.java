/*
 * The receiving end of a flow: emit takes one value and may suspend the caller.
 */
package flow;

import kotlin.coroutines.Continuation;

public interface FlowEmitter {
    Object emit(Object obj, Continuation continuation);
}
