/*
 * Singleton RuleMatcher named "Boolean", built with the ReturnTypes.BOOLEAN function.
 */
package kids.rules;

import kotlin.jvm.functions.Function1;

public final class BooleanType extends RuleMatcher {
    public static final BooleanType INSTANCE = new BooleanType("Boolean", ReturnTypes.BOOLEAN);

    public BooleanType(String str, Function1 function1) {
        super(str, function1);
    }
}
