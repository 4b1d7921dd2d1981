package com.bumptech.glide

import android.os.Handler
import android.os.Looper
import app.actions.DeferredActionRunnable
import com.airbnb.lottie.LottieAnimationView

/**
 * The content-page hint of the home: a main-thread handler posts the runnable that shows and plays
 * the hint animation, mirrored when rtl is set.
 */
class AffordanceAnimator(view: LottieAnimationView, rtl: Boolean) {
    @JvmField
    val rtl: Boolean = rtl

    @JvmField
    val hintView: Any = view

    @JvmField
    val handler: Any = Handler(Looper.getMainLooper())

    @JvmField
    val showHint: Any = DeferredActionRunnable(27, this)
}
