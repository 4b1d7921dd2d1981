/*
 * Contract for delete commands; invoke runs the deletion and returns an int outcome.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.command;

public interface Delete {
    int invoke();
}
