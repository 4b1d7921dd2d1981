/*
 * Drives a set of cameras from the "camera" item of animation data. The constructor finds that
 * item's name ID. Each update reads the key frame at the shared position index, turns the camera
 * item's 3x2 affine transform into an Android Matrix scaled and padded by the options, and pushes
 * it to every registered camera. Cameras are held weakly, so ones no longer referenced elsewhere
 * drop out, and adding cameras triggers an immediate update.
 */
package com.samsung.animationengine.core.model;

import android.graphics.Matrix;

import com.samsung.animationengine.core.model.data.AnimationData;
import com.samsung.animationengine.core.model.data.AnimationData.AffineTransformationData;
import com.samsung.animationengine.core.model.data.AnimationData.GraphicItemData;
import com.samsung.animationengine.core.model.data.AnimationData.ImageItemData;
import com.samsung.animationengine.core.model.data.AnimationData.KeyFrameData;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class CameraMovieModel {

    private static final String CAMERA_ITEM = "camera";

    private final AnimationOptions mAnimationOptions;
    private final PositionIndexHolder mPositionIndexHolder;
    /**
     * Weak keys let cameras be collected without explicit removal; the synchronized wrapper guards
     * add and remove, while updateCameras locks it by hand to iterate.
     */
    private final Set mCameras = Collections.synchronizedSet(Collections
            .newSetFromMap(new WeakHashMap()));
    private final AnimationData mPositionData;
    private int mCameraNameID;

    public CameraMovieModel(AnimationData pData, AnimationOptions pOptions, Camera... pCameras) {
        mPositionData = pData;
        mAnimationOptions = pOptions;
        mPositionIndexHolder = new PositionIndexHolder(mPositionData.getKeyFrameCount());
        mCameraNameID = -1;
        // The first name equal to "camera" wins; with none the constructor throws
        // IllegalStateException.
        for (int i = 0; i < mPositionData.getNamesCount(); i++) {
            if (CAMERA_ITEM.equals(mPositionData.getName(i))) {
                mCameraNameID = i;
                break;
            }
        }
        if (mCameraNameID == -1) {
            throw new IllegalStateException("Camera items not present in AnimationData");
        }
        addCameras(pCameras);
    }

    private Matrix createMatrix(AnimationData.AffineTransformationData tranform) {
        Matrix transformMatrix = new Matrix();
        // transformation.Values gives 3x2 matrix
        float transform[] = tranform.getValues();
        // Only the translation is multiplied by the offset scale, and padding is added afterwards,
        // e.g. values {1,0,0,1,10,20} with scale 2 and padding (5,5) give translation (25,45).
        float matrixData[] = {
                transform[0], transform[2], transform[4] * mAnimationOptions.getOffsetScale(),
                transform[1], transform[3], transform[5] * mAnimationOptions.getOffsetScale(),
                0, 0, 1
        };
        transformMatrix.setValues(matrixData);
        transformMatrix.postTranslate(mAnimationOptions.getPaddingX(),
                mAnimationOptions.getPaddingY());
        return transformMatrix;
    }

    private void updateCameras(Matrix transform) {
        synchronized (mCameras) {
            for (Iterator<Camera> cameraIterator = mCameras.iterator();
                    cameraIterator.hasNext(); ) {
                cameraIterator.next().setTransformation(transform);
            }
        }
    }

    private void updateKeyFrame(int pKeyFrameIndex) {
        AnimationData.KeyFrameData keyFrame = mPositionData.getKeyFrameData(pKeyFrameIndex);
        if (keyFrame != null) {
            for (int i = 0; i < keyFrame.getItemDataCount(); i++) {
                AnimationData.GraphicItemData graphicItem = keyFrame.getItemData(i);
                // Items with the camera name are cast to ImageItemData; if a key frame holds
                // several, each one updates the cameras in turn and the last wins.
                if (graphicItem != null && (graphicItem.getNameID() == mCameraNameID)) {
                    AnimationData.ImageItemData imageItem = (AnimationData.ImageItemData) graphicItem;
                    updateCameras(createMatrix(imageItem.getItemAffineTransform()));
                }
            }
        }
    }

    public void addCameras(Camera... cameras) {
        mCameras.addAll(Arrays.asList(cameras));
        update();
    }

    public int getDuration() {
        // Integer milliseconds: 60 key frames at 24 FPS give 2500; an FPS of zero throws
        // ArithmeticException.
        return mPositionIndexHolder.getKeyFrameCount() * 1000 / mPositionData.getFPS();
    }

    public PositionIndexHolder getPositionIndexHolder() {
        return mPositionIndexHolder;
    }

    public void removeCameras(Camera... cameras) {
        mCameras.removeAll(Arrays.asList(cameras));
    }

    public void update() {
        updateKeyFrame(mPositionIndexHolder.getCurrentKeyFrameIndex());
    }
}
