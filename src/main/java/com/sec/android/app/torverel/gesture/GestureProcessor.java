/*
 * Turns the touch events of one view into tap, long-press and scroll callbacks on a
 * GestureListener. onTouch first forwards every raw event to the listener, then dispatches by
 * action to handlers that move a small state machine from NONE to DOWN, then to SCROLL or
 * LONG_PRESS, and back to NONE. A delayed Handler message posted on each down switches the state
 * to LONG_PRESS if no scroll starts first. Moves that stay inside the slop are copied into a
 * buffer and later joined to a tap, replayed into a scroll, or logged. Those copies and the saved
 * down event are recycled when the gesture ends.
 */
package com.sec.android.app.torverel.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.samsung.android.utils.Should;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GestureProcessor implements View.OnTouchListener {

    private static final String TAG = GestureProcessor.class.getSimpleName();

    /**
     * What-code of the delayed message that signals a long press; it is removed when the gesture
     * resets or turns into a scroll.
     */
    private static final int LONG_PRESS = 0;
    /** @link http://developer.android.com/reference/android/view/ViewConfiguration.html#getLongPressTimeout() */
    private static final long LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    /** @link http://developer.android.com/reference/android/view/ViewConfiguration.html#getTapTimeout() */
    private static final long TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /** If the user moves more than this amount, we're in scrolling mode. */
    private final float mTouchSlopSquared;

    /**
     * Copies owned by this class and recycled by clearEventList, so a listener must not keep them
     * after the callback that receives them returns.
     */
    private final List<MotionEvent> mEventList = new ArrayList<>();

    private final Handler mHandler;

    private GestureState mState;

    private GestureListener mGestureListener;
    /**
     * Copy of the event that began the current gesture; it is non-null whenever mState is not
     * NONE.
     */
    private MotionEvent mDownEvent;

    public GestureProcessor(Context context) {
        Should.beNotNull(context, "Context is null!");
        // Built on the constructing thread, so long-press messages run on that thread's looper.
        mHandler = new GestureHandler(this);

        // Compared with squared distances, so no square root is needed: a move of 30 px in x and
        // 30 px in y gives 1800, which is past 1764 and starts a scroll.
        mTouchSlopSquared = 1764; //42*42
        mState = GestureState.NONE;
    }

    public void setGestureListener(GestureListener gestureListener) {
        mGestureListener = gestureListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mGestureListener == null) {
            // Without a listener the event is not consumed, so the view keeps its normal touch
            // handling.
            return false;
        }

        mGestureListener.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;

            case MotionEvent.ACTION_UP:
                actionUp(event);
                break;

            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                actionCancel(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                actionPointerDown(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                actionPointerUp(event);
                break;

            default:
                notifyUnhandledTouch(event);
                break;
        } // switch

        // Once a listener is set, every event is consumed, including the ones the state machine
        // only logs.
        return true;
    }

    private void actionPointerDown(MotionEvent ev) {
        // A second finger cancels a pending long press, but a gesture in DOWN or SCROLL carries
        // on.
        if (mState == GestureState.LONG_PRESS) {
            setInitialState();
        }
        unhandledEvent(ev);
    }

    private void actionPointerUp(MotionEvent ev) {
        // Only the finger that began the scroll ends it. Its pointer-up is copied and relabelled
        // ACTION_UP so the listener sees an ordinary finish.
        if (mState == GestureState.SCROLL && isSameFinger(mDownEvent, ev)) {
            MotionEvent event = MotionEvent.obtain(ev);
            event.setAction(MotionEvent.ACTION_UP);
            handleFinishScroll(event);
            event.recycle();
            setInitialState();
        } else {
            unhandledEvent(ev);
        }
    }

    private void actionCancel(MotionEvent ev) {
        // A cancel in NONE does nothing. Otherwise a scroll is finished normally, any other state
        // is logged, and the gesture is reset.
        if (mState != GestureState.NONE) {
            if (mState == GestureState.SCROLL) {
                handleFinishScroll(ev);
            } else {
                unhandledEvent(ev);
            }
            setInitialState();
        }
    }

    private void actionDown(MotionEvent ev) {
        clearEventList();
        mDownEvent = MotionEvent.obtain(ev);
        // If no move leaves the slop before the long-press timeout, GestureHandler calls
        // handleLongPress.
        mHandler.sendEmptyMessageDelayed(LONG_PRESS, LONG_PRESS_TIMEOUT);
        mState = GestureState.DOWN;
    }

    private void actionUp(MotionEvent ev) {
        if (mState != GestureState.NONE) {
            assert mDownEvent.getAction() == MotionEvent.ACTION_DOWN;
            switch (mState) {
                case SCROLL:
                    handleFinishScroll(ev);
                    break;
                case DOWN:
                    // A quick release by the same finger is a tap; otherwise control falls through
                    // to LONG_PRESS, so every release from DOWN is reported as a tap.
                    if (isSameFinger(mDownEvent, ev) && ((ev.getEventTime() - mDownEvent.getEventTime()) <TAP_TIMEOUT)) {
                        handleTap(ev);
                        break;
                    }
                case LONG_PRESS:
                    handleTap(ev);
                    break;
                default:
                    unhandledEvent(ev);
                    break;
            }
            setInitialState();
        }
    }

    private void actionMove(MotionEvent ev) {
        // isSameFinger uses the action index, which is 0 for a move, so the move is tracked only
        // when its first pointer is the one that went down.
        if (mState == GestureState.NONE || !isSameFinger(mDownEvent, ev)) {
            unhandledEvent(ev);
        } else {
            assert mDownEvent.getAction() == MotionEvent.ACTION_DOWN;
            float x = (ev.getX() - mDownEvent.getX());
            float y = (ev.getY() - mDownEvent.getY());
            float dist = x * x + y * y; //dist ^ 2

            // Leaving the slop or staying down past the long-press timeout promotes the gesture;
            // in LONG_PRESS, further moves are only logged.
            if (dist > mTouchSlopSquared || ((ev.getEventTime() - mDownEvent.getEventTime()) > LONG_PRESS_TIMEOUT)) {
                switch (mState) {
                    case DOWN:
                        handleFirstScroll(ev);
                        // The pending long-press message is dropped, so a scroll cannot later turn
                        // into a long press.
                        mHandler.removeMessages(LONG_PRESS);
                        mState = GestureState.SCROLL;
                        break;
                    case SCROLL:
                        handleScroll(ev);
                        break;
                    case LONG_PRESS:
                        unhandledEvent(ev);
                        break;
                    default:
                        break;
                } // switch
            } else {
                // Small moves are buffered so they can join a tap or be replayed at the next
                // scroll step.
                collectEvent(ev);
            }
        } // if
    }

    private void notifyUnhandledTouch(MotionEvent ev) {
        Log.d(TAG, "UnhandledTouch event = " + ev);
    }

    private void setInitialState() {
        mState = GestureState.NONE;
        mHandler.removeMessages(LONG_PRESS);
        // Needs mDownEvent to be non-null, which holds because every caller runs only while a
        // gesture is in progress.
        mDownEvent.recycle();
        mDownEvent = null;
    }

    private boolean isSameFinger(MotionEvent ev1, MotionEvent ev2) {
        return ev1.getPointerId(ev1.getActionIndex()) == ev2.getPointerId(ev2.getActionIndex());
    }


    private void handleFirstScroll(MotionEvent ev) {
        // Moves buffered inside the slop are discarded rather than replayed; the listener gets the
        // down event and the first move past the slop instead.
        clearEventList();
        mGestureListener.onStartScroll(mDownEvent, ev);
    }

    private void unhandledEvent(MotionEvent ev) {
        for (MotionEvent event : mEventList) {
            notifyUnhandledTouch(event);
        }
        clearEventList();
        notifyUnhandledTouch(ev);
    }

    private void handleScroll(MotionEvent ev) {
        // Moves buffered while the finger was back inside the slop are replayed in order before
        // the current one.
        for (MotionEvent event : mEventList) {
            mGestureListener.onProcessScroll(event);
        }
        clearEventList();
        mGestureListener.onProcessScroll(ev);
    }

    private void handleFinishScroll(MotionEvent ev) {
        assert mEventList.isEmpty();
        assert mState == GestureState.SCROLL;
        mGestureListener.onFinishScroll(ev);
        clearEventList();

        //TODO: Generate event if velocity is high
        return;
    }

    private void handleTap(MotionEvent ev) {
        // The list holds the down event, then the buffered moves, then the release. Only the moves
        // are recycled here; the down event is recycled later in setInitialState.
        List<MotionEvent> tapList = new ArrayList<>();
        tapList.add(mDownEvent);
        tapList.addAll(mEventList);
        tapList.add(ev);
        mGestureListener.onTap(tapList);
        clearEventList();
    }

    private void handleLongPress() {
        // Runs from the handler message, not from a touch event, so the state changes between two
        // touches.
        mState = GestureState.LONG_PRESS;
        mGestureListener.onLongPress(mDownEvent);
    }

    //we need this overhead, because Handler requires static or WeakReference magnet
    private static class GestureHandler extends Handler {

        /**
         * The weak reference keeps a queued long-press message from holding the processor; if the
         * processor has been collected, the message is ignored.
         */
        private final WeakReference<GestureProcessor> mGestureProcessor;

        GestureHandler(GestureProcessor gestureProcessor) {
            super();
            Should.beNotNull(gestureProcessor, "GestureProcessor is null!");
            mGestureProcessor = new WeakReference<>(gestureProcessor);
        }

        @Override
        public void handleMessage(Message msg) {
            GestureProcessor gestureProcessor = mGestureProcessor.get();
            if (gestureProcessor != null) {
                switch (msg.what) {
                    case LONG_PRESS:
                        gestureProcessor.handleLongPress();
                        break;

                    default:
                        break;
                }//switch
            }
        }
    }//GestureHandler

    private void clearEventList() {
        for (MotionEvent ev : mEventList) {
            ev.recycle();
        }
        mEventList.clear();
    }

    private void collectEvent(MotionEvent ev) {
        // Stores a copy, since the incoming event is not owned here and may be reused after
        // onTouch returns.
        mEventList.add(MotionEvent.obtain(ev));
    }

    private enum GestureState {
        NONE,
        DOWN,
        LONG_PRESS,
        SCROLL,
    }
}
