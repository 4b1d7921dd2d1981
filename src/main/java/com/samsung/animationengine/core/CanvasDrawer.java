/*
 * Implementations render their content onto the given Android Canvas.
 */
package com.samsung.animationengine.core;

import android.graphics.Canvas;

public interface CanvasDrawer {
    public void draw(Canvas canvas);
}
