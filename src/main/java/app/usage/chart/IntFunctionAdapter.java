/*
 * Lets a Kotlin Function1 serve where a ToIntFunction is expected.
 */
package app.usage.chart;

import kotlin.jvm.functions.Function1;

import java.util.function.ToIntFunction;

public final class IntFunctionAdapter implements ToIntFunction {
    public final Function1 function;

    public IntFunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        // The function's result must be a Number; intValue narrows it, so a Long or Double is
        // truncated.
        return ((Number) this.function.invoke(obj)).intValue();
    }
}
