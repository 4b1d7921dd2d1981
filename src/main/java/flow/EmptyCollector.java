/*
 * A flow with no values: collect returns Unit at once and never calls the emitter, and one shared
 * INSTANCE is provided.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class EmptyCollector implements FlowCollector {
    public static final EmptyCollector INSTANCE = new EmptyCollector();

    @Override
    public final Object collect(FlowEmitter flowEmitter, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
