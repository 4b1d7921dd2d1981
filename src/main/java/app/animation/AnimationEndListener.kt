/*
 * Reacts to the end of an animation in one of two ways, picked by which constructor built the
 * listener: it either slides a fragment's view back to y 0, or tears down a layout's bottom view
 * and then runs a callback.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import animation.AnimationViewLayout
import app.contacts.ui.ContactFragment
import app.contacts.ui.ProviderFactory

class AnimationEndListener: AnimatorListenerAdapter {
    /**
     * Picks the branch in onAnimationEnd: 0 runs the fragment slide, and any other value runs the
     * layout teardown.
     */
    private val type: Int
    private val value: Any
    private val param: Any

    constructor(param: AnimationViewLayout, value: ProviderFactory) {
        this.type = 1
        this.param = param
        this.value = value
    }

    constructor(param: ContactFragment, value: PathInterpolator) {
        this.type = 0
        this.param = param
        this.value = value
    }

    override fun onAnimationEnd(animation: Animator?) {
        when (this.type) {
            0 -> {
                (param as ContactFragment).run {
                    animatedView.prepare()
                    // Animates the view's y property from wherever it now sits to 0 over 400 ms,
                    // shaped by the interpolator passed to the constructor.
                    ObjectAnimator.ofFloat(animatedView, "y", 0.0f).apply {
                        duration = 400L
                        interpolator = (value as PathInterpolator)
                        start()
                    }
                }
                super.onAnimationEnd(animation)
            }
            else -> {
                (param as AnimationViewLayout).run {
                    bottomView.let { bottomView ->
                        val settings = settings
                        // Removal matches by instance, so it has an effect only if this exact
                        // settings object was added to topView's observer; a null settings skips
                        // it.
                        if (settings != null) {
                            topView.viewTreeObserver.removeOnGlobalLayoutListener(settings)
                        }
                        bottomView.clearAnimation()
                        // GONE also frees the view's layout space, and the ProviderFactory
                        // callback runs only after this cleanup.
                        bottomView.visibility = View.GONE
                    }
                }
                (value as ProviderFactory)()
            }
        }
    }
}
