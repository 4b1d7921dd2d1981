/*
 * Runs on each tick of the timer thread: it asks every live handler for an update listener, keeps
 * each distinct one, then calls onUpdate on them.
 */
package com.samsung.animationengine.core;

import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

class Timer$EventTimerTask extends TimerTask {

    final Timer               this$0;

    Timer$EventTimerTask(Timer timer) {
        this$0 = timer;
    }

    @Override
    public void run() {

        Set<Timer$UpdateListener> updateListeners = new HashSet<Timer$UpdateListener>();

        synchronized (this$0.mListeners) {
            for (Timer$TimerEventHandler listener : this$0.mListeners) {
                if (listener != null) {
                    Timer$UpdateListener updateListener = listener.onTimerEvent();

                    if ((updateListener != null) && (!updateListeners.contains(updateListener))) {
                        updateListeners.add(updateListener);
                    }
                }
            }
        }

        // onUpdate runs after the listener lock is released, and a listener returned by several
        // handlers is updated only once per tick.
        for (Timer$UpdateListener updateListener : updateListeners)
            updateListener.onUpdate();

        updateListeners.clear();
    }
}
