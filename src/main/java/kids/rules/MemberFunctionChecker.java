/*
 * Checks whether a function has the receiver a rule requires; kind2 picks the test.
 */
package kids.rules;

import descriptors.FunctionDescriptor;

public final class MemberFunctionChecker extends ValueChecker {
    public static final MemberFunctionChecker MEMBER_FUNCTION = new MemberFunctionChecker("must be a member function", 0);
    public static final MemberFunctionChecker MEMBER_OR_EXTENSION_FUNCTION = new MemberFunctionChecker("must be a member or an extension function", 1);
    public final int kind2;

    public MemberFunctionChecker(String str, int kind2) {
        // Both instances pass kind 0 to ValueChecker, so the receiver test depends on kind2 alone.
        super(str, 0);
        this.kind2 = kind2;
    }

    @Override // kids.rules.Checker
    public final boolean isSatisfied(FunctionDescriptor classDescriptor) {
        // kind2 0 (MEMBER_FUNCTION) needs a dispatch receiver; any other value, as in
        // MEMBER_OR_EXTENSION_FUNCTION, also accepts an extension receiver.
        switch (this.kind2) {
            case 0:
                return classDescriptor.dispatchReceiverParameter != null;
            default:
                return classDescriptor.dispatchReceiverParameter != null || classDescriptor.extensionReceiverParameter != null;
        }
    }
}
