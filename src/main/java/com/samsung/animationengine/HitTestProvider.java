/*
 * Tests whether a point hits a named object, and supplies aliases keyed by integer id.
 */
package com.samsung.animationengine;

import android.graphics.RectF;
import android.util.SparseArray;

public interface HitTestProvider {

    boolean hit(float x, float y, String objectName, RectF touchRect);

    SparseArray<String> getAvailableAliases();
}
