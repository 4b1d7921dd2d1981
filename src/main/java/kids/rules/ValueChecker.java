/*
 * Base for checkers that hold a fixed description and a kind chosen by each subclass.
 */
package kids.rules;

import descriptors.FunctionDescriptor;

public abstract class ValueChecker implements Checker {
    public final int kind;
    public final String description;

    public ValueChecker(String str, int kind) {
        this.kind = kind;
        this.description = str;
    }

    @Override // kids.rules.Checker
    public final String formatError(FunctionDescriptor classDescriptor) {
        // Both cases pass this checker and the descriptor to c.K and return its result.
        switch (this.kind) {
            case 0:
                return com.bumptech.glide.c.K(this, classDescriptor);
            default:
                return com.bumptech.glide.c.K(this, classDescriptor);
        }
    }

    @Override // kids.rules.Checker
    public final String getDescription() {
        // Each case returns the constructor's description string, so the text is the same for any
        // kind.
        switch (this.kind) {
            case 0:
                return this.description;
            default:
                return this.description;
        }
    }
}
