/*
 * Animates a double-tap zoom over 200 ms. The constructor puts the touch listener in
 * zoom-animation mode, converts the tapped point to image coordinates, and records where that
 * point sits on screen and the view centre it should end at. It also stores the current zoom and
 * the toggled zoom in the view. run is reposted each animation frame: it eases a fraction from 0
 * to 1 and has the view apply a pinch zoom for that fraction around the focus point. When the
 * fraction reaches 1, the mode returns to NONE and reposting stops.
 */
package app.creations.detail;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sec.android.app.torverel.parentalcontrol.creations.ui.TouchImageView;

public final class ZoomAnimator implements Runnable {
    public final ImageTouchListener view;
    public final long startTime;
    public final float focusX;
    public final float focusY;
    public final PointF startPoint;
    public final PointF endPoint;

    public ZoomAnimator(ImageTouchListener imageTouchListener, float x, float y) {
        this.view = imageTouchListener;
        imageTouchListener.mode = TouchMode.ANIMATE_ZOOM;
        this.startTime = System.currentTimeMillis();
        PointF imageXY = imageTouchListener.viewToImage(x, y, false);
        this.focusX = imageXY.x;
        this.focusY = imageXY.y;
        // This is the start of the focus point's on-screen path. The end is the view centre, for
        // example 540, 960 for a 1080 by 1920 view.
        this.startPoint = imageTouchListener.imageToView(this.focusX, this.focusY);
        this.endPoint = new PointF(imageTouchListener.viewWidth / 2.0f, imageTouchListener.viewHeight / 2.0f);
        TouchImageView touchImageView = imageTouchListener.imageView;
        float zoom = touchImageView.currentZoom;
        touchImageView.baseDistance = zoom;
        // Toggle between the default zoom and 3x
        touchImageView.lastDistance = zoom == 1.0f ? 3.0f : 1.0f;
    }

    @Override
    public final void run() {
        // Elapsed time over 200 ms, capped at 1; for example, 100 ms gives 0.5, and a late frame
        // jumps straight to 1, so the animation ends.
        float min = Math.min(1.0f, (System.currentTimeMillis() - this.startTime) / 200.0f);
        // Eases slowly at both ends; an input of 0.5 gives 0.5 and an input of 1 gives 1, so the
        // last frame fails the check below.
        float interpolation = new AccelerateDecelerateInterpolator().getInterpolation(min);
        float startX = this.startPoint.x;
        float currentX = androidx.activity.result.b.b(this.endPoint.x, startX, interpolation, startX);
        float startY = this.startPoint.y;
        float currentY = androidx.activity.result.b.b(this.endPoint.y, startY, interpolation, startY);
        TouchImageView touchImageView = this.view.imageView;
        touchImageView.applyPinchZoom(interpolation, this.focusX, this.focusY, currentX, currentY);
        // The runnable is posted again only while the eased fraction is below 1; the final frame
        // resets the listener's mode instead.
        if (interpolation < 1.0f) {
            touchImageView.postOnAnimation(this);
        } else {
            this.view.mode = TouchMode.NONE;
        }
    }
}
