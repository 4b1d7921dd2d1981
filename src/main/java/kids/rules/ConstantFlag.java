/*
 * Two shared BooleanFlag instances, TRUE and FALSE, carrying the matching value.
 */
package kids.rules;

public final class ConstantFlag extends BooleanFlag {
    public static final ConstantFlag FALSE = new ConstantFlag(false);
    public static final ConstantFlag TRUE = new ConstantFlag(true);

    public ConstantFlag(boolean value) {
        super(value);
    }
}
