/*
 * Handles taps on a sleep screen button. The first tap sets the activity's shared flag, dims the
 * button and plays its animation, and the end of that animation triggers the PIN request. While
 * the flag stays set, further taps on any button are ignored.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.view.View;
import android.view.animation.Animation;

class PinButtonClickListener implements View.OnClickListener {

    final SleepScreenActivity activity;

    final Animation anim;

    PinButtonClickListener(SleepScreenActivity a, Animation anim) {
        activity = a;
        this.anim = anim;
    }

    @Override
    public void onClick(View view) {
        if (!activity.mPinBroadcastStarted) {
            activity.mPinBroadcastStarted = true;
            if (view != null) {
                view.setAlpha(0.2F);
                view.startAnimation(anim);
            }
        }
    }
}
