/*
 * Checks a function's value parameter count: at least count, or exactly two.
 */
package kids.rules;

import descriptors.FunctionDescriptor;

public final class ValueParameterCount extends ValueChecker {
    public final int mode;
    public final int count;

    public ValueParameterCount(int count) {
        // The description is plural above one: count 1 gives "must have at least 1 value
        // parameter", count 3 gives "...parameters".
        super("must have at least " + count + " value parameter" + (count > 1 ? "s" : ""), 1);
        this.mode = 0;
        this.count = count;
    }

    @Override // kids.rules.Checker
    public final boolean isSatisfied(FunctionDescriptor classDescriptor) {
        switch (this.mode) {
            case 0:
                // mode 0 compares with >=, so count 0 accepts every function.
                return classDescriptor.getValueParameters().size() >= this.count;
            default:
                return classDescriptor.getValueParameters().size() == this.count;
        }
    }

    public ValueParameterCount() {
        // The no-argument form selects mode 1, an exact match on two parameters.
        super("must have exactly 2 value parameters", 1);
        this.mode = 1;
        this.count = 2;
    }
}
