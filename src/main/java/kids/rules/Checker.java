/*
 * Contract for a rule on a FunctionDescriptor: its description, test and error text.
 */
package kids.rules;

import descriptors.FunctionDescriptor;

public interface Checker {
    String formatError(FunctionDescriptor classDescriptor);

    String getDescription();

    boolean isSatisfied(FunctionDescriptor classDescriptor);
}
