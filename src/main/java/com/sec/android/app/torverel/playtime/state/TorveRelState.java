/*
 * The KIDS_HOME mode is the one that counts play time. Entering starts the play timer and begins
 * usage tracking; leaving stops the timer first and then writes the time and app usage records.
 */
package com.sec.android.app.torverel.playtime.state;

import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.playtime.UsageManager;

public class TorveRelState implements IState {
    @Override
    public int getState() {
        return State.KIDS_HOME;
    }

    @Override
    public void exit() {
        PlayTimeManager.getInstance().stopPlayTimer();
        UsageManager.getInstance().insertTimeUsageData(false);
        UsageManager.getInstance().insertAppUsageData(true);
    }

    @Override
    public void enter() {
        PlayTimeManager.getInstance().startPlayTimer();
        UsageManager.getInstance().setStartTime();
        UsageManager.getInstance().setAppData();
    }

    @Override
    public int getSupportedState() {
        return State.SLEEP_SCREEN | State.PARENT_CONTROL | State.LOCK_SCREEN |
                State.READY;
    }
}
