package screentime2

import android.view.ViewTreeObserver
import animation.AnimationViewLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * Kind 1: starts the gift's shine once its animation view is laid out, then stops listening, so
 * the shine plays once.
 */
class CustomDataHolder(
    @JvmField val kind: Int,
    @JvmField val view: LottieAnimationView,
    @JvmField val holder: AnimationViewLayout,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        holder.settings = null
        view.playAnimation()
    }
}
