/*
 * READY, the mode StateManager starts in, has no entry or exit work and cannot move straight to
 * LOCK_SCREEN; every other mode is allowed.
 */
package com.sec.android.app.torverel.playtime.state;

public class ReadyState implements IState {

    @Override
    public int getState() {
        return State.READY;
    }

    @Override
    public void exit() {

    }

    @Override
    public void enter() {

    }

    @Override
    public int getSupportedState() {
        return State.KIDS_HOME | State.SLEEP_SCREEN | State.PARENT_CONTROL | State.QUICK_PARENT_CONTROL;
    }
}
