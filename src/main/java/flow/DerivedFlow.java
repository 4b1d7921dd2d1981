package flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * A cold flow made from another by an operator (map, transform, combine): it runs anew for each
 * collector, in Kotlin as a kotlinx Flow and in Java as a {@link FlowCollector}.
 */
public final class DerivedFlow implements FlowCollector, Flow {
    private final Flow source;

    public DerivedFlow(Flow source) {
        this.source = source;
    }

    /** A flow of the Java kind seen as a kotlinx Flow. */
    public DerivedFlow(FlowCollector source) {
        this.source = new Flow() {
            @Override
            public Object collect(kotlinx.coroutines.flow.FlowCollector collector, Continuation continuation) {
                return source.collect(new CollectorEmitter(collector), continuation);
            }
        };
    }

    @Override
    public Object collect(kotlinx.coroutines.flow.FlowCollector collector, Continuation continuation) {
        return source.collect(collector, continuation);
    }

    @Override
    public Object collect(FlowEmitter emitter, Continuation continuation) {
        return source.collect(new MutableFlow.EmitterCollector(emitter), continuation);
    }

    /** Collects into the emitter, as {@link #collect(FlowEmitter, Continuation)} does. */
    public Object collectTo(FlowEmitter emitter, Continuation continuation) {
        return collect(emitter, continuation);
    }

    /** Hands the values given to a {@link FlowEmitter} on to a kotlinx FlowCollector. */
    public static final class CollectorEmitter implements FlowEmitter {
        private final kotlinx.coroutines.flow.FlowCollector collector;

        public CollectorEmitter(kotlinx.coroutines.flow.FlowCollector collector) {
            this.collector = collector;
        }

        @Override
        public Object emit(Object value, Continuation continuation) {
            return collector.emit(value, continuation);
        }
    }
}
