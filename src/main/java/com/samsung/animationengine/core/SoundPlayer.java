/*
 * Plays and stops sounds by integer id, with optional loop count and delay.
 */
package com.samsung.animationengine.core;

public interface SoundPlayer {
    void play(int soundId, int loopCount);

    void play(int soundId);

    void playDelay(int soundId, int delay, int loopCount);

    void stop(int soundId);

    void stopAllSounds();

}
