/*
 * Once an animation ends, moves the pager on and removes the indicator, both for the stored
 * position; start, cancel and repeat events are ignored.
 */
package appbar

import android.animation.Animator
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView

class AnimatorEndListener(
    val view: BasicViewPagerAppBarView,
    val viewPager: ViewPager2,
    val position: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit
    
    override fun onAnimationEnd(animation: Animator) {
        // The page is moved before its indicator is removed.
        view.moveNextAndRemove(viewPager, position)
        view.removeIndicator(position)
    }
    
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
