/*
 * scaleX and scaleY hold the displayed image's width and height in view pixels, not scale factors:
 * the conversions scale against intrinsic size with them, and the drag compares them to the view
 * size. Each touch first asks the image view to apply the matrix; when it refuses, the event is
 * not consumed and a lift toggles fullscreen. mode is shared with ZoomScaleListener and
 * FlingAnimator, and while it is ZOOM the drag code is skipped.
 */
package app.creations.detail

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.gesture.DispatchGestureListener
import com.sec.android.app.torverel.parentalcontrol.creations.ui.TouchImageView
import kotlin.math.max
import kotlin.math.min

/**
 * Touch handling for [TouchImageView]: drags the shared matrix in place with
 * `postTranslate` and forwards events to the scale and gesture detectors.
 * Also converts points between view and image coordinates
 * (`imageToView` / `viewToImage`).
 */
class ImageTouchListener(
    @JvmField val context: Context,
    @JvmField val imageView: TouchImageView,
    @JvmField val matrix: Matrix
) : View.OnTouchListener {

    val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(
        context, ZoomScaleListener(this)
    )
    val gestureDetector: GestureDetector = GestureDetector(
        context, DispatchGestureListener(1, this)
    )
    @JvmField var mode: TouchMode = TouchMode.NONE
    @JvmField var viewWidth: Int = 0
    @JvmField var viewHeight: Int = 0
    val lastTouch: PointF = PointF()
    var drawable: Drawable? = null
    @JvmField var scaleX: Float = 0F
    @JvmField var scaleY: Float = 0F
    @JvmField var flingRunner: FlingAnimator? = null

    /**
     * Example: intrinsic width 1000, scaleX 2000, translation -500, dx 100 gives 1000*600/2000 =
     * 300. clamp keeps the result within 0..w and 0..h. Without a drawable it returns (0,0).
     */
    fun viewToImage(dx: Float, dy: Float, clamp: Boolean): PointF {
        val f = FloatArray(9)
        matrix.getValues(f)
        drawable?.let { drawable: Drawable ->
            val w = drawable.intrinsicWidth.toFloat()
            val h = drawable.intrinsicHeight.toFloat()
            val wV = f[Matrix.MTRANS_X]
            val hW = f[Matrix.MTRANS_Y]
            var dx2 = w * (dx - wV) / scaleX
            var dy2 = h * (dy - hW) / scaleY
            if (clamp) {
                dx2 = min(max(dx2, 0F), w)
                dy2 = min(max(dy2, 0F), h)
            }

            return PointF(dx2, dy2)
        }

        return PointF()
    }

    /**
     * The inverse of viewToImage: 300/1000*2000 + (-500) gives back 100. Returns (0,0) without a
     * drawable.
     */
    fun imageToView(dx: Float, dy: Float): PointF {
        val f = FloatArray(9)
        matrix.getValues(f)
        drawable?.let { drawable: Drawable ->
            val w = drawable.intrinsicWidth
            val h = drawable.intrinsicHeight
            val dxVector = dx / w
            val dyVector = dy / h
            val wV = dxVector * scaleX + f[Matrix.MTRANS_X]
            val hW = dyVector * scaleY + f[Matrix.MTRANS_Y]
            return PointF(wV, hW)
        }

        return PointF()
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (!imageView.applyMatrixIfEnabled(matrix)) {
            if (event.action == MotionEvent.ACTION_UP) {
                imageView.toggleFullscreen()
            }
            return false
        }

        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        val currentTouch: PointF

        // ZOOM events skip the drag code but are still consumed.
        if (mode == TouchMode.NONE || mode == TouchMode.DRAG || mode == TouchMode.FLING) {
            val action = event.action
            currentTouch = lastTouch
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    currentTouch.set(event.x, event.y)
                    // A new press stops any running fling so it no longer moves the matrix under
                    // the finger.
                    flingRunner?.let { runner: FlingAnimator ->
                        runner.scroller?.let { scroller ->
                            runner.view.mode = TouchMode.NONE
                            scroller.forceFinished(true)
                        }
                    }
                    mode = TouchMode.DRAG
                }

                MotionEvent.ACTION_MOVE -> {
                    if (mode == TouchMode.DRAG) {
                        // Each axis pans only when the displayed size exceeds the view. For
                        // example, an image 800 pixels wide in a 1080-pixel view stays fixed
                        // horizontally.
                        val transX = if (scaleX > viewWidth) event.x - currentTouch.x else 0f
                        val transY = if (scaleY > viewHeight) event.y - currentTouch.y else 0f
                        matrix.postTranslate(transX, transY)
                        currentTouch.set(event.x, event.y)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    if (mode == TouchMode.DRAG) {
                        if (flingRunner != null) {
                            val scroller = flingRunner!!.scroller
                            if (scroller != null) {
                                flingRunner!!.view.mode = TouchMode.NONE
                                scroller.forceFinished(true)
                            }
                        }
                        // Any earlier animator is stopped above and replaced. The new one is
                        // posted to run on the next animation frame.
                        flingRunner = FlingAnimator(
                            this@ImageTouchListener,
                            0,
                            0
                        )
                        imageView.postOnAnimation(flingRunner)
                    }
                    mode = TouchMode.NONE
                    // Calling performClick on lift keeps click and accessibility click events
                    // working with this custom touch listener.
                    view.performClick()
                }
            }

            return true
        }

        return true
    }
}
