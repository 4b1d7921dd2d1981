/*
 * Animator listener that brackets an apps section animation: on start it disables the bottom
 * panel, blocks launches through sAppsSectionLaunchAllowed and shows the section on a hardware
 * layer with the background image; on end it reverses the panel, flag and layer.
 */
package com.sec.android.app.torverel.apps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AppsActivity$12 extends AnimatorListenerAdapter {
    final AppsActivity activity;

    AppsActivity$12(AppsActivity arg) {
        super();
        activity = arg;
    }


    public void onAnimationEnd(Animator animation) {
        activity.enableBottomPannel(true);
        AppsActivity.sAppsSectionLaunchAllowed = true;
        // The hardware layer is held only from start to end, so it is dropped once no more frames
        // are animated.
        activity.mAppsSectionLayout.setLayerType(View.LAYER_TYPE_NONE, null);

    }

    public void onAnimationStart(Animator animation) {
        activity.enableBottomPannel(false);
        AppsActivity.sAppsSectionLaunchAllowed = false;
        activity.mAppsSectionLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        activity.mAppsSectionLayout.setVisibility(View.VISIBLE);
        activity.mAppsSectionLayout.setBackground(activity.mBackgroundImage);
        activity.mAppsSectionLayout.bringToFront();
    }
}
