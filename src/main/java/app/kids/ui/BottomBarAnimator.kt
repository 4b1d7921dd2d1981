package app.kids.ui

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows and hides the bottom bar of a list in action mode with an animation, and keeps the end of
 * the list above the bar by giving the list a bottom padding of the bar's height.
 */
class BottomBarAnimator(
    private val activity: Activity?,
    val bottomBar: View?,
    val recyclerView: RecyclerView,
) {
    /** Bottom edge of the one selected row, which must stay visible above the bar (0: none). */
    var barHeight: Int = 0

    /** The visibility the bar's running animation heads to. */
    var currentVisibility: Int = View.VISIBLE

    /** Plays [animRes] on the bar while the list's bottom padding goes from [fromHeight] to [toHeight]. */
    fun animate(@AnimRes animRes: Int, listener: Animation.AnimationListener?, fromHeight: Int, toHeight: Int) {
        val bar = bottomBar ?: return
        val context = activity ?: recyclerView.context
        val animation = AnimationUtils.loadAnimation(context, animRes)
        animation.setAnimationListener(listener)
        recyclerView.setPaddingRelative(
            recyclerView.paddingStart, recyclerView.paddingTop, recyclerView.paddingEnd, fromHeight,
        )
        recyclerView.clipToPadding = false
        bar.startAnimation(animation)
        recyclerView.setPaddingRelative(
            recyclerView.paddingStart, recyclerView.paddingTop, recyclerView.paddingEnd, toHeight,
        )
    }
}

/**
 * Ends a bottom bar animation: the bar takes its new [visibility] through [callback], and when the
 * bar appears over the one selected row, the list scrolls up so that the row stays in sight.
 */
class BottomBarAnimationListener(
    private val animator: BottomBarAnimator,
    private val visibility: Int,
    private val callback: Runnable,
    private val selectedItems: List<Int>,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        callback.run()
        if (visibility == View.VISIBLE && selectedItems.size == 1) {
            val list = animator.recyclerView
            val overlap = animator.barHeight - (list.height - list.paddingBottom)
            if (overlap > 0) {
                list.scrollBy(0, overlap)
            }
        }
    }
}
