/*
 * Drives registered handlers at a fixed period on a java.util.Timer thread. The first added
 * listener schedules an EventTimerTask that starts at once and repeats every period milliseconds,
 * so a period of 40 gives 25 ticks a second. Removing the last listener cancels the task, and a
 * later add schedules a new one.
 */
package com.samsung.animationengine.core;

import com.samsung.android.utils.Should;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class Timer {
    private java.util.Timer                                  mInternalTimer;
    private long                                             mPeriod;

    /**
     * Handlers are held weakly through a WeakHashMap, so a handler no longer referenced elsewhere
     * drops out without removeListener; the task also locks this set while iterating.
     */
    final Set<Timer$TimerEventHandler> mListeners = Collections
                                                                 .newSetFromMap(new WeakHashMap<Timer$TimerEventHandler, Boolean>());

    public Timer(long period) {
        Should.beLarger(period, 0L, "period should be lager than 0");
        this.mPeriod = period;
        mInternalTimer = new java.util.Timer();
    }

    private Timer$EventTimerTask mTask;

    private void startProgress() {
        mTask = new Timer$EventTimerTask(this);

        mInternalTimer.schedule(mTask, 0, mPeriod);
    }

    private void stopProgress() {
        mTask.cancel();
        mTask = null;
    }

    public void addListener(Timer$TimerEventHandler listener) {
        synchronized (mListeners) {
            if ((listener != null) && (!mListeners.contains(listener))) {
                if (mTask == null) {
                    startProgress();
                }

                mListeners.add(listener);
            }
        }
    }

    public void removeListener(Timer$TimerEventHandler listener) {
        synchronized (mListeners) {
            if ((listener != null) && (mListeners.contains(listener))) {
                mListeners.remove(listener);

                if (mListeners.size() == 0) {
                    stopProgress();
                }
            }
        }
    }
}
