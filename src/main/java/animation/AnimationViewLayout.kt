/*
 * Gives a pair of Lottie animation views their position and size once, when this object is built.
 * Both views get the same vertical offset from a fraction resource. In landscape, both are also
 * made square at 1.7 times the app icon size.
 */
package animation

import android.content.Context
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.R
import app.bitmap.HomeScreenUtils
import app.bitmap.ScreenUtils
import screentime2.CustomDataHolder

class AnimationViewLayout(context: Context, val topView: LottieAnimationView, val bottomView: LottieAnimationView) {
    var settings: CustomDataHolder? = null
    val isTablet = HomeScreenUtils.areAnimationsEnabled(context)
    var treeObserver: ViewTreeObserver? = null
    init {
        val margin = ScreenUtils.getMarginFraction(context, R.fraction.animationview_top_margin,2)
        // A zero or negative margin leaves the views' current translation as it is.
        if (margin > 0f) {
            topView.translationY = margin.toFloat()
            bottomView.translationY = margin.toFloat()
        }
        if (ScreenUtils.isLandscape(context)) {
            // Both animations are sized relative to the app icon size.
            val size = ScreenUtils.getMarginFraction(context, R.fraction.apps_item_icon_size,3)
            // For example, an icon size of 100 gives views 170 square; toInt drops any fraction.
            val lottieSize = (size * 1.7f).toInt()
            (topView.layoutParams as ConstraintLayout.LayoutParams).run {
                width = lottieSize
                height = lottieSize
            }
            (bottomView.layoutParams as ConstraintLayout.LayoutParams).run {
                width = lottieSize
                height = lottieSize
            }
        }
    }
}
