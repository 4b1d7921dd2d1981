/*
 * Turns one mostly horizontal drag of over 100 pixels into a single swipe callback, with
 * directions mirrored for right-to-left layouts. onDown arms swiping for each new gesture and the
 * first qualifying onScroll disarms it, so a drag fires at most once.
 */
package kids.ui.layout

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.bitmap.ScreenUtils
import kotlin.math.abs

class SwipeGestureListener(
    val targetView: View, val onSwipeLeft: () -> Any,
    val onSwipeRight: () -> Any
) : GestureDetector.SimpleOnGestureListener() {
    var swiping = false
    val isRtl = ScreenUtils.isRtlLayout()
    val swipeThreshold = 100

    override fun onDown(e: MotionEvent): Boolean {
        swiping = true
        return true
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        if (e1 == null) return false
        // Keeps the parent from intercepting the rest of this gesture once scrolling starts.
        targetView.parent?.requestDisallowInterceptTouchEvent(true)
        // diffX is start minus current, so a finger moving left gives a positive value, e.g. 300
        // to 150 gives 150 and calls onSwipeLeft in a left-to-right layout.
        val diffX = e1.x - e2.x
        val diffY = e1.y - e2.y
        if (abs(diffX) > abs(diffY) && abs(diffX) > swipeThreshold && swiping) {
            when {
                !isRtl && diffX > 0 -> {
                    swiping = false
                    onSwipeLeft.invoke()
                }

                isRtl && diffX < 0 -> {
                    swiping = false
                    onSwipeLeft.invoke()
                }

                !isRtl && diffX < 0 -> {
                    swiping = false
                    onSwipeRight.invoke()
                }


                isRtl && diffX > 0 -> {
                    swiping = false
                    onSwipeRight.invoke()
                }
            }
            return true
        }
        return false
    }
}
