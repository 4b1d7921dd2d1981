/*
 * Takes a view out of its fragment's container when the given animator finishes; the other
 * animation callbacks do nothing.
 */
package app.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class RemoveViewListener(
    val animator : ObjectAnimator,
    val fragment : ContentFragment) : Animator.AnimatorListener {

    override fun onAnimationCancel(animator : Animator) {}

    // Removes the animated view from the container once the animation ends.
    override fun onAnimationEnd(it : Animator) {
        // The view comes from the constructor's animator, not the callback argument; a null or
        // non-View target returns without removing anything.
        val view=animator.target as? View ?: return
        fragment.container.removeView(view)
    }

    override fun onAnimationRepeat(animator : Animator) {}

    override fun onAnimationStart(animator : Animator) {}
}
