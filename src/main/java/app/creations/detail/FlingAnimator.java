/*
 * Drives a fling of a zoomed image. The constructor switches the touch listener into fling mode,
 * reads the image's current translation from its matrix and starts an OverScroller whose bounds
 * keep the scaled image's edges from passing the view's edges. run is posted on each animation
 * frame and moves the matrix by the distance the scroller covered since the previous frame. The
 * scroller and the last positions are the state shared between frames, and once the scroller
 * finishes it is dropped and the loop ends.
 */
package app.creations.detail;

import android.graphics.Matrix;
import android.widget.OverScroller;

import com.sec.android.app.torverel.parentalcontrol.creations.ui.TouchImageView;

import android.util.Pair;

public final class FlingAnimator implements Runnable {
    public final ImageTouchListener view;
    public OverScroller scroller;
    public int lastX;
    public int lastY;

    public FlingAnimator(ImageTouchListener imageTouchListener, int velocityX, int velocityY) {
        Integer zero = 0;
        this.view = imageTouchListener;
        imageTouchListener.mode = TouchMode.FLING;
        this.scroller = new OverScroller(imageTouchListener.context);
        // In the 3x3 matrix values, indexes 2 and 5 are the x and y translation.
        float[] values = new float[9];
        imageTouchListener.matrix.getValues(values);
        int startX = (int) values[2];
        int startY = (int) values[5];
        float scaleX = imageTouchListener.scaleX;
        int viewWidth = imageTouchListener.viewWidth;
        Pair boundsX;
        // If the scaled width exceeds the view, x may range from viewWidth minus that width up to
        // 0; for example, 1080 and 2000 give -920 to 0. Otherwise min and max both equal the
        // start, so the fling has no horizontal movement.
        if (scaleX > viewWidth) {
            boundsX = new Pair(viewWidth - (int) scaleX, zero);
        } else {
            boundsX = new Pair(startX, startX);
        }
        int minX = ((Number) boundsX.first).intValue();
        int maxX = ((Number) boundsX.second).intValue();
        float scaleY = imageTouchListener.scaleY;
        int viewHeight = imageTouchListener.viewHeight;
        Pair boundsY;
        // Same rule vertically, using the scaled height and the view height.
        if (scaleY > viewHeight) {
            boundsY = new Pair(viewHeight - (int) scaleY, zero);
        } else {
            boundsY = new Pair(startY, startY);
        }
        int minY = ((Number) boundsY.first).intValue();
        int maxY = ((Number) boundsY.second).intValue();
        OverScroller overScroller = this.scroller;
        if (overScroller != null) {
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
        // These are remembered so run can apply only the change between frames rather than an
        // absolute position.
        this.lastX = startX;
        this.lastY = startY;
    }

    @Override
    public final void run() {
        OverScroller overScroller = this.scroller;
        if (overScroller != null) {
            if (overScroller.isFinished()) {
                this.scroller = null;
                return;
            }
            if (overScroller.computeScrollOffset()) {
                int currX = overScroller.getCurrX();
                int currY = overScroller.getCurrY();
                ImageTouchListener imageTouchListener = this.view;
                Matrix matrix = imageTouchListener.matrix;
                TouchImageView touchImageView = imageTouchListener.imageView;
                // Moving by the difference, for example from x 100 to 80 giving -20, shifts the
                // image without resetting the scale already held in the matrix.
                matrix.postTranslate(currX - this.lastX, currY - this.lastY);
                touchImageView.restoreMatrixState(matrix);
                touchImageView.postOnAnimation(this);
                this.lastX = currX;
                this.lastY = currY;
            }
        }
    }
}
