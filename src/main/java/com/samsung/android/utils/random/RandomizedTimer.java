/*
 * Ticks a listener repeatedly at random millisecond intervals through an Android Handler. start
 * posts one delayed runnable, and each run notifies the listener and then posts the next, so ticks
 * continue until stop removes the pending post. The Handler binds to the constructing thread's
 * Looper, so ticks arrive on that thread.
 */
package com.samsung.android.utils.random;

import android.os.Handler;
import android.util.Log;

import com.samsung.android.utils.Should;

import java.util.Random;

public class RandomizedTimer implements Timer {

    private static final String LOG_TAG = RandomizedTimer.class.getSimpleName();

    private final int mMinTimeGap;
    private final int mGapSize;

    protected Random mRandom = RandomWrapper.get();

    private Handler mHandler = new Handler();

    private final Runnable mTickRunnable = new Runnable() {

        @Override
        public void run() {
            tick();
        }
    };

    private OnTickListener mTickListener;

    public RandomizedTimer(int minTimeGap, int maxTimeGap) {
        Log.v(LOG_TAG, "<<init>>" + "(" + minTimeGap + ", " + maxTimeGap + ")");

        Should.beLarger(minTimeGap, 0, "minTimeGap");
        Should.beLarger(maxTimeGap, minTimeGap, "maxTimeGap <= minTimeGap");

        mMinTimeGap = minTimeGap;
        // nextInt(mGapSize) yields 0 to mGapSize - 1, so delays lie in [min, max); for example
        // (500, 800) gives 500 to 799 ms.
        mGapSize = maxTimeGap - minTimeGap;
    }

    private int generateNextTickDelay() {
        return mMinTimeGap + mRandom.nextInt(mGapSize);
    }

    private void planNextTick() {
        int delay = generateNextTickDelay();
        Log.v(LOG_TAG, "planNextTick() delay = " + delay);
        mHandler.postDelayed(mTickRunnable, delay);
    }

    private void tick() {
        Log.v(LOG_TAG, "tick()");

        onTick();

        planNextTick();
    }

    @Override
    public void setOnTickListener(OnTickListener onTickListener) {
        Should.beNotNull(onTickListener, "onTickListener == null");
        mTickListener = onTickListener;
    }

    @Override
    public void start() {
        Log.v(LOG_TAG, "start()");

        planNextTick();
    }

    @Override
    public void stop() {
        Log.v(LOG_TAG, "stop()");

        // removeCallbacks drops every pending post of the runnable, so one stop ends ticking even
        // after repeated start calls.
        mHandler.removeCallbacks(mTickRunnable);
    }

    private void onTick() {

        // Without a listener, ticks still happen and keep being rescheduled.
        if (mTickListener != null) {
            mTickListener.onTick();
        }
    }
}
