/*
 * Animates a chip group's height: on each frame it scales the float animated value by heightRange
 * and adds the result to baseHeight.
 */
package app.torverel.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.google.android.material.chip.SeslChipGroup;

public final class ChipGroupResizeListener implements ValueAnimator.AnimatorUpdateListener {
    public final SeslChipGroup chipGroup;
    public final int baseHeight;
    public final int heightRange;

    public ChipGroupResizeListener(SeslChipGroup chipGroup, int baseHeight, int heightRange) {
        this.chipGroup = chipGroup;
        this.baseHeight = baseHeight;
        this.heightRange = heightRange;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int chipGroupR = SeslChipGroup.r;
        
        ViewGroup.LayoutParams layoutParams = this.chipGroup.getLayoutParams();
        float scale = heightRange;
        Object animatedValue = animation.getAnimatedValue();
        // The animator must emit Float values or this cast throws. Example: with base 100, range
        // 60 and value 0.5, the height is 100 + 30 = 130 px; the int cast truncates, so 0.51
        // (30.6) also gives 130.
        float heightScale = ((Float) animatedValue);
        int heightIncrement = (int) (heightScale * scale);
        layoutParams.height = baseHeight + heightIncrement;
        
        chipGroup.q = layoutParams.height;
        chipGroup.setLayoutParams(layoutParams);
    }
}
