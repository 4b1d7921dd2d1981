/*
 * Runs a camera animation as a ValueAnimator over key frame indices held by a CameraMovieModel.
 * The constructor sets one int range from the holder's current index to the last key frame. The
 * attached listener writes each animated value back into the model.
 */
package com.samsung.animationengine.core;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.samsung.android.utils.Should;
import com.samsung.animationengine.core.model.Camera;
import com.samsung.animationengine.core.model.CameraMovieModel;
import com.samsung.animationengine.core.model.PositionIndexHolder;

public class CameraMovie extends ValueAnimator {

    private final String mName;

    final CameraMovieModel mModel;

    public CameraMovie(CameraMovieModel model, String name) {
        Should.beNotNull(model, "Camera movie model can't be null");
        mModel = model;
        mName = name;

        PositionIndexHolder positionIndexHolder = mModel.getPositionIndexHolder();
        // For example, a current index of 2 and 10 key frames animate the values 2 through 9.
        setValues(PropertyValuesHolder.ofInt("CurrentKeyFrameIndex",
                positionIndexHolder.getCurrentKeyFrameIndex(),
                positionIndexHolder.getKeyFrameCount() - 1));

        addUpdateListener(new CameraMovie$CameraAnimationListener(this));
    }

    public void addCamera(Camera... cameras) {
        mModel.addCameras(cameras);
    }

    public String getName() {
        return mName;
    }

    public void removeCameras(Camera... cameras) {
        mModel.removeCameras(cameras);
    }
}
