/*
 * Answers which tap alias, if any, lies under a point in the current key frame. The constructor
 * copies the item names and indexes tap aliases by name ID. A position index holder must then be
 * set. Each lookup rebuilds the touch areas whenever the holder's index differs from the cached
 * key frame, mapping each aliased item's tap rectangle through its affine transform with the
 * shared scale and padding. It also reports source and scaled size, padding and duration.
 */
package com.samsung.animationengine.core.model;

import android.util.SparseArray;

import com.samsung.animationengine.core.model.data.AnimationData;
import com.samsung.animationengine.core.model.data.AnimationData.ImageItemData;
import com.samsung.animationengine.core.model.data.AnimationData.KeyFrameData;
import com.samsung.animationengine.core.model.data.AnimationData.TapAliasData;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch model contains Touch data
 * It provides information if particular point belongs to touch area (if exists)
 * It also provides additional information like position indexes and animation padding
 */
public class TouchModel {

    private final TouchModel$AnimationMetric mAnimationMetric;
    private final AnimationData mPositionData;
    /**
     * Cache for the last built key frame. Its areas keep the scale and padding in force when they
     * were built, so later setter calls take effect only once the index moves to another key
     * frame.
     */
    private TouchModel$KeyFrame mCurrentKeyFrame;
    private List mNames;
    /**
     * Null until setPositionIndexHolder is called; getDuration, getTouchAlias and
     * getCurrentKeyFrame dereference it.
     */
    private PositionIndexHolder mPositionIndexHolder;
    private SparseArray mTouchAliasMap;

    public TouchModel(AnimationData pData) {
        mPositionData = pData;
        mNames = new ArrayList();
        for (int i = 0; i < mPositionData.getNamesCount(); i++) {
            mNames.add(mPositionData.getName(i));
        }

        mTouchAliasMap = new SparseArray();
        // Aliases sharing a name ID overwrite each other, so the last one in data order is kept.
        for (int i = 0; i < mPositionData.getTapAliasCount(); i++) {
            AnimationData.TapAliasData touchAlias = mPositionData.getTapAlias(i);
            if (touchAlias != null) {  // Setting touch label
                mTouchAliasMap.put(touchAlias.getNameID(), touchAlias);
            }
        }
        mAnimationMetric = new TouchModel$AnimationMetric(mPositionData.getWidth(), mPositionData.getHeight());
    }

    private TouchModel$KeyFrame createKeyFrame(
            int pKeyFrame) {
        List touchAreas = new ArrayList();
        AnimationData.KeyFrameData keyFrame = mPositionData.getKeyFrameData(pKeyFrame);
        if (keyFrame != null) {
            for (int i = 0; i < keyFrame.getItemDataCount(); i++) {
                // Every item is cast to ImageItemData; items without a matching alias yield null
                // and are skipped.
                TouchModel$TouchArea touchArea = createTouchArea(
                        (AnimationData.ImageItemData) keyFrame.getItemData(i));
                if (touchArea != null) {
                    touchAreas.add(touchArea);
                }
            }
        }

        return new TouchModel$KeyFrame(pKeyFrame, touchAreas);
    }

    private TouchModel$KeyFrame getCurrentKeyFrame() {
        int keyFrame = mPositionIndexHolder.getCurrentKeyFrameIndex();
        // Rebuilds on first use or when the index has moved, e.g. a cached frame 3 with holder
        // index 4 builds frame 4.
        if (mCurrentKeyFrame == null) {
            mCurrentKeyFrame = createKeyFrame(keyFrame);
        } else if (keyFrame != mCurrentKeyFrame.mKeyFrameIndex) {
            mCurrentKeyFrame = createKeyFrame(keyFrame);
        }
        return mCurrentKeyFrame;
    }

    TouchModel$TouchArea createTouchArea(
            AnimationData.ImageItemData pContainer) {
        TouchModel$TouchArea touchArea = null;
        if (pContainer != null) {
            AnimationData.TapAliasData touchAlias = (AnimationData.TapAliasData)
                    mTouchAliasMap.get(pContainer.getNameID());
            if (touchAlias != null) {  // Setting touch label
                touchArea = new TouchModel$TouchArea(touchAlias, pContainer,
                        mAnimationMetric, (String) mNames.get(touchAlias.getNameID()));
            }
        }
        return touchArea;
    }

    public final int getDuration() {
        // Uses the holder's count rather than the data's, in integer milliseconds; 48 frames at 24
        // FPS give 2000.
        return mPositionIndexHolder.getKeyFrameCount() * 1000 / mPositionData.getFPS();
    }

    public float getHeight() {
        return mAnimationMetric.srcHeight * mAnimationMetric.mOffsetScale;
    }

    public final int getKeyFrameCount() {
        return mPositionData.getKeyFrameCount();
    }

    public float getOffsetScale() {
        return mAnimationMetric.mOffsetScale;
    }

    public float getPaddingX() {
        return mAnimationMetric.mPaddingX;
    }

    public float getPaddingY() {
        return mAnimationMetric.mPaddingY;
    }

    public PositionIndexHolder getPositionIndexHolder() {
        return mPositionIndexHolder;
    }

    public float getSourceHeight() {
        return mAnimationMetric.srcHeight;
    }

    public float getSourceWidth() {
        return mAnimationMetric.srcWidth;
    }

    public String getTouchAlias(float pX, float pY) {
        return getCurrentKeyFrame().getTouchAlias(pX, pY);
    }

    public float getWidth() {
        // Scaled width, e.g. source width 200 at offset scale 1.5 gives 300; getHeight works the
        // same way.
        return mAnimationMetric.srcWidth * mAnimationMetric.mOffsetScale;
    }

    public void setOffsetScale(float pOffsetScale) {
        mAnimationMetric.mOffsetScale = pOffsetScale;
    }

    public void setPading(float pPaddingX, float pPaddingY) {
        mAnimationMetric .mPaddingX = pPaddingX;
        mAnimationMetric .mPaddingY = pPaddingY;
    }

    void setPositionIndexHolder(PositionIndexHolder pPositionIndexHolder) {
        mPositionIndexHolder = pPositionIndexHolder;
    }
}
