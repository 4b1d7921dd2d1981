package com.samsung.android.utils.random;

/**
 * Abstraction layer for all Timer-like behaviors
 */
public interface Timer {

    /**
     * Set listener to listen for timer ticks
     *
     * @param onTickListener for events of timer
     */
    void setOnTickListener(OnTickListener onTickListener);

    /**
     * Start timer
     */
    void start();

    /**
     * Stop timer
     */
    void stop();
}
