/*
 * Holds the single current mode of the play-time state machine, with one IState object per State
 * flag. It moves between modes only along each state's allowed-target mask. A move runs the old
 * state's exit, then the new state's enter, and records the old state so unLock can return to it.
 */
package com.sec.android.app.torverel.playtime.state;

import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class StateManager {
    private static final String TAG = "StateManager";
    /**
     * Keyed by the single-bit State values, so a combined mask finds no entry.
     */
    private HashMap<Integer, IState> mStateHashMap;
    private IState mCurrentState;
    private IState mPreviousState;

    private static class InstanceHolder {
        private static final StateManager sInstance = new StateManager();
    }

    private StateManager() {
        initStates();
        // Starts in READY without calling enter; mPreviousState stays null until the first move.
        mCurrentState = getState(State.READY);
    }

    public static StateManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private IState getState(int state) {
        return mStateHashMap.get(state);
    }

    private void initStates() {
        mStateHashMap = new LinkedHashMap<>();
        mStateHashMap.put(State.READY, new ReadyState());
        mStateHashMap.put(State.KIDS_HOME, new TorveRelState());
        mStateHashMap.put(State.PARENT_CONTROL, new ParentControlState());
        mStateHashMap.put(State.SLEEP_SCREEN, new SleepScreenState());
        mStateHashMap.put(State.LOCK_SCREEN, new LockScreenState());
        mStateHashMap.put(State.QUICK_PARENT_CONTROL, new QuickParentControlState());
    }

    @State
    public int getCurrentState() {
        return mCurrentState.getState();
    }

    public boolean getIsInitialState() {
        return getCurrentState() == State.READY;
    }

    public boolean getIsTorveRelState() {
        return getCurrentState() == State.KIDS_HOME;
    }

    public boolean getIsLockScreenMode() {
        return getCurrentState() == State.LOCK_SCREEN;
    }

    public boolean getIsParentalControl() {
        return getCurrentState() == State.PARENT_CONTROL;
    }

    public boolean getIsQuickParentalControl() {
        return getCurrentState() == State.QUICK_PARENT_CONTROL;
    }

    public boolean getIsSleepScreenMode() {
        return getCurrentState() == State.SLEEP_SCREEN;
    }

    public void setState(@State int state) {
        if (mCurrentState.getState() == state) {
            KidsLog.i(TAG, "state is same. : " + state);
        } else if ((mCurrentState.getSupportedState() & state) != 0) {
            KidsLog.i(TAG, "Kids mode state change : " + mCurrentState.getState() + " -> " + state);
            IState newState = getState(state);
            // Several flags OR-ed together can pass the mask test but find no state, so the mode
            // stays unchanged.
            if (newState != null) {
                mPreviousState = mCurrentState;
                // Exit runs before enter, so one state's side effects, such as stopping the play
                // timer, finish before the next state's begin.
                mCurrentState.exit();
                mCurrentState = newState;
                mCurrentState.enter();
            }
        } else {
            KidsLog.i(TAG, mCurrentState.getState() + " can't transit to " + state);
        }

    }

    public void unLock() {
        if (getCurrentState() == State.LOCK_SCREEN) {
            // mPreviousState is set here: LOCK_SCREEN can only be entered from KIDS_HOME,
            // PARENT_CONTROL or SLEEP_SCREEN, and each of these is in LOCK_SCREEN's mask, so this
            // return is never refused.
            setState(mPreviousState.getState());
        }
    }
}
