/*
 * Each mode is one bit (1, 2, 4, 8, 16, 32), so a state's allowed targets can be OR-ed into one
 * mask and tested with AND. flag = true lets such combinations pass the annotation check, which
 * exists only at compile time.
 */
package com.sec.android.app.torverel.playtime.state;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        State.READY,
        State.KIDS_HOME,
        State.PARENT_CONTROL,
        State.SLEEP_SCREEN,
        State.LOCK_SCREEN,
        State.QUICK_PARENT_CONTROL
}, flag = true)

public @interface State {
    int READY = 0x1;
    int KIDS_HOME = 1 << 1;
    int PARENT_CONTROL = 1 << 2;
    int SLEEP_SCREEN = 1 << 3;
    int LOCK_SCREEN = 1 << 4;
    int QUICK_PARENT_CONTROL = 1 << 5;
}
