/*
 * Lets a MappingCollector's emit resume after suspending: invokeSuspend saves the value it is
 * resumed with, ORs 0x80000000 into state, and calls emit with null first and itself second.
 */
package app.viewmodel;

import app.dao.MappingCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation that resumes a suspended emit call on its collector.
 */
public final class StateCollectorContinuation extends ContinuationImpl {
    public final MappingCollector collector;
    public int state;
    public Object result;

    public StateCollectorContinuation(MappingCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= 0x80000000;
        return collector.emit(null, this);
    }
}
