/*
 * Wraps a GestureDetector and turns raw touch events into five callbacks, telling a tap on a stop
 * apart from a drag. onDown records which hit area in the shared list the finger landed on, and
 * any scroll clears that record. On ACTION_UP, a remaining index is reported as a tap with that
 * stop's value; otherwise the gesture ends as a scroll end.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Handler class for touch related motions such as touch event
 */
public class TouchHandler extends GestureDetector.SimpleOnGestureListener {
    private GestureDetector mGestureDetector;
    private ArrayList<TouchToRectF> mTouchToRectList;
    private ITouchListener mListener;
    /**
     * Index of the tapped hit area; Integer.MAX_VALUE means the gesture is not a tap.
     */
    private int mTouchPosition = Integer.MAX_VALUE;

    public interface ITouchListener {
        void onScrollStart();

        void onFling(float velocity);

        void onScroll(float distanceX, float distanceY);

        void onTouch(float value);

        void onScrollEnd();
    }

    public TouchHandler(Context context, ArrayList<TouchToRectF> touchToRectList, ITouchListener listener) {
        super();
        mTouchToRectList = touchToRectList;
        mListener = listener;
        mGestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        mTouchPosition = Integer.MAX_VALUE;
        // The left edge is inclusive and the right edge exclusive, so a point on a shared border
        // picks the right-hand area.
        for (int i = 0; i < mTouchToRectList.size(); i++) {
            if (motionEvent.getX() >= mTouchToRectList.get(i).getLeft()
                    && motionEvent.getX() < mTouchToRectList.get(i).getRight()) {
                mTouchPosition = i;
                break;
            }
        }

        mListener.onScrollStart();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        mListener.onFling(velocityX);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
        mTouchPosition = Integer.MAX_VALUE;
        mListener.onScroll(distanceX, distanceY);
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so on ACTION_UP any fling has already started before
        // onScrollEnd checks for it.
        mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The size check also covers a list that was rebuilt shorter since onDown.
            if (mTouchPosition < mTouchToRectList.size()) {
                mListener.onTouch(mTouchToRectList.get(mTouchPosition).getValue());
            } else {
                mListener.onScrollEnd();
            }
        }
        return true;
    }
}
