/*
 * Declares callbacks for raw touch events, long presses, three scroll stages and taps; a tap
 * receives a list of motion events.
 */
package com.sec.android.app.torverel.gesture;

import android.view.MotionEvent;

import java.util.List;

public interface GestureListener {
    void onTouchEvent(MotionEvent motionEvent);

    void onLongPress(MotionEvent e);

    boolean onStartScroll(MotionEvent e1, MotionEvent e2);

    boolean onProcessScroll(MotionEvent e);

    boolean onFinishScroll(MotionEvent e);

    boolean onTap(List<MotionEvent> evt);
}
