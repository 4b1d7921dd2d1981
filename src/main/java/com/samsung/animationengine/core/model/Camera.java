/*
 * Receives a transformation matrix, which CameraMovieModel pushes to each registered camera.
 */
package com.samsung.animationengine.core.model;

import android.graphics.Matrix;

public interface Camera {
    void setTransformation(Matrix matrix);
}
