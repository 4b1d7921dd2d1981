/*
 * Animation listener that chains the croco animations: when the animation it listens to ends, it
 * clears any animation on mCroco and mCrocoHand, then starts the hand animation given to its
 * constructor.
 */
package com.sec.android.app.torverel.apps;

import android.view.animation.Animation;

class AppsActivity$4
        implements Animation.AnimationListener
{
    final AppsActivity activity;
    final Animation crocoHandAnim;

    AppsActivity$4(AppsActivity arg, Animation animation)
    {
        super();
        activity = arg;
        crocoHandAnim = animation;
    }

    public void onAnimationEnd(Animation animation)
    {
        activity.mCroco.clearAnimation();
        activity.mCrocoHand.clearAnimation();
        activity.mCrocoHand.startAnimation(crocoHandAnim);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
