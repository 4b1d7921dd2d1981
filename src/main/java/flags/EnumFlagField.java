/*
 * Decodes a multi-bit field of a packed int into one of a fixed set of enum entries. The
 * constructor sizes the field from the entry array through bitWidth. find later masks that many
 * bits at the offset and searches the entries for a matching number. A null array is rejected with
 * IllegalArgumentException.
 */
package flags;

import enums.EnumEntry;

public final class EnumFlagField extends FlagField {
    public final EnumEntry[] entries;

    public EnumFlagField(int offset, EnumEntry[] enumEntries) {
        super(offset, bitWidth(enumEntries));
        this.entries = enumEntries;
    }

    // Number of bits needed to store the highest entry index.
    private static int bitWidth(EnumEntry[] enumEntries) {
        if (enumEntries == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
        }
        int maxIndex = enumEntries.length - 1;
        if (maxIndex == 0) {
            return 1;
        }
        // Finds the highest set bit of the largest index: 5 entries give maxIndex 4 (binary 100),
        // bit 2, so a width of 3.
        for (int bit = 31; bit >= 0; bit--) {
            if (((1 << bit) & maxIndex) != 0) {
                return bit + 1;
            }
        }
        throw new IllegalStateException("Empty enum: " + ((Object) enumEntries.getClass()));
    }

    public final Object find(int flags) {
        Object found;
        // Example: offset 3, width 2, flags 26 (binary 11010) masks to 24, which shifts down to 3.
        int masked = (((1 << this.width) - 1) << this.offset) & flags;
        Integer value = Integer.valueOf(masked >> this.offset);
        int length = this.entries.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                found = null;
                break;
            }
            EnumEntry entry = this.entries[index];
            // Entries match on getNumber(), not on array position; null comes back when nothing
            // matches.
            if (entry.getNumber() == value.intValue()) {
                found = entry;
                break;
            }
            index++;
        }
        return found;
    }
}
