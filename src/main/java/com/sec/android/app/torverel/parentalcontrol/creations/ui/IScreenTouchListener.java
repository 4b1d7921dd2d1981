package com.sec.android.app.torverel.parentalcontrol.creations.ui;

/**
 * A single-method callback, so it can be supplied as a lambda.
 */
public interface IScreenTouchListener {
    /**
     * Called when the screen is tapped once.
     */
    void onSingleTap();
}
