/*
 * Receives onUpdate at most once per tick, when some handler returns it.
 */
package com.samsung.animationengine.core;

public interface Timer$UpdateListener {
	public void onUpdate();
}
