/*
 * Plays the click animation on a tile's icon when a touch starts.
 */
package apps.ui

import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.sec.android.app.torverel.R

class ButtonTouchListener(val holder: AppsItemView, val layout: ConstraintLayout) : (View?, MotionEvent) -> Boolean {
    override fun invoke(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val animationFadeIn = AnimationUtils.loadAnimation(layout.context, R.anim.btns_click_animation)
            holder.iconView.startAnimation(animationFadeIn)
        }
        // Returning false leaves the touch unconsumed, so the view's own click handling still
        // runs.
        return false
    }
}
