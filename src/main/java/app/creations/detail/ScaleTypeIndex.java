/*
 * Builds, once when the class loads, a table indexed by ScaleType ordinal whose entries 1 to 8 let
 * switch statements branch on a scale type by integer.
 */
package app.creations.detail;

import android.widget.ImageView;

// Maps ImageView scale types to switch case indices.
public abstract class ScaleTypeIndex {
    /**
     * Entries for scale types not set below stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$android$widget$ImageView$ScaleType;

    static {
        // Sized from values().length, so every ordinal on the running platform has a slot.
        int[] is = new int[ImageView.ScaleType.values().length];
        // Each assignment is guarded on its own. If a constant is missing at run time, the
        // NoSuchFieldError is swallowed and only that entry stays 0, so the rest of the table
        // still loads.
        try {
            is[ImageView.ScaleType.FIT_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.FIT_END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.MATRIX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.CENTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.CENTER_CROP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.FIT_CENTER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.FIT_XY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$widget$ImageView$ScaleType = is;
    }
}
