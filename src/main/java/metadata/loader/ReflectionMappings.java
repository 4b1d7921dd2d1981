/*
 * Fills ordinal-to-case tables when the class loads, for ModalityProto, for the group
 * IntEnums.values(4) returns, and for VisibilityKind. Slots left unset read 0. An enum shorter
 * than a fixed index fails class initialization, because the catches take only NoSuchFieldError.
 */
package metadata.loader;

import enums.IntEnums;

import proto.ModalityProto;
import proto.VisibilityKind;

public abstract class ReflectionMappings {
    public static final int[] $SwitchMap$proto$ModalityProto;
    public static final int[] $SwitchMap$proto$VisibilityKind;

    static {
        // ModalityProto ordinals 0 to 3 map to 1 to 4; four constants are needed.
        int[] is = new int[ModalityProto.values().length];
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
        $SwitchMap$proto$ModalityProto = is;
        // Sized by the length of the IntEnums.values(4) result; slots 0 to 3 read 1 to 4, so that
        // result needs at least four entries.
        int[] is1 = new int[IntEnums.values(4).length];
        try {
            is1[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is1[3] = 4;
        } catch (NoSuchFieldError e) {}
        // VisibilityKind uses the same ordering as in ConversionMappings: ordinal 4 reads 3, 2
        // reads 4, and 3 reads 5.
        int[] is2 = new int[VisibilityKind.values().length];
        try {
            is2[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is2[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is2[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is2[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is2[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is2[5] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$proto$VisibilityKind = is2;
    }
}
