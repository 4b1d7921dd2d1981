/*
 * Turns a key-frame animation model into a Drawable and plays it with an ObjectAnimator. The
 * animator steps the model's PositionIndexHolder through its key frames over the model's duration,
 * and each update invalidates the VisualModelDrawable so it redraws at the new frame. One optional
 * listener in mListener receives start, progress, change, cancel and finish events, with progress
 * reported from inside the interpolator. start acts only when the animator is not running and stop
 * only when it is.
 */
package com.sec.android.app.torverel.apps.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.samsung.android.utils.Should;
import com.samsung.animationengine.core.DrawableProvider;
import com.samsung.animationengine.core.model.PositionIndexHolder;
import com.samsung.animationengine.core.model.VisualModel;
import com.samsung.animationengine.core.model.data.AnimationData;

public class DrawablesAnimator implements ValueAnimator.AnimatorUpdateListener {

    public static final int INFINITE = ObjectAnimator.INFINITE;
    public static final int ONCE = 1;

    private final ObjectAnimator mAnimator;
    private final VisualModelDrawable mDrawable;
    /**
     * Package-visible and read on every frame by the interpolator and animator callbacks; null
     * means events are dropped.
     */
    OnDrawableAnimationChangedListener mListener;

    public DrawablesAnimator(Resources res, AnimationData animData, DrawableProvider drawableProvider, float offsetScale, float paddingX,
                             float paddingY) {

        Should.beNotNull(res, "Null not allowed");
        Should.beNotNull(animData, "Null not allowed");
        Should.beNotNull(drawableProvider, "Null not allowed");

        PositionIndexHolder positionIndexHolder = new PositionIndexHolder(animData.getKeyFrameCount());
        VisualModel model = new VisualModel(animData, drawableProvider, positionIndexHolder);

        model.setOffsetScale(offsetScale);
        model.setPadding(paddingX, paddingY);

        mDrawable = new VisualModelDrawable(model);

        // Animates the holder's CurrentKeyFrameIndex property from the first to the last frame,
        // e.g. 0 to 29 for 30 key frames, through the matching setter on the holder.
        PropertyValuesHolder currentKeyFrameHolder = PropertyValuesHolder
                .ofInt("CurrentKeyFrameIndex", 0, model.getPositionIndexHolder().getKeyFrameCount() - 1);

        mAnimator = new ObjectAnimator();
        mAnimator.setValues(currentKeyFrameHolder);
        mAnimator.setTarget(model.getPositionIndexHolder());
        mAnimator.setDuration(model.getDuration());
        // Linear timing is kept unchanged; the override only reports the raw elapsed fraction, 0
        // to 1, as progress before each frame.
        mAnimator.setInterpolator(new LinearInterpolator() {

            @Override
            public float getInterpolation(float input) {

                if (mListener != null) {
                    mListener.onAnimationProgressChanged(input);
                }
                return super.getInterpolation(input);
            }
        });

        mAnimator.addUpdateListener(this);
        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {

                if (mListener != null) {
                    mListener.onAnimationCancel();
                }

            }


            @Override
            public void onAnimationEnd(Animator animation) {

                if (mListener != null) {
                    mListener.onAnimationFinished();
                }

            }


            @Override
            public void onAnimationStart(Animator animation) {

                if (mListener != null) {
                    mListener.onAnimationStart();
                }

            }
        });
    }

    public Drawable getDrawable() {

        return mDrawable;
    }

    public boolean isStarted() {

        return mAnimator.isStarted();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // Redraw request so the view hosting this drawable shows the frame just set on the holder.
        mDrawable.invalidateSelf();
        if (mListener != null) {
            mListener.onChange(mDrawable);
        }

    }

    public void setListener(OnDrawableAnimationChangedListener listener) {

        this.mListener = listener;
    }

    public void setRepeatCount(int repeatCount) {

        mAnimator.setRepeatCount(repeatCount);
    }

    public void start() {

        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    /**
     * A listener passed while a run is in progress is ignored and the running one continues; call
     * stop first to switch listeners.
     */
    public void start(OnDrawableAnimationChangedListener listener) {

        if (!mAnimator.isStarted()) {
            setListener(listener);
        }

        start();
    }

    public void stop() {

        if (mAnimator.isStarted()) {
            // cancel also ends the animator, so the listener receives onAnimationCancel followed
            // by onAnimationFinished.
            mAnimator.cancel();
        }
    }

    /**
     * Every callback is a no-op by default, so subclasses override only the events they need.
     */
    public abstract static class OnDrawableAnimationChangedListener {

        public void onAnimationCancel() {}

        public void onAnimationFinished() {}

        public void onAnimationProgressChanged(float progress) {}

        public void onAnimationStart() {}

        public void onChange(Drawable drawable) {}
    }
}
