/*
 * Holds one stop's axis value together with its pixel hit range. The left edge is inclusive and
 * the right exclusive, as TouchHandler tests them.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker;

/**
 * Horizontal touch area mapped to a picker value.
 */
public class TouchToRectF {
    private float mValue;
    private float mLeft;
    private float mRight;

    public TouchToRectF(float value, float left, float right) {
        mValue = value;
        mLeft = left;
        mRight = right;
    }

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }

    public float getValue() {
        return mValue;
    }
}
