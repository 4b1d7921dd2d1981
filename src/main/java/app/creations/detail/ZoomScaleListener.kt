/*
 * Turns pinches into zooms. onScaleBegin sets the shared mode to ZOOM so ImageTouchListener stops
 * dragging, each onScale passes the step factor and focus point to zoomTo, and onScaleEnd returns
 * mode to NONE.
 */
package app.creations.detail

import android.view.ScaleGestureDetector

internal class ZoomScaleListener(
    private val touchHandler: ImageTouchListener
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        touchHandler.mode = TouchMode.ZOOM
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        touchHandler.imageView.zoomTo(
            detector.scaleFactor,
            detector.focusX,
            detector.focusY,
            true
        )
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        super.onScaleEnd(detector)
        touchHandler.mode = TouchMode.NONE
    }
}
