package app.actions

import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View

/**
 * Touches on the kids' buttons: kind 1 a key of the PIN pad, which answers with a tap of the
 * keypad; kind 2 an app of the home, handed to its touch function. Returns false, so the click
 * still follows.
 */
class TouchDispatcher(@JvmField val kind: Int, @JvmField val target: Any) : View.OnTouchListener {
    @Suppress("UNCHECKED_CAST")
    override fun onTouch(view: View, event: MotionEvent): Boolean = when (kind) {
        1 -> {
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
            false
        }
        else -> (target as (View?, MotionEvent) -> Boolean).invoke(view, event)
    }
}
