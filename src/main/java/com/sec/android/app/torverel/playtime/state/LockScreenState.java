/*
 * LOCK_SCREEN mode, with no entry or exit work; it may move to any mode except
 * QUICK_PARENT_CONTROL.
 */
package com.sec.android.app.torverel.playtime.state;

public class LockScreenState implements IState {
    @Override
    public int getState() {
        return State.LOCK_SCREEN;
    }

    @Override
    public void exit() {

    }

    @Override
    public void enter() {

    }

    @Override
    public int getSupportedState() {
        return State.READY | State.KIDS_HOME | State.PARENT_CONTROL | State.SLEEP_SCREEN;
    }
}
