package app.schedule.ui;

import app.usage3.SettingsBuilder;

public final class EmitContinuation extends o9.c {
    public Object result;
    public int label;
    public rc.h_2 flow;
    public SettingsBuilder sourceStore;
    public int index;

    public final FlowOperator outer;

    public EmitContinuation(FlowOperator flowOperator, m9.c continuation) {
        super(continuation);
        this.outer = flowOperator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumed call, so emit continues from its saved label
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.outer.emit(null, this);
    }
}
