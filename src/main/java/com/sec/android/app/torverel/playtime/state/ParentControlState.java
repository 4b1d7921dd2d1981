/*
 * PARENT_CONTROL mode, which broadcasts true on entry and false on exit so receivers can follow
 * it; it may move to any mode except QUICK_PARENT_CONTROL.
 */
package com.sec.android.app.torverel.playtime.state;

import com.sec.android.app.torverel.common.utils.IntentUtils;

public class ParentControlState implements IState {
    @Override
    public int getState() {
        return State.PARENT_CONTROL;
    }

    @Override
    public void exit() {
        IntentUtils.sendBroadcastToNotifyParentalStateChange(false);
    }

    @Override
    public void enter() {
        IntentUtils.sendBroadcastToNotifyParentalStateChange(true);
    }

    @Override
    public int getSupportedState() {
        return State.KIDS_HOME | State.SLEEP_SCREEN | State.LOCK_SCREEN | State.READY;
    }
}
