/*
 * Called on each timer tick; may return a listener to update afterwards.
 */
package com.samsung.animationengine.core;

public interface Timer$TimerEventHandler {
	public Timer$UpdateListener onTimerEvent();
}
