/*
 * Turns touch events on an image into pans, flings, pinch zooms and animated double-tap zooms,
 * acting on a Matrix shared with the caller. onTouch first asks ITouchImageViewListener whether to
 * handle the event at all. It then passes every event to a ScaleGestureDetector and a
 * GestureDetector before running its own down, move and up handling. A State field ties these
 * together, so drags are ignored during a pinch or zoom animation. Panning and flinging translate
 * the matrix directly, scaling is left to listener callbacks, and each animation reposts itself
 * through onPostOnAnimation. setImageViewInfo has to run before any touch, because the coordinate
 * transforms use the stored drawable and the pan bounds use the stored sizes.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

public class TouchImageViewListener implements View.OnTouchListener {
    private final Context mContext;

    /**
     * Holds the position of the previous event during a drag; each move translates by the
     * difference from it.
     */
    private final PointF mLastPoint = new PointF();
    /**
     * This is the caller's matrix, changed in place, so every translation made here is visible to
     * the listener.
     */
    private final Matrix mMatrix;

    /**
     * Holds the current gesture mode; a scale end, a cancelled fling, a finished double-tap zoom
     * or an up event sets it back to NONE.
     */
    private State mState;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private Drawable mDrawable;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Holds the displayed image size in view pixels; the code compares it with the view size to
     * decide whether an axis can pan.
     */
    private float mImageWidth;
    private float mImageHeight;
    private final ITouchImageViewListener mListener;

    /**
     * Only the latest fling is kept, so a new fling or a touch-down can stop it.
     */
    private ImageFlingRunnable mImageFlingRunnable;

    TouchImageViewListener(Context context, ITouchImageViewListener imageViewListener, Matrix mMatrix) {
        mContext = context;
        mListener = imageViewListener;
        this.mMatrix = mMatrix;

        mState = State.NONE;

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor and focus point are passed on unchanged; the listener applies
                // the zoom.
                mListener.onScaleGesture(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // While the state is ZOOM, onTouch skips its drag handling until onScaleEnd resets
                // the state.
                mState = State.ZOOM;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                mState = State.NONE;
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap is reported only when no drag, zoom or animation state is active.
                if (mState == State.NONE) {
                    mListener.onSingleTap();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mState == State.NONE) {
                    // The tap point is in view pixels; the runnable converts it to bitmap
                    // coordinates and sets ANIMATE_ZOOM as soon as it is built.
                    DoubleTapZoomRunnable doubleTapZoomRunnable = new DoubleTapZoomRunnable(e.getX(), e.getY());
                    mListener.onPostOnAnimation(doubleTapZoomRunnable);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocities are truncated to int for OverScroller, and any fling already
                // running is replaced.
                runImageFlingAnimation((int) velocityX, (int) velocityY);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    private void runImageFlingAnimation(int velocityX, int velocityY) {
        // The previous fling is stopped so that two runnables never translate the matrix at the
        // same time.
        if (mImageFlingRunnable != null) {
            mImageFlingRunnable.cancelFling();
        }

        mImageFlingRunnable = new ImageFlingRunnable(velocityX, velocityY);
        mListener.onPostOnAnimation(mImageFlingRunnable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // If the listener refuses the event, it never reaches the detectors; an ACTION_UP still
        // counts as a single tap, and returning false leaves the event unconsumed.
        if (!mListener.onTouch(mMatrix)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mListener.onSingleTap();
            }
            return false;
        }

        // The detectors run first, so a ZOOM state set by onScaleBegin during this call already
        // applies to the switch below.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);

        if (mState == State.NONE || mState == State.DRAG || mState == State.FLING) {
            switch (event.getAction()) {
                case (MotionEvent.ACTION_DOWN):
                    // A touch-down in NONE, DRAG or FLING stops any fling and starts a new drag
                    // from this point.
                    mLastPoint.set(event.getX(), event.getY());
                    if (mImageFlingRunnable != null) {
                        mImageFlingRunnable.cancelFling();
                    }
                    mState = State.DRAG;
                    break;
                case (MotionEvent.ACTION_MOVE):
                    if (mState == State.DRAG) {
                        // An axis moves only when the image is larger than the view on that axis;
                        // for example, an 800-wide image in a 600-wide view follows a 30 px finger
                        // move, while a 500-wide image gets deltaX 0.
                        float deltaX = mImageWidth > mViewWidth ? event.getX() - mLastPoint.x : 0;
                        float deltaY = mImageHeight > mViewHeight ? event.getY() - mLastPoint.y : 0;
                        mMatrix.postTranslate(deltaX, deltaY);
                        mLastPoint.set(event.getX(), event.getY());
                    }
                    break;
                case (MotionEvent.ACTION_POINTER_UP):
                case (MotionEvent.ACTION_UP):
                    if (mState == State.DRAG) {
                        // A zero-velocity fling uses the bounds set in ImageFlingRunnable, so
                        // OverScroller moves a translation that was dragged past an edge back
                        // inside them.
                        runImageFlingAnimation(0, 0);
                    }
                    // This replaces the FLING state that the new runnable's constructor just set,
                    // so the settling runs with the state at NONE.
                    mState = State.NONE;
                    // Lets the view's own click handling and accessibility events run, as expected
                    // of a touch listener.
                    v.performClick();
                    break;
            }
        }
        return true;
    }

    /**
     * Call this again whenever the drawable, the view size or the displayed image size changes;
     * the drag, fling and transform code reads only these stored values.
     */
    void setImageViewInfo(Drawable drawable, int viewWidth, int viewHeight, float imageWidth, float imageHeight) {
        mDrawable = drawable;
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    /**
     * Transform the {@code bitmapX} and {@code bitmapY} to touch coordinates
     *
     * @param bitmapX The value to be transformed.
     * @param bitmapY The value to be transformed.
     * @return The touch coordinates
     */
    PointF transformCoordBitmapToTouch(float bitmapX, float bitmapY) {

        // Only the translation is read from the matrix, and the scale comes from mImageWidth; for
        // example, intrinsic width 1000, displayed width 500 and MTRANS_X -100 map bitmapX 400 to
        // 0.4 * 500 - 100 = 100.
        float[] matrixValues = new float[9];
        mMatrix.getValues(matrixValues);

        float normalizedX = bitmapX / mDrawable.getIntrinsicWidth();
        float normalizedY = bitmapY / mDrawable.getIntrinsicHeight();

        float touchX = normalizedX * mImageWidth + matrixValues[Matrix.MTRANS_X];
        float touchY = normalizedY * mImageHeight + matrixValues[Matrix.MTRANS_Y];

        return new PointF(touchX, touchY);
    }

    /**
     * Transform the {@code touchX} and {@code touchY} to bitmap coordinates
     *
     * @param touchX The value to be transformed.
     * @param touchY The value to be transformed.
     * @return The bitmap coordinates
     */
    PointF transformCoordTouchToBitmap(float touchX, float touchY, boolean clipToBitmap) {

        float[] matrixValues = new float[9];
        mMatrix.getValues(matrixValues);

        float intrinsicBitmapWidth = mDrawable.getIntrinsicWidth();
        float intrinsicBitmapHeight = mDrawable.getIntrinsicHeight();

        float matrixTransX = matrixValues[Matrix.MTRANS_X];
        float matrixTransY = matrixValues[Matrix.MTRANS_Y];

        // This is the inverse of transformCoordBitmapToTouch; with the same numbers, touchX 100
        // gives (100 + 100) * 1000 / 500 = 400.
        float deltaTouchX = touchX - matrixTransX;
        float deltaTouchY = touchY - matrixTransY;

        float bitmapX = deltaTouchX * intrinsicBitmapWidth / mImageWidth;
        float bitmapY = deltaTouchY * intrinsicBitmapHeight / mImageHeight;

        // Clipping keeps the result within 0 to the intrinsic size; the double tap passes false,
        // so a tap beside the image keeps its out-of-range coordinate.
        if (clipToBitmap) {
            bitmapX = Math.min(Math.max(bitmapX, 0), intrinsicBitmapWidth);
            bitmapY = Math.min(Math.max(bitmapY, 0), intrinsicBitmapHeight);
        }

        return new PointF(bitmapX, bitmapY);
    }

    /**
     * ANIMATE_ZOOM and ZOOM are not handled in onTouch's switch, so drags are ignored until the
     * animation or pinch ends.
     */
    public enum State {
        NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM,
    }

    /**
     * Each run moves the scroller one frame forward, translates the matrix by the change since the
     * last frame, then reposts itself.
     */
    private class ImageFlingRunnable implements Runnable {
        OverScroller mScroller;
        int mCurrentX, mCurrentY;

        ImageFlingRunnable(int velocityX, int velocityY) {
            mState = State.FLING;

            mScroller = new OverScroller(mContext);

            float[] matrixValues = new float[9];
            mMatrix.getValues(matrixValues);
            int startX = (int) matrixValues[Matrix.MTRANS_X];
            int startY = (int) matrixValues[Matrix.MTRANS_Y];

            int maxX, maxY, minX, minY;

            // If the image is wider than the view, the translation may range from the right edge
            // aligned to the left edge aligned; for example, view 600 and image 800 give the range
            // -200 to 0. Otherwise both bounds equal startX, so the axis does not move.
            if (mImageWidth > mViewWidth) {
                minX = mViewWidth - (int) mImageWidth;
                maxX = 0;
            } else {
                maxX = minX = startX;
            }

            if (mImageHeight > mViewHeight) {
                minY = mViewHeight - (int) mImageHeight;
                maxY = 0;
            } else {
                maxY = minY = startY;
            }

            mScroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);

            // run() applies differences from these values, because postTranslate adds to the
            // current translation instead of setting it.
            mCurrentX = startX;
            mCurrentY = startY;
        }

        void cancelFling() {
            // mScroller is null once run has seen the fling finish, and cancelling then leaves the
            // state unchanged.
            if (mScroller == null) {
                return;
            }
            mState = State.NONE;
            mScroller.forceFinished(true);
        }

        @Override
        public void run() {
            // A finished scroller is dropped and the runnable stops reposting itself.
            if (mScroller.isFinished()) {
                mScroller = null;
                return;
            }

            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();

                mMatrix.postTranslate(newX - mCurrentX, newY - mCurrentY);

                // The listener is told after each frame's translation so it can apply the updated
                // matrix.
                mListener.onRunImageFling(mMatrix);

                mListener.onPostOnAnimation(this);

                mCurrentX = newX;
                mCurrentY = newY;
            }
        }
    }


    /**
     * Over ZOOM_TIME milliseconds, moves the tapped bitmap point from its current screen position
     * to the view centre, passing the eased progress to the listener on each frame.
     */
    private class DoubleTapZoomRunnable implements Runnable {

        // Time taken to do the zoom
        private static final float ZOOM_TIME = 200;
        private final long mStartTime;
        private final float mBitmapX, mBitmapY;
        private final PointF mStartTouch;
        private final PointF mEndTouch;

        DoubleTapZoomRunnable(float x, float y) {
            mState = State.ANIMATE_ZOOM;
            mStartTime = System.currentTimeMillis();

            PointF bitmapCoordinate = transformCoordTouchToBitmap(x, y, false);
            mBitmapX = bitmapCoordinate.x;
            mBitmapY = bitmapCoordinate.y;

            // The tap goes to bitmap coordinates and back, so the start point is where the tapped
            // bitmap point now sits on screen.
            mStartTouch = transformCoordBitmapToTouch(mBitmapX, mBitmapY);
            mEndTouch = new PointF((float) mViewWidth / 2, (float) mViewHeight / 2);
            mListener.onInitDoubleTapZoom(x, y);
        }

        private float interpolate() {
            // For example, 100 ms after the tap gives t = 0.5, and the eased value is also 0.5;
            // from 200 ms on, t stays at 1.
            float t = (System.currentTimeMillis() - mStartTime) / ZOOM_TIME;
            t = Math.min(1f, t);
            return new AccelerateDecelerateInterpolator().getInterpolation(t);
        }

        @Override
        public void run() {
            float t = interpolate();
            // This is eased progress from 0 to 1, not a scale multiplier; the listener decides how
            // to turn it into a scale.
            float deltaScale = t;
            // For example, start x 100, end x 300 and t 0.5 give x 200.
            float x = mStartTouch.x + t * (mEndTouch.x - mStartTouch.x);
            float y = mStartTouch.y + t * (mEndTouch.y - mStartTouch.y);

            mListener.onRunDoubleTapZoom(deltaScale, mBitmapX, mBitmapY, x, y);

            // Because t is capped at exactly 1, the last frame passes the end point itself before
            // the state returns to NONE.
            if (t < 1f) {
                mListener.onPostOnAnimation(this);
            } else {
                mState = State.NONE;
            }
        }
    }
}
