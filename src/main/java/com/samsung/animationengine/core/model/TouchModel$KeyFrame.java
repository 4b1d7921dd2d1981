/*
 * Pairs a key frame index with its touch areas; TouchModel compares the index to decide whether to
 * rebuild. Hit tests return the alias of the first area in list order that contains the point,
 * else null.
 */
package com.samsung.animationengine.core.model;

import java.util.Iterator;
import java.util.List;

// connecting touch area with positions model data
final class TouchModel$KeyFrame {
    int mKeyFrameIndex;
    private List mTouchAreas;

    TouchModel$KeyFrame(int pKeyFrameIndex, List pTouchAreas) {
        mKeyFrameIndex = pKeyFrameIndex;
        mTouchAreas = pTouchAreas;
    }

    final String getTouchAlias(float pX, float pY) {
        for (Iterator touchAreaIterator = mTouchAreas.iterator();
                touchAreaIterator.hasNext(); ) {
            TouchModel$TouchArea touchArea = (TouchModel$TouchArea) touchAreaIterator.next();
            if (touchArea.contains(pX, pY)) {
                return touchArea.mAliasName;
            }
        }
        return null;
    }
}
