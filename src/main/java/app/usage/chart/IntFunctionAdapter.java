package app.usage.chart;

import androidx.core.animation.a_2;

import java.util.function.ToIntFunction;

public final class IntFunctionAdapter implements ToIntFunction {
    public final a_2 function;

    public IntFunctionAdapter(a_2 function) {
        this.function = function;
    }

    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        // Throws ClassCastException if the function returns a value that is not a Number.
        return ((Number) this.function.invoke(obj)).intValue();
    }
}
