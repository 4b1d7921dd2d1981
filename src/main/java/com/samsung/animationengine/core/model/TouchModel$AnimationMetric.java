/*
 * Holds the source size, fixed at construction, and the offset scale and padding that TouchModel
 * changes.
 */
package com.samsung.animationengine.core.model;

final class TouchModel$AnimationMetric {
    final float srcWidth;
    final float srcHeight;
    float mOffsetScale = 1;
    float mPaddingX = 0;
    float mPaddingY = 0;

    TouchModel$AnimationMetric(float pWidth, float pHeight) {
        srcWidth = pWidth;
        srcHeight = pHeight;
    }
}
