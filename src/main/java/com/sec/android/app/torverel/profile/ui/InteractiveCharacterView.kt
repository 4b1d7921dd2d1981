/*
 * Shows a character as a default Lottie animation, or as a still drawable, and on a tap swaps in a
 * second, reacting animation until it ends. Touches reach a GestureDetector whose single-tap
 * handler clears `interactive` and starts `reactingView`. The animator listener on `reactingView`
 * sets `interactive` back and replays the default animation once the reaction ends. `animating`
 * records whether `setAnimation` or `setImageDrawable` was called last, and taps do nothing unless
 * it is true.
 */
package com.sec.android.app.torverel.profile.ui

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.R

open class InteractiveCharacterView : ConstraintLayout {
    private val reactingView: LottieAnimationView
    private val defaultView: LottieAnimationView
    private var animating: Boolean = false
    private val gestureDetector: GestureDetector
    var interactive: Boolean = true

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        0
    ) {
        gestureDetector = GestureDetector(context, GestureListener())
        LayoutInflater.from(context).inflate(R.layout.interactive_character_view, this)
        defaultView = findViewById(R.id.default_view)
        reactingView = findViewById(R.id.reacting_view)
        reactingView.addAnimatorListener(object : ReactingAnimationListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Lottie reports the end once more while it cancels the animation below (and on
                // any cancel): only the end of a reaction hands back to the default animation.
                if (interactive) return
                interactive = true
                reactingView.cancelAnimation()
                playDefaultAnimation()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    open fun playDefaultAnimation() {
        defaultView.playAnimation()
    }

    final override fun onTouchEvent(event: MotionEvent): Boolean {
        // Asks the parent not to intercept every event except ACTION_UP, so a scrolling parent
        // cannot take over a tap in progress; the request is released only on UP.
        parent.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
        // Returns true when the detector consumes the event, and otherwise falls back to the
        // ConstraintLayout handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /**
     * Loads a named animation into the default view and hides the reacting view, cancelling any
     * reaction in progress; it does not start playback, so `play()` has to follow.
     */
    fun setAnimation(name: String) {
        reactingView.cancelAnimation()
        reactingView.visibility = View.INVISIBLE
        defaultView.visibility = View.VISIBLE
        defaultView.setAnimation(name)
        animating = true
    }

    /** Whether an animation is set, so that there is something to play. */
    val isPlayable: Boolean
        get() = animating

    /** Plays the default animation. */
    fun play() {
        playDefaultAnimation()
    }

    /**
     * Shows a still drawable in the default view; clearing `animating` makes later taps do
     * nothing.
     */
    fun setImageDrawable(drawable: Drawable?) {
        defaultView.setImageDrawable(drawable)
        animating = false
    }

    private abstract class ReactingAnimationListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }


    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Taps are consumed without effect when no animation is set or a reaction is already
            // playing, so a second tap cannot restart the reaction.
            if (!animating || !interactive) {
                return true
            }
            // Cleared before playback so that the end listener in the constructor can tell that a
            // reaction finished; that listener sets it back to true.
            interactive = false
            defaultView.clearAnimation()
            reactingView.playAnimation()
            return super.onSingleTapConfirmed(e)
        }
    }
}
