/*
 * Shows greetingView while an animation runs and sets its final visibility when the animation
 * ends.
 */
package app.fade

import android.animation.Animator
import android.view.View
import app.databinding2.ToolbarBinding

class FadeListener(
    val holder: ToolbarBinding,
    val alpha: Float
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator) {}

    /**
     * The view ends visible only when alpha is exactly 0 and invisible otherwise;
     * onAnimationCancel itself changes nothing.
     */
    override fun onAnimationEnd(animator: Animator) {
        if (alpha == 0.0f) {
            this.holder.greetingView.visibility = View.VISIBLE
        } else {
            this.holder.greetingView.visibility = View.INVISIBLE
        }
    }

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {
        this.holder.greetingView.visibility = View.VISIBLE
    }
}
