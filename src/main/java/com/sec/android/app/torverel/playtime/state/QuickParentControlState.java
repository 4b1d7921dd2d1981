/*
 * QUICK_PARENT_CONTROL mode, with no entry or exit work; it may only move to KIDS_HOME,
 * SLEEP_SCREEN or READY.
 */
package com.sec.android.app.torverel.playtime.state;

public class QuickParentControlState implements IState {
    @Override
    public int getState() {
        return State.QUICK_PARENT_CONTROL;
    }

    @Override
    public void exit() { }

    @Override
    public void enter() {

    }

    @Override
    public int getSupportedState() {
        return State.KIDS_HOME | State.SLEEP_SCREEN | State.READY;
    }
}
