package com.samsung.animationengine.core.model;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.samsung.animationengine.core.model.data.AnimationData.AffineTransformationData;
import com.samsung.animationengine.core.model.data.AnimationData.ImageItemData;
import com.samsung.animationengine.core.model.data.AnimationData.TapAliasData;
import com.samsung.animationengine.core.model.data.AnimationData;

final class TouchModel$TouchArea {
    String mAliasName;
    TouchModel$AnimationMetric mAnimationMetric;
    RectF mTapArea;

    /**
     * create touch area by combining affine transformation, which shows position of touch area
     * in current keyframe, with tapArea; the transformation is applied only if present
     * @param pTapAlias TapAlias
     * @param pContainer container
     * @param pAnimationMetric animation metric
     * @param pLabel label
     */
    TouchModel$TouchArea(AnimationData.TapAliasData pTapAlias,
            AnimationData.ImageItemData pContainer,
            TouchModel$AnimationMetric pAnimationMetric,
            String pLabel) {
        mAliasName = pLabel;
        // The area starts at the origin, sized by the alias. Without a transform it gets no scale
        // or padding.
        mTapArea = new RectF(0.0f, 0.0f, pTapAlias.getWidth(), pTapAlias.getHeight());
        mAnimationMetric = pAnimationMetric;
        AnimationData.AffineTransformationData affineTransform
                = pContainer.getItemAffineTransform();
        if (affineTransform != null) {
            Matrix matrix = createMatrix(affineTransform);
            // mapRect stores the bounding box, so a rotated area becomes a larger axis-aligned
            // box.
            matrix.mapRect(mTapArea);
        }
    }

    final boolean contains(float pX, float pY) {
        // Left and top edges count as inside, while right and bottom edges count as outside.
        return mTapArea.contains(pX, pY);
    }

    private Matrix createMatrix(AnimationData.AffineTransformationData transformation) {
        Matrix transformMatrix = new Matrix();
        // transformation.getValues() gives 3x2 matrix
        float transform[] = transformation.getValues();
        // This uses the same layout as the camera: columns (a, b, c, d, tx, ty), translation
        // scaled by offset scale, then padding added.
        float matrixData[] = {
                transform[0], transform[2], transform[4] * mAnimationMetric.mOffsetScale,
                transform[1], transform[3], transform[5] * mAnimationMetric.mOffsetScale,
                0, 0, 1
        };
        transformMatrix.setValues(matrixData);
        transformMatrix.postTranslate(mAnimationMetric.mPaddingX, mAnimationMetric.mPaddingY);
        return transformMatrix;
    }
}
