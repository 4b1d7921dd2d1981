package com.bumptech.glide

import android.os.Handler
import android.os.Looper
import app.actions.DeferredActionRunnable
import com.airbnb.lottie.LottieAnimationView

/**
 * The content-page hint of the home: a main-thread handler (d_2) posts the runnable (e) that shows
 * and plays the hint animation (c_2), mirrored when b is set.
 */
class AffordanceAnimator(view: LottieAnimationView, rtl: Boolean) {
    @JvmField
    val b: Boolean = rtl

    @JvmField
    val c_2: Any = view

    @JvmField
    val d_2: Any = Handler(Looper.getMainLooper())

    @JvmField
    val e: Any = DeferredActionRunnable(27, this)
}
