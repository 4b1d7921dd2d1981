/*
 * Fills one table when the class loads, indexed by ArgumentValueType ordinal and mapping ordinals
 * 0 through 12 in order to 1 through 13. So ordinal 7 reads 8. An enum with fewer than thirteen
 * constants throws ArrayIndexOutOfBoundsException, which these catches do not take, and class
 * initialization fails.
 */
package metadata.loader;

import proto.ArgumentValueType;

public abstract class TypeKindMappings {
    public static final int[] $SwitchMap$proto$ArgumentValueType;

    static {
        // Sized by the constant count, so any constant past the thirteenth reads 0.
        int[] is = new int[ArgumentValueType.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[12] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$proto$ArgumentValueType = is;
    }
}
