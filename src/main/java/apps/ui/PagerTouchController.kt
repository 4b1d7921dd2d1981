/*
 * Turns horizontal drags on a ViewPager into edge feedback. While a move pushes past an edge page,
 * onTouch stretches the current page's grid view and keeps the overscroll in scrollOffset. When
 * scrolling goes idle on the page the drag began on, bounceAnimator runs from that offset to 0
 * with a bounce sound. A release that swipes past the paging slop from the page beside the content
 * page asks the host to open it. onTouch returns false, so the pager still scrolls as usual.
 */
package apps.ui

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import androidx.viewpager.widget.ViewPager
import app.actions.ValueUpdateListener
import app.kidsmode.util.KidsModeUtils
import app.torverel.util.UserProfileManager
import app.prefs.SoundPlayer
import com.sec.android.app.torverel.R

class PagerTouchController(
    @JvmField val host: AppsPageController,
    @JvmField val reverseLayout: Boolean
) : ViewPager.OnPageChangeListener, View.OnTouchListener {

    @JvmField
    var startX = 0f
    /**
     * Overscroll in pixels from the latest move, truncated from dragX; it is 0 whenever that move
     * matched no stretch case.
     */
    @JvmField
    var scrollOffset = 0
    @JvmField
    var pageCount = 0
    /**
     * Page that was current when dragging began; the bounce plays only if the pager is still on it
     * when scrolling goes idle.
     */
    @JvmField
    var lastPage = 0
    @JvmField
    val bounceAnimator: ValueAnimator = ValueAnimator.ofInt().apply {
        setDuration(600L)
        interpolator = BounceAccelerateInterpolator().also {
            it.accelerate = AccelerateInterpolator(0.75f)
            it.bounce = BounceInterpolator()
        }
        addUpdateListener(ValueUpdateListener(6, this@PagerTouchController))
    }
    @JvmField
    var dragState = LimitViewModel.DRAGGING_NONE

    /**
     * Pins the grid view at its left edge (left = true) or right edge, then scales and shifts it
     * in proportion to dragX. Example: dragX -200 with left = true gives scaleX 1.02 and
     * translationX 6; dragX 200 with left = false gives scaleX 1.02 and translationX -6.
     */
    fun applyStretch(dragX: Float, left: Boolean) {
        if (host.viewPager.adapter == null) {
            return
        }

        // The page is found by a tag equal to the current item; a missing page or grid skips the
        // transform, but the layout is still requested.
        host.viewPager.findViewWithTag<View?>(host.viewPager.currentItem)?.findViewById<View?>(R.id.gridView)?.let { gridView ->
            var scale: Float
            var translation: Float
            if (left) {
                scale = 1.0f - (1.0E-4f * dragX)
                translation = -0.03f * dragX
                gridView.pivotX = 0.0f
            } else {
                scale = 1.0f + (1.0E-4f * dragX)
                translation = -(dragX * 0.03f)
                gridView.pivotX = gridView.width.toFloat()
            }

            if (!scale.isNaN() && !scale.isInfinite()) {
                gridView.translationX = translation
                gridView.scaleX = scale
            }
        }

        host.viewPager.requestLayout()
    }

    /**
     * On idle, a drag that ended stretched, on the page it started from, bounces back with sound;
     * any other idle jumps the animator straight to 0. The start of a drag records the page.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> if (dragState != LimitViewModel.DRAGGING_NONE
                && scrollOffset != 0
                && lastPage == host.viewPager.currentItem
            ) {
                bounceAnimator.setIntValues(scrollOffset, 0)
                bounceAnimator.start()

                synchronized(SoundPlayer::class.java) {
                    if (SoundPlayer.instance == null) {
                        SoundPlayer.instance = SoundPlayer(0)
                    }
                }
                val soundPlayer = SoundPlayer.instance
                    ?: throw IllegalStateException("SoundManager is not initiated!")
                soundPlayer.playSound(R.raw.home_list_bounce)
            } else {
                bounceAnimator.setIntValues(scrollOffset, 0)
                bounceAnimator.end()
            }

            ViewPager.SCROLL_STATE_DRAGGING -> lastPage = host.viewPager.currentItem
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        host.pageIndicator.updateIndicators(position)
        KidsModeUtils.logInfo("v", "onPageSelected : ".plus(position))
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val dragX: Float
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // startX 0 marks no gesture in progress. The first move records the origin, and
                // ACTION_UP or ACTION_CANCEL resets it.
                if (startX == 0.0f) {
                    startX = event.x
                }
                // dragX is positive when the finger is left of where the gesture started: start
                // 500 and now 650 give -150.
                dragX = startX - event.x
                dragState = LimitViewModel.DRAGGING_NONE

                // With the content page enabled, only the edge away from it stretches: the last
                // page when dragX > 0 in normal layout, page 0 when dragX < 0 in reverse layout.
                // Otherwise page 0 and the last page stretch, middle pages never do, and a single
                // page stretches both ways.
                if (UserProfileManager.getCurrentUserInfo().showContentPage) {
                    if (dragX > 0.0f && !reverseLayout) {
                        if (host.viewPager.currentItem == pageCount - 1) {
                            dragState = LimitViewModel.DRAGGING_RIGHT
                        }
                    } else if (dragX < 0.0f && reverseLayout) {
                        if (host.viewPager.currentItem == 0) {
                            dragState = LimitViewModel.DRAGGING_LEFT
                        }
                    }
                } else if (pageCount > 1) {
                    if (host.viewPager.currentItem == 0) {
                        dragState = LimitViewModel.DRAGGING_LEFT
                    } else if (host.viewPager.currentItem == pageCount - 1) {
                        dragState = LimitViewModel.DRAGGING_RIGHT
                    }
                } else {
                    dragState = LimitViewModel.DRAGGING_BOTH
                }

                scrollOffset = 0
                // Ordinal 0 stretches only for negative dragX, pinned left; ordinal 1 only for
                // positive dragX, pinned right; ordinal 2 either way, pinned left when dragX <= 0.
                // States that match none leave scrollOffset at 0.
                when (dragState.ordinal) {
                    0 if dragX < 0.0f -> {
                        applyStretch(dragX, left = true)
                        scrollOffset = dragX.toInt()
                    }

                    1 if dragX > 0.0f -> {
                        applyStretch(dragX, left = false)
                        scrollOffset = dragX.toInt()
                    }

                    2 -> {
                        applyStretch(dragX, left = dragX <= 0.0f)
                        scrollOffset = dragX.toInt()
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val context = view.context

                if (startX != 0.0f) {
                    // Opens the content page when the release passes the paging touch slop from
                    // its neighbouring edge page: rightward from page 0 in normal layout, leftward
                    // from the last page in reverse layout.
                    val atEnd = if (reverseLayout) {
                        host.viewPager.currentItem == pageCount - 1
                    } else {
                        host.viewPager.currentItem == 0
                    }
                    val swipedPastSlop = if (reverseLayout) {
                        startX - upX > ViewConfiguration.get(context).scaledPagingTouchSlop
                    } else {
                        upX - startX > ViewConfiguration.get(context).scaledPagingTouchSlop
                    }
                    if (atEnd && swipedPastSlop) {
                        host.openContentPage()
                    }
                    startX = 0.0f
                }
            }

            MotionEvent.ACTION_CANCEL -> startX = 0.0f
        }

        return false
    }
}
