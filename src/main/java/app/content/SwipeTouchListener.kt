/*
 * Turns touches on a view into swipe gestures by feeding them to a GestureDetector. The detector's
 * listener gets two FlipAction callbacks bound to this object, one made with 0 and one with 1.
 * Four constructors pick the host (none, a fragment or an activity) and the view the listener is
 * built for, and record a type plus the host in value.
 */
package app.content

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import com.sec.android.app.torverel.contentpage.greeting.GreetingAppBarLayout
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ValuePageActivity
import kids.ui.layout.FlipAction
import kids.ui.layout.SwipeGestureListener

class SwipeTouchListener : View.OnTouchListener {
    private val gestureDetector: GestureDetector
    /**
     * Set to 0 by the plain view and greeting bar constructors, 1 by the constraint layout one and
     * 2 by the view flipper one; type and value are public, and each FlipAction receives this
     * object.
     */
    val type: Int
    val value: Any?

    constructor(view: ViewGroup) {
        this.type = 0
        this.value = null
        this.gestureDetector = GestureDetector(
            view.context,
            SwipeGestureListener(view, FlipAction(this, 0) as () -> Unit, FlipAction(this, 1) as () -> Unit)
        )
    }

    constructor(param: ContentPageFragment, value: GreetingAppBarLayout) {
        this.type = 0
        this.value = param
        this.gestureDetector = GestureDetector(
            value.context,
            SwipeGestureListener(value, FlipAction(this, 0) as () -> Unit, FlipAction(this, 1) as () -> Unit)
        )
    }

    constructor(param: ContentPageFragment, value: ConstraintLayout) {
        this.type = 1
        this.value = param
        this.gestureDetector = GestureDetector(
            value.context,
            SwipeGestureListener(value, FlipAction(this, 0) as () -> Unit, FlipAction(this, 1) as () -> Unit)
        )
    }

    constructor(param: ValuePageActivity, value: ViewFlipper) {
        this.type = 2
        this.value = param
        this.gestureDetector = GestureDetector(
            value.context,
            SwipeGestureListener(value, FlipAction(this, 0) as () -> Unit, FlipAction(this, 1) as () -> Unit)
        )
    }

    fun reset() {
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // On UP or CANCEL the parent is allowed to intercept touches again, so the next gesture
        // starts without a lock.
        if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            view.getParent()?.requestDisallowInterceptTouchEvent(false)
        }
        // Whether the event is consumed is exactly what the detector reports.
        return (gestureDetector.onTouchEvent(event))
    }
}
