/*
 * Base for bit ranges in a packed int, each described by a start offset and a width.
 */
package flags;

public abstract class FlagField {
    public final int offset;
    public final int width;

    public FlagField(int offset, int width) {
        this.offset = offset;
        this.width = width;
    }

    public static BooleanFlagField firstFlag() {
        return new BooleanFlagField(0, 1);
    }

    /**
     * The new one-bit flag starts right after the given field: offset 1 with width 3 gives offset
     * 4.
     */
    public static BooleanFlagField nextFlag(FlagField flagField) {
        return new BooleanFlagField(flagField.offset + flagField.width, 1);
    }
}
