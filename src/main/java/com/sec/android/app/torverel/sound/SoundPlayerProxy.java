/*
 * Adapts the animation engine's SoundPlayer interface by forwarding each call unchanged to the
 * SoundManager singleton, with animation ids used as keys. SoundManager.init must have run first,
 * since every method calls getInstance.
 */
package com.sec.android.app.torverel.sound;

import com.samsung.animationengine.core.SoundPlayer;

public class SoundPlayerProxy implements SoundPlayer {
    public void play(int idSound) {
        SoundManager.getInstance().play(idSound);
    }

    public void play(int idSound, int idAnim) {
        SoundManager.getInstance().play(idSound, idAnim);
    }

    public void playDelay(int idSound, int idAnim, int delay) {
        SoundManager.getInstance().playDelay(idSound, idAnim, delay);
    }

    public void stop(int idAnim) {
        SoundManager.getInstance().stop(idAnim);
    }

    public void stopAllSounds() {
        SoundManager.getInstance().stopAllSounds();
    }
}
