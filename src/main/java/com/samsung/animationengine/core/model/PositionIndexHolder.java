/*
 * Holds the current key frame index, starting at 0, and a key frame count fixed at construction.
 * CameraMovieModel creates one and hands it out so callers can move the shared position that
 * updates and touch lookups read.
 */
package com.samsung.animationengine.core.model;

import com.samsung.android.utils.Should;

public class PositionIndexHolder {
    public static final String KEY_FRAME_PARAM = "CurrentKeyFrameIndex";

    private int mCurrentKeyFrameIndex = 0;
    private int mKeyFrameCount = 0;

    public PositionIndexHolder(int pMaxKeyFrames) {
        mKeyFrameCount = pMaxKeyFrames;
    }

    public final int getCurrentKeyFrameIndex() {
        return mCurrentKeyFrameIndex;
    }

    public final int getKeyFrameCount() {
        return mKeyFrameCount;
    }

    public final void setCurrentKeyFrameIndex(int pCurrentKeyFrameIndex) {
        Should.beNotLarger(pCurrentKeyFrameIndex, mKeyFrameCount, "key frame index larger key frame count");
        mCurrentKeyFrameIndex = pCurrentKeyFrameIndex;
    }
}
