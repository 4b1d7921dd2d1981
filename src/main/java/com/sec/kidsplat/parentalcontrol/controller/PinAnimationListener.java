/*
 * Waits for a button's press animation to end, then asks the sleep screen to start the PIN request
 * for the request code bound at construction. Start and repeat events are ignored.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.view.animation.Animation;

class PinAnimationListener implements Animation.AnimationListener {

    final SleepScreenActivity activity;

    final int requestCode;

    PinAnimationListener(SleepScreenActivity a, int c) {
        activity = a;
        requestCode = c;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.sendPinBroadcast(requestCode);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
