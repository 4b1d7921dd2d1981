/*
 * Forwards each animated integer of a CameraMovie to its model's position index holder as the
 * current key frame index. It then calls update on the model so that the model reflects that
 * frame.
 */
package com.samsung.animationengine.core;

import android.animation.ValueAnimator;

class CameraMovie$CameraAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final CameraMovie        this$0;

    CameraMovie$CameraAnimationListener(CameraMovie movie) {
        this$0 = movie;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentFrame = (int) ((Integer) this$0.getAnimatedValue());
        this$0.mModel.getPositionIndexHolder().setCurrentKeyFrameIndex(currentFrame);
        this$0.mModel.update();
    }
}
