/*
 * One mode: its flag, allowed-target mask, and move hooks.
 */
package com.sec.android.app.torverel.playtime.state;

public interface IState {
    int getState();
    void exit();
    void enter();
    int getSupportedState();
}
