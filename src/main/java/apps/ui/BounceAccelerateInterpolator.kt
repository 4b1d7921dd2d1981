package apps.ui

import android.view.animation.Interpolator

/** Eases the pager's stretch back: the time runs through accelerate, then through bounce. */
class BounceAccelerateInterpolator : Interpolator {
    var accelerate: Interpolator? = null
    var bounce: Interpolator? = null

    override fun getInterpolation(input: Float): Float {
        val accelerated = accelerate?.getInterpolation(input) ?: input
        return bounce?.getInterpolation(accelerated) ?: accelerated
    }
}
