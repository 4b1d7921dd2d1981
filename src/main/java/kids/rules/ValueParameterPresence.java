/*
 * Checks that a function has no value parameters, or exactly one, according to mode.
 */
package kids.rules;

import descriptors.FunctionDescriptor;

public final class ValueParameterPresence extends ValueChecker {
    public static final ValueParameterPresence NO_VALUE_PARAMETERS = new ValueParameterPresence("must have no value parameters", 0);
    /**
     * mode 0 requires an empty parameter list; mode 1, or any other value, requires exactly one
     * parameter.
     */
    public static final ValueParameterPresence SINGLE_VALUE_PARAMETER = new ValueParameterPresence("must have a single value parameter", 1);
    public final int mode;

    public ValueParameterPresence(String str, int mode) {
        // Every instance passes kind 1 to ValueChecker.
        super(str, 1);
        this.mode = mode;
    }

    @Override // kids.rules.Checker
    public final boolean isSatisfied(FunctionDescriptor classDescriptor) {
        switch (this.mode) {
            case 0:
                return classDescriptor.getValueParameters().isEmpty();
            default:
                return classDescriptor.getValueParameters().size() == 1;
        }
    }
}
