package com.samsung.android.utils.random;

/**
 * Listener for tick event of {@link Timer}
 */
public interface OnTickListener {

    /**
     * Called on tick of {@link Timer}
     */
    public void onTick();
}
