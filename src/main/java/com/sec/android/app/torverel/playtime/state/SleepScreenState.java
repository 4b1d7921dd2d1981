/*
 * SLEEP_SCREEN mode, with no entry or exit work; it may move to any mode except
 * QUICK_PARENT_CONTROL.
 */
package com.sec.android.app.torverel.playtime.state;

public class SleepScreenState implements IState {
    @Override
    public int getState() {
        return State.SLEEP_SCREEN;
    }

    @Override
    public void exit() {

    }

    @Override
    public void enter() {

    }

    @Override
    public int getSupportedState() {
        return State.KIDS_HOME | State.PARENT_CONTROL | State.LOCK_SCREEN | State.READY;
    }
}
