/*
 * Lets a dialog treat touches beyond its inset content area as outside touches. The constructor
 * keeps only the rectangle's left and top. onTouch adds them to the content view's current
 * position on every event, so later layout changes are picked up without rebuilding the listener.
 */
package i1;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int insetLeft;
    public final int insetTop;

    public DialogOutsideTouchListener(Dialog dialog, Rect bounds) {
        this.dialog = dialog;
        this.insetLeft = bounds.left;
        this.insetTop = bounds.top;
        ViewConfiguration.get(dialog.getContext())
                .getScaledWindowTouchSlop();
    }

    // Touches outside the inset content area are handed to the dialog as outside touches.
    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        final View decorView = v.findViewById(android.R.id.content);
        // For example, insetLeft 16 with content left 0 and width 300 spans x 16 to 316, so a
        // touch at x 10 goes on to the dialog.
        final int left = this.insetLeft + decorView.getLeft();
        final int right = left + decorView.getWidth();
        final int top = this.insetTop + decorView.getTop();
        final int bottom = top + decorView.getHeight();
        final RectF bounds = new RectF(left, top, right, bottom);
        if (bounds.contains(ev.getX(), ev.getY())) return false;

        MotionEvent outside = MotionEvent.obtain(ev);
        // Only ACTION_UP is rewritten; any other action reaches the dialog on the copy unchanged.
        if (ev.getAction() == MotionEvent.ACTION_UP) outside.setAction(MotionEvent.ACTION_OUTSIDE);
        v.performClick();
        return dialog.onTouchEvent(outside);
    }
}
