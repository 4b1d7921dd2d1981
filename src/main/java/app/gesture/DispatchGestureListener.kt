package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import app.creations.detail.FlingAnimator
import app.creations.detail.ImageTouchListener
import app.creations.detail.TouchMode
import app.creations.detail.ZoomAnimator

/**
 * The gestures of a zoomable creation page (kind 1): a double tap zooms in or back out around the
 * tapped point, a fling keeps the zoomed image moving, a single tap shows or hides the bars.
 */
internal class DispatchGestureListener(private val kind: Int, private val touch: ImageTouchListener) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        touch.imageView.toggleFullscreen()
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (touch.mode != TouchMode.NONE) {
            return false
        }
        touch.imageView.postOnAnimation(ZoomAnimator(touch, e.x, e.y))
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        touch.flingRunner?.let { runner ->
            runner.scroller?.let { scroller ->
                runner.view.mode = TouchMode.NONE
                scroller.forceFinished(true)
            }
        }
        val runner = FlingAnimator(touch, velocityX.toInt(), velocityY.toInt())
        touch.flingRunner = runner
        touch.imageView.postOnAnimation(runner)
        return true
    }
}
