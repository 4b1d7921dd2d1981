/*
 * Contract for insert commands; invoke runs the insertion and returns an int outcome.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.command;

public interface Insert {
    int invoke();
}
