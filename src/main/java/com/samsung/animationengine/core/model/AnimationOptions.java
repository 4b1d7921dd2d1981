package com.samsung.animationengine.core.model;

/**
 * AnimationOptions offers animation configuration
 * <p>
 * It can set padding and scale factor for animation frame
 */
public final class AnimationOptions {
    private final float mOffsetScale;
    private final float mPaddingX;
    private final float mPaddingY;

    /**
     * Defaults leave the transform unchanged: offset scale 1 and no padding.
     */
    public AnimationOptions() {
        mOffsetScale = 1f;
        mPaddingX = 0;
        mPaddingY = 0;
    }

    /**
     * Offset scale multiplies only the translation terms. Padding is added after the whole
     * transform.
     */
    public AnimationOptions(int paddingX, int paddingY, float offsetScale) {
        mPaddingY = paddingY;
        mPaddingX = paddingX;
        mOffsetScale = offsetScale;
    }

    public float getOffsetScale() {
        return mOffsetScale;
    }

    public float getPaddingX() {
        return mPaddingX;
    }

    public float getPaddingY() {
        return mPaddingY;
    }
}
