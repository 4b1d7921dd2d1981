package com.sec.android.app.torverel.parentalcontrol.creations.ui;

/**
 * A single-method callback, so it can be supplied as a lambda.
 */
public interface IScreenTouchListener extends app.creations.detail.ScreenTouchListener {
    /**
     * Called when the screen is tapped once.
     */
    void onSingleTap();
}
