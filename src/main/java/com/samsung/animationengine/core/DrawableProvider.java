/*
 * Returns a Pair holding a drawable and its pivot for a named layer.
 */
package com.samsung.animationengine.core;

import android.util.Pair;

public interface DrawableProvider {
    public Pair getDrawableAndPivot(String layerName);
}
