package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import android.graphics.Matrix;

/**
 * Receives the gesture, fling and animation events of a zoomable image view. The view passes in
 * its matrices, zoom factors and bitmap size, and the listener decides what to do with them.
 * Runnables handed to onPostOnAnimation are meant to run on the next animation frame.
 */
public interface ITouchImageViewListener {

    /**
     * Called whenever an image-scaling event occurs.
     *
     * @param scaleFactor scale factor
     * @param focusX x-coordinate of the center of the scaling event
     * @param focusY y-coordinate of the center of the scaling event
     */
    void onScaleGesture(double scaleFactor, float focusX, float focusY);

    /**
     * Called by the view on a touch event.
     *
     * @param scaleMatrix matrix with the perspective transformation
     * @return true if the MotionEvent is consumed, false if else
     */
    boolean onTouch(Matrix scaleMatrix);

    /**
     * Called by the view on a single tap.
     */
    void onSingleTap();

    /**
     * Called by the view when a double tap zoom starts.
     *
     * @param targetZoom target zoom
     * @param fromX  x coordinate to focus on
     */
    void onInitDoubleTapZoom( float targetZoom, float fromX);
    /**
     * Called by the view in order to start an image fling.
     *
     * @param imageMatrix matrix with the perspective transformation
     */
    void onRunImageFling(Matrix imageMatrix);

    /**
     * Called with a Runnable to be posted on the next animation frame.
     *
     * @param postOnAnimationRunnable Runnable to post
     */
    void onPostOnAnimation(Runnable postOnAnimationRunnable);

    /**
     * Called while a double tap zoom is running.
     *
     * @param startZoom start zoom factor
     * @param targetZoom target zoom factor
     * @param bitmapWidth bitmap width
     * @param bitmapHeight bitmap height
     * @param fromX  x coordinate to focus on
     */
    void onRunDoubleTapZoom( float startZoom, float targetZoom, float bitmapWidth, float bitmapHeight, float fromX);
}
