/*
 * Counts each trackFPS call as a frame and, once more than a second has passed since the window
 * began, logs the average rate under the view name and starts a new window.
 */
package com.samsung.android.utils;

import android.util.Log;

public class FpsTracker {

    private static final String LOG_TAG = FpsTracker.class.getSimpleName();

    private String mControlViewName = LOG_TAG;

    private long mFpsStartTime;

    private long mFpsNumFrames;


    public FpsTracker() {
    }

    public FpsTracker(String controlViewName) {
        mControlViewName = controlViewName;
    }

    public void trackFPS() {
        final long nowTime = System.currentTimeMillis();
        ++mFpsNumFrames;
        long totalTime = nowTime - mFpsStartTime;
        if (totalTime > 1000) {
            // For example, 61 frames over 1017 ms gives 61 * 1000 / 1017, about 60.0 fps.
            float fps = mFpsNumFrames * 1000.0f / totalTime;
            Log.d(mControlViewName, "\tFPS:\t" + fps);
            mFpsStartTime = nowTime;
            mFpsNumFrames = 0;
        }
    }
}
