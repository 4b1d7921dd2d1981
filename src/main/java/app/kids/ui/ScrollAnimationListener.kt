/*
 * Reacts to the bottom bar's show or hide animation through the shared BottomBarAnimator. At
 * start, it records the target visibility and copies the listener's state into the adapter. At
 * end, when the bar is shown, it may scroll the list by the remaining bar height. Otherwise it
 * applies the hidden visibility to the bar only once the animation is over.
 */
package app.kids.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.LinearLayoutManager

import app.schedule.ui.TimeSetListener

import com.sec.android.app.torverel.R

class ScrollAnimationListener(
	val bottomBarAnimator: BottomBarAnimator,
	val visibility: Int,
	val onVisibilityChanged: TimeSetListener?,
	val currentItems: ArrayList<Int>,
) : Animation.AnimationListener {

	override fun onAnimationStart(animation: Animation) {
		bottomBarAnimator.currentVisibility = visibility
		onVisibilityChanged?.let { listener ->
			(listener.target as SelectableAdapter).bottomBarVisibility = listener.state
		}
	}

	override fun onAnimationEnd(animation: Animation) {
		val currentVisibility = bottomBarAnimator.currentVisibility
		if (currentVisibility == View.VISIBLE) {
			bottomBarAnimator.recyclerView?.apply {
				// Stays 0 when the layout manager isn't a LinearLayoutManager, so then the
				// position test below passes whenever currentItems[0] is positive.
				var lastVisibleItemPosition = 0
				val layoutManager = layoutManager as? LinearLayoutManager
				layoutManager?.let {
					lastVisibleItemPosition = it.findLastCompletelyVisibleItemPosition()
				}
				val itemPositionOfAppCards = bottomBarAnimator.barHeight
				if (currentItems.size == 1 && itemPositionOfAppCards > 0 && lastVisibleItemPosition < currentItems[0]) {
					// This changes the shared barHeight itself: with barHeight 300 and
					// measuredHeight 200 it becomes 100, and the list scrolls 100 px over 250 ms.
					bottomBarAnimator.barHeight -= measuredHeight
					smoothScrollBy(
						0,
						bottomBarAnimator.barHeight,
						AnimationUtils.loadInterpolator(
							this.context,
							R.anim.sine_out_90
						), 250
					)
					return
				}
			}
		} else {
			// Any non-VISIBLE value is set only here, so the bar stays drawn while its hide
			// animation runs.
			bottomBarAnimator.bottomBar?.visibility = currentVisibility
		}
	}

	override fun onAnimationRepeat(animation: Animation) {}

}
