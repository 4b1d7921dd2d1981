package screentime2

import android.view.ViewTreeObserver
import animation.AnimationViewLayout
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.contentpage.common.ScreenTimeData

/**
 * Kind 0: places the screen time detail's markers for its data once the usage bar is laid out.
 * Kind 1: starts the gift's shine once its animation view is laid out, then stops listening, so
 * the shine plays once.
 */
class CustomDataHolder(
    @JvmField val kind: Int,
    @JvmField val view: Any,
    @JvmField val holder: Any?,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (kind == 0) {
            val fragment = view as ScreenTimeDetailFragment
            fragment.binding?.usageChart?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            fragment.bindData(holder as ScreenTimeData)
            return
        }
        val view = view as LottieAnimationView
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        (holder as AnimationViewLayout).settings = null
        view.playAnimation()
    }
}
