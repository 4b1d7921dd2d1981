/*
 * Abstract holder of one boolean fixed at construction.
 */
package kids.rules;

public abstract class BooleanFlag {
    public final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }
}
