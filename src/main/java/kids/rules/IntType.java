/*
 * Singleton RuleMatcher named "Int", built with the ReturnTypes.INT function.
 */
package kids.rules;

import kotlin.jvm.functions.Function1;

public final class IntType extends RuleMatcher {
    public static final IntType INSTANCE = new IntType("Int", ReturnTypes.INT);

    public IntType(String str, Function1 function1) {
        super(str, function1);
    }
}
