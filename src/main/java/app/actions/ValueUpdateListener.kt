package app.actions

import android.animation.ValueAnimator
import apps.ui.PagerTouchController

/** Kind 6: the home pager's bounce, which takes the stretched grid back step by step. */
class ValueUpdateListener(@JvmField val kind: Int, @JvmField val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            6 -> {
                val offset = (animation.animatedValue as Int).toFloat()
                // A negative offset came from a drag past the first page, which stretches from the left.
                (target as PagerTouchController).applyStretch(offset, offset <= 0f)
            }
        }
    }
}
