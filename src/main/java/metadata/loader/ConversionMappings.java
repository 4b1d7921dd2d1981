/*
 * Fills int tables when the class loads, each indexed by one enum's ordinal and giving a case
 * number from 1 up. Each table is sized by its enum's values() length, and any slot left unset
 * reads 0. Every slot is set inside its own try, but the indices are fixed literals. An enum with
 * fewer constants than an index throws ArrayIndexOutOfBoundsException, which these catches do not
 * take, and class initialization fails. The ProjectionKind table and the ClassKind table are the
 * ones kept in the static fields.
 */
package metadata.loader;

import declarations.DeclarationKind;
import declarations.ModalityLevel;
import declarations.ModalityLevelCompanion;

import metadata.ClassKind;
import proto.MemberKindProto;
import proto.ProjectionKind;
import proto.VarianceProto;
import proto.VisibilityKind;

import sorting.Variance;

public abstract class ConversionMappings {
    /**
     * ProjectionKind ordinals 0 to 3 map to 1 to 4, so ordinal 2 reads 3.
     */
    public static final int[] $SwitchMap$proto$ProjectionKind;
    /**
     * Gets the ClassKind table built below, so index it by ClassKind ordinals.
     */
    public static final int[] $SwitchMap$declarations$ModalityLevel;

    static {
        // ProjectionKind must have at least four constants for this block to finish.
        int[] is = new int[ProjectionKind.values().length];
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
        $SwitchMap$proto$ProjectionKind = is;
        // ModalityLevel ordinals go 0 to 1, 2 to 2, 3 to 3 and 1 to 4, so ordinal 1 reads 4; the
        // enum needs at least four constants.
        int[] is1 = new int[ModalityLevel.values().length];
        try {
            is1[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ModalityLevelCompanion companion = ModalityLevel.Companion;
            is1[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ModalityLevelCompanion companion = ModalityLevel.Companion;
            is1[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ModalityLevelCompanion companion = ModalityLevel.Companion;
            is1[1] = 4;
        } catch (NoSuchFieldError e) {}
        // VisibilityKind ordinals 0, 1, 4, 2, 3 and 5 map to 1 through 6, so ordinal 4 reads 3 and
        // ordinal 2 reads 4; six constants are needed.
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
        // ClassKind ordinals 0 to 6 map in order to 1 to 7, so the enum needs at least 7
        // values.
        int[] is3 = new int[ClassKind.values().length];
        try {
            is3[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is3[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is3[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is3[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is3[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is3[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is3[6] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$declarations$ModalityLevel = is3;
        // DeclarationKind ordinals 0 to 5 map in order to 1 to 6; six constants are needed.
        int[] is4 = new int[DeclarationKind.values().length];
        try {
            is4[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DeclarationKind kind = DeclarationKind.CLASS;
            is4[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DeclarationKind kind = DeclarationKind.CLASS;
            is4[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DeclarationKind kind = DeclarationKind.CLASS;
            is4[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            DeclarationKind kind = DeclarationKind.CLASS;
            is4[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            DeclarationKind kind = DeclarationKind.CLASS;
            is4[5] = 6;
        } catch (NoSuchFieldError e) {}
        // VarianceProto ordinals 0 to 2 map to 1 to 3; three constants are needed.
        int[] is5 = new int[VarianceProto.values().length];
        try {
            is5[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is5[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is5[2] = 3;
        } catch (NoSuchFieldError e) {}
        // MemberKindProto ordinals 0 to 3 map to 1 to 4; four constants are needed.
        int[] is6 = new int[MemberKindProto.values().length];
        try {
            is6[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is6[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is6[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is6[3] = 4;
        } catch (NoSuchFieldError e) {}
        // Variance ordinal 1 is case 1, 2 is case 2, and 0 is case 3.
        int[] is7 = new int[Variance.values().length];
        // Variance needs at least three constants, or this block fails on index 2.
        try {
            is7[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            is7[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            is7[0] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
