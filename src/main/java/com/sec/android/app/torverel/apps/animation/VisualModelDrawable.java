package com.sec.android.app.torverel.apps.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.samsung.animationengine.core.model.VisualModel;

/**
 * Draws the model's current key frame; its size is the model's scaled size, so an ImageView shows
 * the whole frame.
 */
public class VisualModelDrawable extends Drawable {

    private final VisualModel mModel;

    public VisualModelDrawable(VisualModel model) {
        mModel = model;
    }

    @Override
    public void draw(Canvas canvas) {
        mModel.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(mModel.getWidth());
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(mModel.getHeight());
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
