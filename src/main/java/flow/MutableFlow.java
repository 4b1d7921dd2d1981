package flow;

import java.util.List;

import flow2.AbstractSharedFlow;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * A state holder: it keeps one current value, hands each new distinct value to its collectors and
 * never suspends an emitter. The state itself is a kotlinx MutableStateFlow, so Kotlin code reads
 * and collects it as one and Java code through {@link MutableState}.
 */
public final class MutableFlow extends AbstractSharedFlow implements MutableState, MutableStateFlow {
    private final MutableStateFlow state;

    public MutableFlow(Object initialValue) {
        this.state = StateFlowKt.MutableStateFlow(initialValue);
    }

    @Override
    public Object getValue() {
        return state.getValue();
    }

    @Override
    public void setValue(Object value) {
        state.setValue(value);
    }

    @Override
    public boolean compareAndSet(Object expect, Object update) {
        return state.compareAndSet(expect, update);
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        state.setValue(value);
        return Unit.INSTANCE;
    }

    @Override
    public boolean tryEmit(Object value) {
        state.setValue(value);
        return true;
    }

    @Override
    public StateFlow getSubscriptionCount() {
        return state.getSubscriptionCount();
    }

    @Override
    public List getReplayCache() {
        return state.getReplayCache();
    }

    @Override
    public void resetReplayCache() {
        state.resetReplayCache();
    }

    @Override
    public Object collect(kotlinx.coroutines.flow.FlowCollector collector, Continuation continuation) {
        return state.collect(collector, continuation);
    }

    @Override
    public Object collect(FlowEmitter emitter, Continuation continuation) {
        return state.collect(new EmitterCollector(emitter), continuation);
    }

    /** Hands the values of a kotlinx flow to a {@link FlowEmitter}. */
    public static final class EmitterCollector implements kotlinx.coroutines.flow.FlowCollector {
        private final FlowEmitter emitter;

        public EmitterCollector(FlowEmitter emitter) {
            this.emitter = emitter;
        }

        @Override
        public Object emit(Object value, Continuation continuation) {
            return emitter.emit(value, continuation);
        }
    }
}
