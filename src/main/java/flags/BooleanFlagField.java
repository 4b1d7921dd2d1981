/*
 * Reads the single bit at this field's offset from a packed int flag word; width is not consulted.
 */
package flags;

public final class BooleanFlagField extends FlagField {
    public final Boolean getFlag(int flags) {
        return Boolean.valueOf((flags & (1 << this.offset)) != 0);
    }

    public BooleanFlagField(int offset, int width) {
        super(offset, width);
    }
}
