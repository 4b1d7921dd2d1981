/*
 * Plays the bounce sound once after an overscrolled scroll: processScroll arms it while the
 * overScroll flag is set, and stopScroll plays it and disarms, so repeated processScroll calls
 * still give one bounce.
 */
package com.sec.android.app.torverel.sound;

import com.sec.android.app.torverel.R;

public class SoundScrollController {
    private boolean mOverScroll;
    private boolean mIsNeedSound;

    private void playBounceSound() {
        if (mIsNeedSound) {
            SoundManager.getInstance().play(R.raw.bounce);
            mIsNeedSound = false;
        }
    }

    public void overScroll(boolean isOverScroll) {
        mOverScroll = isOverScroll;
    }

    public void processScroll() {
        if (mOverScroll && !mIsNeedSound) {
            mIsNeedSound = true;
        }
    }

    public void stopScroll() {
        if (mIsNeedSound) {
            playBounceSound();
        }
    }
}
