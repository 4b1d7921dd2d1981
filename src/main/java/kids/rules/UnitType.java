/*
 * Singleton RuleMatcher named "Unit", built with the ReturnTypes.UNIT function.
 */
package kids.rules;

import kotlin.jvm.functions.Function1;

public final class UnitType extends RuleMatcher {
    public static final UnitType INSTANCE = new UnitType("Unit", ReturnTypes.UNIT);

    public UnitType(String str, Function1 function1) {
        super(str, function1);
    }
}
